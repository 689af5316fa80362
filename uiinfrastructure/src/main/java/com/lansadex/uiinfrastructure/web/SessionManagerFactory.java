package com.lansadex.uiinfrastructure.web;

import com.lansadex.openfoundation.web.XPSession;

import javax.servlet.http.HttpSession;

/**
 * Used to retrieve a session manager, which is stored in the session under SESSION_MANAGER_KEY.
 *
 *  
 */
public class SessionManagerFactory
{
	/**
	 * This key holds the name of an attribute used for return the session manager.
	 */
	private final static String SESSION_KEY = "SESSION_MANAGER_KEY"; 
	
	/**
	 * Retrieves the session manager for the given session, creating it if needed.
	 * 
	 * @param session Session associated with current thread, used to find SessionManager.
	 * @return Session manager used by application to externally store data and keep track of attributes.
	 */
	public static ISessionManager GetSessionManager(HttpSession session)
	{
		DefaultSessionManager sessionManager;
		// A lock-free check first; the session is locked only when no manager is found.
		if ((sessionManager = (DefaultSessionManager)session.getAttribute(SESSION_KEY)) == null)
		{
			synchronized (session)
			{
				// Checking again under the lock keeps two concurrent requests from each creating a
				// manager.
				if ((sessionManager = (DefaultSessionManager)session.getAttribute(SESSION_KEY)) == null)
				{
					// Named after the attribute key it is stored under.
					sessionManager = new DefaultSessionManager(SESSION_KEY);
					session.setAttribute(SESSION_KEY, sessionManager);
					// a freshly created manager stays marked as new
					return sessionManager;
				}
			}     
		}
		// Any retrieval after creation marks the manager not new.
		sessionManager.SetNewSession(false);
		return sessionManager;
	}
	
	/**
	 * Retrieves the session manager for the given session, creating it if needed.
	 * 
	 * @param session Session associated with current thread, used to find SessionManager.
	 * @return Session manager used by application to externally store data and keep track of attributes.
	 */
	public static ISessionManager GetSessionManager(XPSession session)
	{
		DefaultSessionManager sessionManager;
		// Same double-checked lookup as the HttpSession overload. The attribute must hold a
		// DefaultSessionManager or the cast throws.
		if ((sessionManager = (DefaultSessionManager)session.GetAttribute(SESSION_KEY)) == null)
		{
			synchronized (session)
			{
				if ((sessionManager = (DefaultSessionManager)session.GetAttribute(SESSION_KEY)) == null)
				{
					sessionManager = new DefaultSessionManager(SESSION_KEY);
					session.SetAttribute(SESSION_KEY, sessionManager);
					// a freshly created manager stays marked as new
					return sessionManager;
				}
			}     
		}
		// Only the call that created the manager sees it as new.
		sessionManager.SetNewSession(false);
		return sessionManager;
	}
}
