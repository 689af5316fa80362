/*
 * Resolves the local host once through init, then returns its name and its address, either as raw
 * bytes or as dotted decimal text.
 */
package com.lansadex.uiinfrastructure.util;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.MessageFormat;

public class PlatformDNS {

    String m_hostname = "";

    InetAddress m_addr = null;

    public PlatformDNS() {
    }
    
    public boolean init() {
		try {
			// Until this succeeds m_addr stays null, so the address getters throw
			// NullPointerException if init was not called or returned false.
			m_addr = InetAddress.getLocalHost();
			m_addr.getAddress();
			m_hostname = m_addr.getHostName();
		} 
		catch (UnknownHostException e) {
			return false;
		} 
		catch (Exception e) {
			return false;
		}
		return true;
    } // init()
    
    public String getLocalHostname() {
        return m_hostname;
    } // getLocalHostname

    public byte[] getLocalIPAddr() {
        return m_addr.getAddress();
    } // getLocalIPAddr()

    public String getLocalIPAddrAsString() {
        byte[] ipaddr = m_addr.getAddress();
        int addrsize = ipaddr.length;
        String octet = "";
        StringBuffer address = new StringBuffer();
        for (int i = 0; i < addrsize; i++) {
        	// bytes are signed; mask to get the unsigned octet value
        	Object args[] = new Object[] { new Integer(ipaddr[i] & 0xFF) };
        	octet = MessageFormat.format("{0,number,integer}", args);
           	if ((addrsize > 1) && (i < addrsize - 1)) 
           		octet += ".";
           	address.append(octet);
        }
        return address.toString();
    } // getLocalIPAddrAsString()
} // class PlatformDNS
