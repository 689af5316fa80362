package com.lansadex.uiinfrastructure.web;

import com.lansadex.openfoundation.util.IXPEnumerator;

import java.util.HashMap;

/**
 * This class represents the Default session objects used by publish framework
 * components. It is used to abstract the session object so that it can later be
 * changed transparently to the session object.
 *  
 */

public class DefaultSessionManager implements ISessionManager
{
    /**
     * Data associated with the session.
     */
    private CachingManager m_CachingManager;

    /**
     * Stores the subsessions for this session.
     */
    private HashMap m_SubSessions;

    /**
     * Stores the keyname where this subsession is stored in its parent object
     */
    private String m_KeyName;

    /**
     * True if this is a brand new session, previously false
     */
    private boolean m_IsNewSession;
    /**
     * Set only by Abandon and read back by IsAbandoned; data and subsessions are left in place.
     */
    private boolean m_AbandonSession;

    /**
     * Constructs a DefaultSessionManager.
     * 
     * @param keyName
     */
    public DefaultSessionManager(String keyName)
    {
        m_KeyName = keyName;
        // Each session and subsession owns a separate cache, with no size limit or expiry until
        // these are set.
        m_CachingManager = new CachingManager();
        m_SubSessions = new HashMap(10);
        m_IsNewSession = true;
        m_AbandonSession = false;
    }

    /**
     * Clears out all of the session data.
     */
    public void Clear()
    {
        // Only data and subsessions are cleared; the new and abandoned flags keep their values.
        m_CachingManager.Clear();
        synchronized (m_SubSessions)
        {
            // Dropped subsessions keep their own data for any caller still holding them.
            m_SubSessions.clear();
        }
    }

    /**
     * Looks for the specified named subsession
     * 
     * @param name
     * @return True if this session contains the specified subsession
     */
    public boolean ContainsSubSession(String name)
    {
        // Looks only at this level's subsessions, not at nested ones.
        synchronized (m_SubSessions)
        {
            return (m_SubSessions.containsKey(name));
        }
    }

    /**
     * Gets an entry previously stored in the Session object.
     * 
     * @param name
     *            The key associated with the object.
     * @return The stored object.
     */
    public Object GetAttribute(String name)
    {
        return m_CachingManager.GetEntry(name);
    }

    /**
     * Gets an enumerator object containing the keys of the session data.
     * 
     * @return a IXPEnumerator of the keynames defined in session.
     */
    public IXPEnumerator GetKeys()
    {
        return m_CachingManager.GetKeys();
    }

    /**
     * Retrieves the maximum amount of items allowed in the session data.
     */
    public int GetMaxCount()
    {
        return m_CachingManager.GetMaxCount();
    }

    /**
     * Retrieves the maximum length of time an item can go without being used
     * before it is removed from the session data.
     */
    public int GetMaxInactiveInterval()
    {
        return m_CachingManager.GetMaxInactiveInterval();
    }

    /**
     * Gets the object that was accessed most recently in the session.
     */
    public Object GetMostRecentlyAccessedObject()
    {
        return m_CachingManager.GetMostRecentlyAccessedObject();
    }

    /**
     * Retrieves the named subsession, creating and registering it if it does
     * not exist yet.
     * 
     * @param name
     *            The keyname of the subsession.
     * @return ISession that is the associated subsession.
     */
    public ISessionManager GetSubSession(String name)
    {
        // guard the lookup and creation of the subsession
        synchronized (m_SubSessions)
        {
            // The cast holds because only this method puts values into m_SubSessions.
            DefaultSessionManager session = (DefaultSessionManager)m_SubSessions.get(name);

            if (session == null)
            {
                // create the requested subsession
                session = new DefaultSessionManager(name);
                // A newly created subsession is keyed by its own name and reports itself as new.
                m_SubSessions.put(name, session);
            }
            else
            {
                // Every retrieval after creation marks the subsession not new, and nothing here
                // sets it back.
                session.SetNewSession(false);
            }

            return session;
        }
    }

    /**
     * Retrieves the time the session object was last accessed in milliseconds.
     * 
     * @param name
     *            The key associated with the object.
     * @return Last access time of the cached object, or -1 if absent.
     */
    public long GetTimeStamp(String name)
    {
        return m_CachingManager.GetTimeStamp(name);
    }

    /**
     * Returns true if this is a new session and no data has been acquired by
     * the session. When an object is first activated, it always gets a new
     * session.
     * 
     * @return true if this is a new SessionObject.
     */
    public boolean IsNewSession()
    {
        return m_IsNewSession;
    }

    /**
     * Removes an entry the Session object previously stored by the segment
     * system.
     * 
     * @param name
     *            The key associated with the object.
     */
    public void RemoveAttribute(String name)
    {
        m_CachingManager.RemoveEntry(name);
    }

    /**
     * Removes a previously acquired subsession .
     * 
     * @param name
     *            The keyname of the subsession.
     */
    public void RemoveSubSession(String name)
    {
        synchronized (m_SubSessions)
        {
            m_SubSessions.remove(name);
        }
    }

    /**
     * Stores a caching value in the session object where the caching manager
     * selects the name of the data.
     * 
     * @param item
     *            value of entry.
     */
    public String SetAttribute(Object item)
    {
        // The key is generated by the caching manager and must be kept to read the item back.
        return m_CachingManager.SetEntry(item);
    }

    /**
     * Stores a caching value in the session object.
     * 
     * @param name
     *            The key associated with the object.
     * @param item
     *            value of entry.
     */
    public void SetAttribute(String name, Object item)
    {
        m_CachingManager.SetEntry(name, item);
    }

    /**
     * Stores a caching value in the session object.
     * 
     * @param name
     *            The key associated with the object.
     * @param item
     *            value of entry.
     * @param listener
     *            If not null the listener registered to be used to refresh the
     *            value in the caching manager.
     * @param callbackInterval
     *            Number of seconds to wait between callbacks.
     */
    public void SetAttribute(String name, Object item, ICacheUpdateListener listener, int callbackInterval)
    {
        m_CachingManager.SetEntry(name, item, listener, callbackInterval);
    }

    /**
     * Sets the max number of attributes allowed in the session
     * 
     * @param maxCount
     * 
     */
    public void SetMaxCount(int maxCount)
    {
        // A count of 0 or less means no limit, through CachingManager.SetMaxCount.
        m_CachingManager.SetMaxCount(maxCount);
    }

    /**
     * Sets the max number of seconds an item of the session data may go
     * unused before it is removed.
     * 
     * @param timeOut
     *            Int value in seconds data is allowed to go unused.
     */
    public void SetMaxInactiveInterval(int timeOut)
    {
        // Interval in seconds; 0 or less turns expiry off.
        m_CachingManager.SetMaxInactiveInterval(timeOut);
    }

    /**
     * Sets the isNewSession state, defaults to true
     * 
     * @param isNewSession
     */
    public void SetNewSession(boolean isNewSession)
    {
        m_IsNewSession = isNewSession;
    }

    /**
     * A hint that the session has been invalidated.
     */
    public void Abandon()
    {
        // Only sets the flag; clearing the data is left to the caller.
        m_AbandonSession = true;
    }

    /**
     * Determines if the current session has been indicated abandoned.
     */
    public boolean IsAbandoned()
    {
        return m_AbandonSession;
    }
}
