package com.lansadex.uiinfrastructure.web;

/**
 * Used to define methods for control of Perf counters
 * 
 *  
 */

public interface IPerfCounterHelper
{
    /**
     * For optimization reasons (to avoid excess synchronization) perf counters
     * must be initialized in a distinct phase from the first use
     */
    public void Init();

    /**
     * Increments the perf counter with the given id.
     * 
     * @param CounterID
     *            Id of perf counter.
     */
    public void IncrementCounter(int CounterID);

    /**
     * Decrements the perf counter with the given id.
     * 
     * @param CounterID
     */
    public void DecrementCounter(int CounterID);

    /**
     * Allows for checking to see if the counters have already been initialized
     * 
     * @return True - if counters already initialized<br>
     *         False - if the counters have not been initialized.
     */
    public boolean IsInitialized();

    /**
     * Used to determine if performance counters need to be disabled.
     * 
     * @return True- Disabled<br>
     *         False - Enabled
     */
    public boolean IsDisabled();

    /**
     * Gets the Session Counter ID.
     * 
     * @return the id of the session counter
     */
    public int GetSessionCounterID();

        /**
         * Query the perf manager for the number of local open sessions
         * @return the number of open sessions
         */
    public int GetOpenSessions();

}
