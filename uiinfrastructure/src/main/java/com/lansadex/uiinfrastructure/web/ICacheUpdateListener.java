package com.lansadex.uiinfrastructure.web;

/**
 * When an update listener is registered to the session object with a particular
 * object, the update method will be called to give the listener a chance to
 * refresh the stored data.
 * 
 *  
 */
public interface ICacheUpdateListener
{
    /**
     * The cache passes the stored object and keeps returning it, so updates must change it in
     * place.
     */
    public void Update(Object value);
}
