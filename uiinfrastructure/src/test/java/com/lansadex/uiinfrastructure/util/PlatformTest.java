/*
 * Checks that Platform picks its platform constant, support flag and VM family from the os.name,
 * os.arch and java.vendor system properties. It runs a table of property triples through
 * Platform.getCurPlatform and then restores the real properties. It also checks that
 * Platform.getPlatform finds each platformList entry by its m_id, and that PlatformDNS and
 * XPProcess report the local host and a live process's memory.
 */
package com.lansadex.uiinfrastructure.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lansadex.openfoundation.util.XPIllegalStateException;

import java.net.InetAddress;

import org.junit.Test;

public class PlatformTest
{
    /**
     * The order matters: each CASES row gives these three properties in this order, so column i of
     * a row is set as KEYS[i].
     */
    static final String[] KEYS = { "os.name", "os.arch", "java.vendor" };

    /** os.name, os.arch, java.vendor; the platform; supported; the VM flag set ("sun", "ibm" or "bea"). */
    static final Object[][] CASES = {
        { "Linux", "x86_64", "Oracle", Platform.LINUX32_REDHAT, true, "sun" },
        { "SuSE Linux", "i386", "BEA Systems", Platform.LINUX32_SUSE_JROCKIT, true, "bea" },
        { "Linux", "i386", "BEA", Platform.LINUX32_REDHAT_JROCKIT, true, "bea" },
        { "SUSE Linux", "ppc", "IBM", Platform.LINUX32_SUSE, false, "ibm" },
        { "Linux", "aarch64", "BEA", Platform.LINUX32_REDHAT, false, "bea" },
        { "Windows 98", "x86", "Sun", Platform.WIN32_JAVA, false, "sun" },
        { "Windows XP", "x86", "Sun", Platform.WIN32_JAVA, true, "sun" },
        { "Windows 11", "amd64", "Oracle", Platform.WIN32_JAVA, false, "sun" },
        { "Mac OSX", "ppc", "Apple", Platform.MACOSX, true, "sun" },
        { "Mac OS X", "aarch64", "Oracle", Platform.MACOSX, true, "sun" },
        { "Mac OS", "ppc", "Apple", Platform.MAC, false, "sun" },
        { "SunOS", "x86", "Sun", Platform.SOLARIS32_X86_SUNJVM, true, "sun" },
        { "SunOS", "sparc", "Sun", Platform.SOLARIS32_SUNJVM, true, "sun" },
        { "AIX", "ppc", "IBM Corporation", Platform.AIX32, true, "ibm" },
        { "HP-UX", "ia64", "Hewlett-Packard", Platform.HPUX, true, "sun" },
        { "FreeBSD", "amd64", "Oracle", Platform.UNIDENTIFIED_UNIX, false, "sun" },
    };

    @Test
    public void CurrentPlatformComesFromSystemProperties()
    {
        // The real values are saved first so the finally block can put them back even when an
        // assertion fails partway, and later tests in the same JVM do not see faked properties.
        String[] saved = new String[KEYS.length];
        for (int i = 0; i < KEYS.length; i++)
            saved[i] = System.getProperty(KEYS[i]);
        try
        {
            for (Object[] c : CASES)
            {
                for (int i = 0; i < KEYS.length; i++)
                    System.setProperty(KEYS[i], (String)c[i]);
                // Called only after all three properties are set for the row, so the result
                // reflects exactly that triple; for example "SunOS"/"sparc"/"Sun" expects
                // SOLARIS32_SUNJVM.
                Platform p = Platform.getCurPlatform();
                // Labels every failure with the triple, such as "AIX/ppc/IBM Corporation".
                String what = c[0] + "/" + c[1] + "/" + c[2];
                assertSame(what, c[3], p);
                assertEquals(what, c[4], p.isCurrentPlatformSupported());
                // The last column names one VM family, so exactly one of these three checks
                // expects true; a "sun" row expects isSunVM true and the other two false.
                assertEquals(what, c[5].equals("sun"), p.isSunVM());
                assertEquals(what, c[5].equals("ibm"), p.isIbmVM());
                assertEquals(what, c[5].equals("bea"), p.isJRockitVM());
                assertTrue(p.isJava());
            }
        }
        finally
        {
            for (int i = 0; i < KEYS.length; i++)
                System.setProperty(KEYS[i], saved[i]);
        }
        // Runs after the properties are restored; each listed platform must come back as the same
        // instance when looked up by its own id.
        for (Platform p : Platform.platformList)
            assertSame(p, Platform.getPlatform(p.m_id));
        // An id of 99 is expected to match no platform and give null rather than throw.
        assertNull(Platform.getPlatform(99));
    }

    @Test
    public void LocalHostAndProcess() throws Exception
    {
        PlatformDNS dns = new PlatformDNS();
        assertTrue(dns.init());
        InetAddress local = InetAddress.getLocalHost();
        // Compares with the JDK's own InetAddress lookup of the same machine.
        assertEquals(local.getHostName(), dns.getLocalHostname());
        assertEquals(local.getHostAddress(), dns.getLocalIPAddrAsString());

        assertTrue(XPProcess.GetCurrentProcess().GetMemoryBytes() > 0);
        try
        {
            // A wrapper built with no Process must throw XPIllegalStateException when asked for
            // memory; reaching fail means it returned instead.
            new XPProcess((Process)null).GetMemoryBytes();
            fail();
        }
        catch (XPIllegalStateException expected)
        {
        }
    }
}
