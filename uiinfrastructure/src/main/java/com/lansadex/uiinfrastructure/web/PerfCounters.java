package com.lansadex.uiinfrastructure.web;

/**
 * Provides a platform-generic interface for dealing with performance counters,
 * delegating to the IPerfCounterHelper implementation passed to StaticInit.
 */
public final class PerfCounters implements IPerfCounterHelper
{
    /**
     * Set once by StaticInit; until then every counter call does nothing.
     */
    private static boolean s_bInitialized = false;
    private static IPerfCounterHelper m_perfInstance = null;

    /**
     * Singleton instance of PerfCounters.
     */
    public static final PerfCounters INSTANCE = new PerfCounters();

    /**
     * Used to initialize instance
     */
    public static final void StaticInit(IPerfCounterHelper perfCounter)
    {
        // Only the first call takes effect; helpers passed later are ignored.
        if (!s_bInitialized)
        {
            m_perfInstance = perfCounter;
            s_bInitialized = true;
        }
    }

    /**
     * For optimization reasons (to avoid excess synchronization) perf counters
     * must be initialized in a distinct phase from the first use
     */
    public void Init()
    {
        // Does nothing here; this class never calls the helper's Init.
        return;
    }

    /**
     * Increments perf counter through the registered helper
     * 
     * @param counterVal
     *            Id of perf counter.
     */
    public void IncrementCounter(int counterVal)
    {
        if (s_bInitialized)
            m_perfInstance.IncrementCounter(counterVal);
    }

    /**
     * Decrements perf counter through the registered helper
     * 
     * @param counterVal
     *            Id of perf counter.
     */
    public void DecrementCounter(int counterVal)
    {
        if (s_bInitialized)
            m_perfInstance.DecrementCounter(counterVal);
    }

    /**
     * Allows for checking to see if the counters have already been initialized
     * 
     * @return True - if counters already initialized<br>
     *         False - if the counters have not been initialized.
     */
    public boolean IsInitialized()
    {
        // Before StaticInit, reports not initialized.
        if (s_bInitialized)
            return m_perfInstance.IsInitialized();
        return false;
    }

    /**
     * Used to determine if performance counters need to be disabled.
     * 
     * @return True- Disabled<br>
     *         False - Enabled
     */
    public boolean IsDisabled()
    {
        if (s_bInitialized)
            return m_perfInstance.IsDisabled();
        // Before StaticInit, counters report as enabled.
        return false;
    }

    /**
     * Gets the Session Counter ID.
     * 
     * @return the id of the session counter, 0 if not initialized
     */
    public int GetSessionCounterID()
    {
        if (s_bInitialized)
            return m_perfInstance.GetSessionCounterID();
        // Before StaticInit the id is 0.
        return 0;
    }

    /**
     * Query the perf object for the number of running local sessions
     * 
     * @return the number of open sessions, 0 if not initialized
     */
    public int GetOpenSessions()
    {
        if (s_bInitialized)
            return m_perfInstance.GetOpenSessions();
        return 0;
    }

}
