/*
 * Keeps integer counters by id in a HashMap that exists only after Init; before it, increments and
 * decrements are dropped and reads give 0. Every access to the map goes through methods
 * synchronized on the instance, so Add's read and put happen under one lock. GetOpenSessions reads
 * counter 1.
 */
package com.lansadex.uiinfrastructure.web;

import java.util.HashMap;

/**
 * Keeps the performance counters in memory, by id. It is never disabled.
 */
public class PerfCounterHelper implements IPerfCounterHelper
{
    private static final int SESSION_COUNTER_ID = 1;

    /**
     * Null until Init; the counters do nothing before it.
     */
    private HashMap m_Counters = null;

    public synchronized void Init()
    {
        // Calling Init again keeps the existing counts.
        if (m_Counters == null)
            m_Counters = new HashMap();
    }

    public void IncrementCounter(int counterID)
    {
        Add(counterID, 1);
    }

    public void DecrementCounter(int counterID)
    {
        Add(counterID, -1);
    }

    private synchronized void Add(int counterID, int delta)
    {
        // For example, two increments and then one decrement of id 1 store 1.
        if (m_Counters != null)
            m_Counters.put(counterID, GetValue(counterID) + delta);
    }

    private synchronized int GetValue(int counterID)
    {
        Integer value = (m_Counters == null) ? null : (Integer)m_Counters.get(counterID);
        // An id never touched reads as 0, so a first decrement stores -1.
        return (value == null) ? 0 : value;
    }

    public synchronized boolean IsInitialized()
    {
        return m_Counters != null;
    }

    public boolean IsDisabled()
    {
        return false;
    }

    public int GetSessionCounterID()
    {
        return SESSION_COUNTER_ID;
    }

    public int GetOpenSessions()
    {
        return GetValue(SESSION_COUNTER_ID);
    }
}
