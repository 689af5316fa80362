package com.lansadex.uiinfrastructure.web;

import com.lansadex.openfoundation.util.IXPEnumerator;

/**
 * This interface represents the concept of a SessionObject that is replicated
 * for multiple child users of the SessionObject.
 * 
 * 
 */
public interface ISessionManager
{
    /**
     * Clears out all of the session data.
     */
    public void Clear();

    /**
     * Looks for the specified named subsession
     * 
     * @param name
     * @return True if this session contains the specified subsession
     */
    public boolean ContainsSubSession(String name);

    /**
     * Gets an entry previously stored in the SessionObject.
     * 
     * @param name
     *            name of entry.
     * @return value of entry.
     */
    public Object GetAttribute(String name);

    /**
     * Gets an enumerator object containing the keys for the SessionObject.
     * 
     * @return a String Iterator of keys used for the SessionObject.
     */
    public IXPEnumerator GetKeys();

    /**
     * Retrieves the maximum amount of items allowed in the session
     * 
     */
    public int GetMaxCount();

    /**
     * Retrieves the maximum amount of time any item will go before being
     * removed from the Session
     */
    public int GetMaxInactiveInterval();

    /**
     * Gets the object that was accessed most recently in the session.
     */
    public Object GetMostRecentlyAccessedObject();

    /**
     * Used for achieving a sub session
     * 
     * @param name
     * @return the named subsession
     */
    public ISessionManager GetSubSession(String name);

    /**
     * Retrieves the time the object was last accessed in milliseconds.
     * 
     * @param name
     * @return the last access time, or -1 if absent
     */
    public long GetTimeStamp(String name);

    /**
     * Returns true if this is a new session and no data has been acquired by
     * the session participants.
     * 
     * @return true if this is a new SessionObject.
     */
    public boolean IsNewSession();

    /**
     * Removes an entry to the SessionObject.
     * 
     * @param name
     *            name of entry.
     */
    public void RemoveAttribute(String name);

    /**
     * Removes a subsession from the Session
     * 
     * @param name
     */
    public void RemoveSubSession(String name);

    /**
     * Allows an object to be associated with the session and managed
     * automatically.
     * 
     * @param object
     *            object to be stored.
     * @return the key associated with the stored object.
     */
    public String SetAttribute(Object object);

    /**
     * Stores a caching value.
     * 
     * @param name
     *            name of entry.
     * @param entry
     *            value of entry.
     */
    public void SetAttribute(String name, Object entry);

    /**
     * Stores a caching value in the session object.
     * 
     * @param name
     *            name of entry.
     * @param entry
     *            value of entry.
     * @param listener
     *            Interface to receive when an update should occur.
     * @param callbackInterval
     *            Number of seconds to wait between update callbacks.
     */
    public void SetAttribute(String name, Object entry, ICacheUpdateListener listener, int callbackInterval);

    /**
     * Sets the max number of attributes allowed in the session
     * 
     */
    public void SetMaxCount(int maxCount);

    /**
     * Sets the max number of seconds the SessionManager will continue to
     * contain a piece of data. After this many seconds of non-use, the
     * SessionManager will expire the data and remove it from the data storage
     * cache.
     * 
     * @param timeOut
     *            Int value in seconds data is allowed to go unused.
     */
    public void SetMaxInactiveInterval(int timeOut);

    /**
     * Abandons the current session, a hint that the session has been
     * invalidated.
     */
    public void Abandon();
    
    
    /**
     * Used to indicate if the session has been abandoned 
     * @return true if the session has been abandoned
     */
    public boolean IsAbandoned();


}
