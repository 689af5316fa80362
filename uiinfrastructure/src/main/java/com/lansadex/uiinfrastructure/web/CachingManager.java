package com.lansadex.uiinfrastructure.web;

import com.lansadex.openfoundation.util.IXPEnumerator;
import com.lansadex.openfoundation.util.XPEnumerator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Used to manage generic caching.
 */
@SuppressWarnings("unchecked")
public class CachingManager
{
    /**
     * Shared daemon timer used to run the expiration checks of all caching managers.
     */
    private static final Timer TIMER = new Timer(true); 
    

    /**
     * The entries in the cache.
     */
    private HashMap m_Entries;

    /**
     * Reference to the timer task used to check the expiration times
     */
    private TimerTask m_TimerTask;

    /**
     * Specifies the maximum number of items this Cache will manage, old items will be expired
     * when their are more the number specified by this var
     */
    private int m_MaxCount;

    /**
     * Specifies the maximum length of time that a value can be used without
     * being updated prior to its expiration.
     */
    private int m_MaxInactiveInterval;
    
    /**
     * Used to create an automatic key when one is not provided
     */
    private int m_ObjectNumberUniqueKey;


    /**
     * Constructs a CachingManager.
     */

    public CachingManager()
    {
        // initialize member vars
        m_Entries = new HashMap(20);
        // Zero count and zero interval mean no size limit and no expiry; no expiry task is
        // scheduled until both a positive interval and an entry exist.
        m_TimerTask = null;
        m_MaxCount = 0;
        m_MaxInactiveInterval = 0;

        // need a number to create objects with no key
        m_ObjectNumberUniqueKey = 0;
    }

    /**
     * Clears out all of the cached data.
     */
    public synchronized void Clear()
    {
        m_Entries.clear();
    }

    /**
     * Gets an entry previously stored in the cache.
     * 
     * @param name
     *            name of entry.
     * @return value of entry.
     */
    public synchronized Object GetEntry(String name)
    {
        DataHolder holder = (DataHolder)m_Entries.get(name);

        // GetValue refreshes the entry's access time and may run its update listener, so every
        // read counts as use and delays expiry.
        return (holder == null) ? null : holder.GetValue();
    }

    /**
     * Gets an enumerator object containing the keys of the cache.
     * 
     * @return a IXPEnumerator of the keys stored in the cache.
     */
    public synchronized IXPEnumerator GetKeys()
    {
        Set keys = m_Entries.keySet();
        // The enumerator walks a snapshot of the keys, so later changes to the cache cannot break it.
        return new XPEnumerator(new ArrayList(keys).iterator());
    }

    /**
     * Retrieves the maximum amount of items stored in cache
     * 
     * @return the maximum item count, 0 if unlimited
     */
    public int GetMaxCount()
    {
        return m_MaxCount;
    }

    /**
     * Retrieves the number of items stored in the cache
     * 
     * @return the number of items
     */
    public synchronized int GetNumItems()
    {
        return m_Entries.size();
    }

    /**
     * Retrieves the number of seconds an item may stay unused before it expires
     * 
     * @return the inactive interval in seconds
     */
    public int GetMaxInactiveInterval()
    {
        return m_MaxInactiveInterval;
    }

    /**
     * Gets the object in the cache that was accessed most recently.
     */
    public synchronized Object GetMostRecentlyAccessedObject()
    {
        long nMax = 0;
        long nLastAccessed;
        String strKey = null;
        DataHolder holder;

        // Iterate through each name value pair
        Iterator i = m_Entries.entrySet().iterator();
        while (i.hasNext())
        {
            Map.Entry entry = (Map.Entry)i.next();

            holder = (DataHolder)entry.getValue();
            nLastAccessed = holder.GetLastAccessTime();
            // The strKey == null test makes the first entry the starting candidate; on equal times
            // the earlier one in iteration order is kept.
            if (nLastAccessed > nMax || strKey == null)
            {
                nMax = nLastAccessed;
                strKey = (String)entry.getKey();
            }
        }

        // On an empty cache strKey stays null and this returns null. Reading through GetEntry also
        // refreshes the chosen entry's access time.
        return GetEntry(strKey);
    }

    /**
     * Retrieves the time the cached object was last accessed in milliseconds.
     * 
     * @param name
     * @return the last access time, or -1 if there is no such entry
     */
    public synchronized long GetTimeStamp(String name)
    {
        DataHolder holder = (DataHolder)m_Entries.get(name);

        return (holder == null) ? -1 : holder.GetLastAccessTime();
    }

    /**
     * Removes an entry from the cache.
     * 
     * @param name
     *            name of entry.
     */
    public synchronized void RemoveEntry(String name)
    {
        m_Entries.remove(name);
    }

    /**
     * Allows an object to be stored in the cache under a generated key.
     * 
     * @param object
     *            object to be stored.
     * @return the key associated with the stored object.
     */
    public synchronized String SetEntry(Object object)
    {
        String key = null;
        // The counter stays on the last key handed out, so if that key is removed it is handed out
        // again. Probing uses GetEntry, so it touches existing entries, and a key holding a null
        // value counts as free.
        key = Integer.toString(m_ObjectNumberUniqueKey);
        while (GetEntry(key) != null)
        {
            m_ObjectNumberUniqueKey++;
            key = Integer.toString(m_ObjectNumberUniqueKey);
        }
        // Generated keys get no listener and no callback interval.
        SetEntry(key, object, null, 0);
        return key;
    }
    
    /**
     * Stores a caching value.
     * 
     * @param name
     *            name of entry.
     * @param entry
     *            value of entry.
     */
    public void SetEntry(String name, Object entry)
    {
        SetEntry(name, entry, null, 0);
    }
   
    /**
     * Stores a caching value.
     * 
     * @param name name of entry.
     * @param entry value of entry.
     * @param listener Interface to receive when an update should occur.
     * @param callbackInterval Number of seconds to wait between update callbacks.
     */
    public void SetEntry(String name, Object entry, ICacheUpdateListener listener, int callbackInterval)
    {
        // The holder's access and callback times are taken here, before the lock is acquired.
        DataHolder holder = new DataHolder(entry, listener, callbackInterval);
        synchronized (this)
        {
            // At capacity the least recently accessed entry is evicted first, unless name is
            // already present and the size would not grow.
            if ((m_MaxCount > 0) && (m_Entries.size() >= m_MaxCount) && !m_Entries.containsKey(name))
            {
                removeOldestAttribute();
            }
            m_Entries.put(name, holder);
            // With expiry on, a store starts the task only when none is running, so frequent
            // stores do not keep postponing its next run.
            if (m_TimerTask == null && m_Entries.size() > 0 && m_MaxInactiveInterval > 0)
            {
                StartTimer();
            }
        }
    }

    /**
     * Sets the max number of entries allowed in the cache
     * 
     */
    public synchronized void SetMaxCount(int nMaxCount)
    {
        m_MaxCount = nMaxCount;
        // Negative counts are clamped to 0.
        if (m_MaxCount < 0)
            m_MaxCount = 0;

        // Evicts least recently accessed entries until the count fits; a count of 0 means no
        // limit.
        while (m_MaxCount > 0 && m_MaxCount < GetNumItems())
        {
            removeOldestAttribute();
        }
    }

    /**
     * Sets the number of seconds this CachingManager's objects are valid
     * 
     * @param updateInterval
     */
    public synchronized void SetMaxInactiveInterval(int updateInterval)
    {
        // Stopping first lets a zero or negative interval turn expiry off and a new interval start
        // with a fresh period.
        StopTimer();
        m_MaxInactiveInterval = updateInterval;
        if (m_MaxInactiveInterval > 0 && m_Entries.size() > 0)
        {
            StartTimer();
        }
    }

    /**
     * Starts the expiration timer.
     */
    private void StartTimer()
    {
        StopTimer();		
        m_TimerTask = new DefaultTimerTask();
		// Checks run three times per interval. For example, 90 s gives a 30000 ms period, so an
		// entry goes between 90 and 120 s after its last access. The product is int, so the
		// interval must stay at or below 2147483 seconds.
		long time = m_MaxInactiveInterval * 1000 / 3;
		// All managers share one daemon timer thread, which does not keep the JVM alive.
		TIMER.schedule(m_TimerTask, time, time);
    }
    

    /**
     * Stops the expiration timer.
     */
    private void StopTimer()
    {
        if (m_TimerTask != null)
        {
            // Cancel stops future runs; a run already in progress still finishes.
            m_TimerTask.cancel();
            m_TimerTask = null;
        }
    }

    /**
     * Removes the attribute that was accessed the longest time ago
     * Should be called from a synchronized block
     */
    private void removeOldestAttribute()
    {
        long nMin = 0;
        long nLastAccessed;
        String strKey = null;
        DataHolder holder;

        // Iterate through each name value pair
        Iterator i = m_Entries.entrySet().iterator();
        while (i.hasNext())
        {
            Map.Entry entry = (Map.Entry)i.next();

            holder = (DataHolder)entry.getValue();
            nLastAccessed = holder.GetLastAccessTime();
            // After the first entry, only strictly older access times replace the candidate.
            if (nLastAccessed < nMin || strKey == null)
            {
                nMin = nLastAccessed;
                strKey = (String)entry.getKey();
            }
        }

        // Removing a null key from an empty map changes nothing. The caller already holds this
        // lock, and Java monitors are re-entrant.
        RemoveEntry(strKey);
    }
    
    /**
     * DataHolder class is used to store value in cached data.
     * 
     */
    private static class DataHolder
    {
        /**
         * Stores time value was last accessed.
         */
        private long m_LastAccessed;

        /**
         * Stores the listener that will be called when values should be
         * updated.
         */
        private ICacheUpdateListener m_Callback;

        /**
         * Stores the object contained in this holder
         */
        private Object m_Value;

        /**
         * Stores the time must pass between update callbacks.
         */
        private long m_CallbackTimeInterval;

        /**
         * Stores the last time the update callback was called.
         */
        private long m_LastCallback;

        /**
         * Constructs a DataHolder.
         * 
         * @param value
         *            Item to store.
         * @param listener
         *            ICacheUpdateListener to call when the value should try to
         *            be updated. Null if not to be updated.
         * @param callbackTimeInterval
         *            Time in seconds to wait between callbacks.
         */
        public DataHolder(Object value, ICacheUpdateListener listener, int callbackTimeInterval)
        {
            m_Value = value;
            m_Callback = listener;
            m_LastAccessed = System.currentTimeMillis();
            m_LastCallback = m_LastAccessed;
            // Seconds become milliseconds in int arithmetic before widening. The first callback
            // can only fire once this interval has passed since construction.
            m_CallbackTimeInterval = callbackTimeInterval * 1000;
        }

        /**
         * Constructs a DataHolder.
         * 
         * @param value
         *            Item to store.
         */
        public DataHolder(Object value)
        {
            this(value, null, 0);
        }

        /**
         * Gets the time this item was last accessed.
         * 
         * @return the last access time in milliseconds
         */
        public long GetLastAccessTime()
        {
            return m_LastAccessed;
        }

        /**
         * Gets value of data contained by the holder.
         * 
         * @return value contained in holder.
         */
        public synchronized Object GetValue()
        {
            // Every read counts as an access, even when no callback fires.
            m_LastAccessed = System.currentTimeMillis();

            // test if needs to attempt to update data
            if (m_Callback != null && (m_LastCallback + m_CallbackTimeInterval) < m_LastAccessed)
            {
                // The listener gets the stored object itself, and that same reference is returned,
                // so a refresh must change it in place. It runs under this holder's lock and, via
                // GetEntry, the cache's lock.
                m_Callback.Update(m_Value);
                m_LastCallback = m_LastAccessed;
            }

            return m_Value;
        }
    }

    /**
     * Inner class so the task reads the current interval and entries of its manager.
     */
    private class DefaultTimerTask extends TimerTask
    {
        public void run()
        {
            // provide protection for changes in value of maxInactive interval
            long millisMaxInactive = m_MaxInactiveInterval * 1000;       

            // Uses one time for the whole sweep; the interval was read once above. The sweep holds
            // the manager's lock, as every other use of the entries and the task does.
            synchronized (CachingManager.this)
            {
                long lNow = System.currentTimeMillis();

                // remove the entries that have been inactive too long
                Iterator i = m_Entries.entrySet().iterator();
                while (i.hasNext())
                {
                    Map.Entry entry = (Map.Entry)i.next();

                    DataHolder holder = (DataHolder)entry.getValue();
                    // Strictly older than the interval: an entry exactly at the limit survives
                    // this sweep.
                    if (holder.GetLastAccessTime() + millisMaxInactive < lNow)
                    {
                        // remove through the iterator so the iteration can continue
                        i.remove();
                    }
                }

                // An empty cache stops checking; the next store with expiry enabled restarts it.
                if (m_Entries.size() == 0)
                {
                    // Cancelling from inside run stops later runs; this run ends normally.
                    StopTimer();
                }
            }
        }
    }    
}
