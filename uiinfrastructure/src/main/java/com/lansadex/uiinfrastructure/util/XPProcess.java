/*
 * The no-argument constructor, and GetCurrentProcess which calls it, mark the wrapper as the
 * current JVM. Wrapping a Process clears that mark, and each memory query then fails through
 * FailOnNotCurrentProcess with XPIllegalStateException naming the method.
 */
package com.lansadex.uiinfrastructure.util;

import com.lansadex.openfoundation.util.XPException;
import com.lansadex.openfoundation.util.XPIllegalStateException;

/**
 * Wraps a process; memory queries are only available for the current process.
*/
public class XPProcess
{
    Process process;
    boolean m_bCurrentProcess;
    
    static public XPProcess GetCurrentProcess()
    {
        return new XPProcess();
    }
    
    public XPProcess(Process process)
    {
        try
        {
            this.process = process;
            
            m_bCurrentProcess = false;
        }
        catch(Exception e)
        {
            throw XPException.GetInstance(e);
        }
    }
    
    public XPProcess()
    {
        try
        {
            process = null;
            m_bCurrentProcess = true;
        }
        catch(Exception e)
        {
            throw XPException.GetInstance(e);
        }
    }
    
    public long GetVirtualMemoryBytes()
    {
        FailOnNotCurrentProcess("GetVirtualMemoryBytes");
        // virtual memory size is not available; always 0
        return 0L;
    }

    public long GetMemoryBytes()
    {
        FailOnNotCurrentProcess("GetMemoryBytes");
        Runtime rt = Runtime.getRuntime();
        // Heap in use by this JVM rather than resident memory: 256 MB total with 100 MB free gives
        // 156 MB.
        return rt.totalMemory() - rt.freeMemory();
    }

    /**
     * Checks the flag set by the constructors; the message includes sFctn so callers see which
     * query was refused.
     */
    private void FailOnNotCurrentProcess(String sFctn)
    {
        if (! m_bCurrentProcess)
            throw new XPIllegalStateException(
                "Error calling XPProcess." +
                sFctn +
                ": you may only call this function on the CURRENT process");
    }

}
