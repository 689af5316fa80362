package com.lansadex.uiinfrastructure.web;

import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionBindingListener;

/*
 * 
 * This class allows non-native java applications to increment or decrement
 * perf counters regarding sessions. PerfCounters has to be initialized, then
 * the SessionListener must be called to bind a session.
 * 
 * HttpSessionEvents are sent to this object to notify it of session binding and 
 * unbinding for purposes of incrementing the number of active sessions on
 * the machine.
 */


public class SessionListener implements HttpSessionBindingListener
{
	// Might need more sophisticated synchronization like monitors
	public static SessionListener m_globalSessionListener = null;
	
	private SessionListener(){
	}
	
	public static synchronized SessionListener GetSessionListener()
	{	
		// Later calls return the same listener instance.
		if(m_globalSessionListener != null)return m_globalSessionListener;
		
		m_globalSessionListener = new SessionListener();
		return m_globalSessionListener;
	}
	// event handler for incrementing counter
	// called when the session binding to this listener 
	public void valueBound(HttpSessionBindingEvent event) {

		// Only binding under LISTENER_KEY changes the count; binding under any other name does
		// nothing.
		if (LISTENER_KEY.compareTo(event.getName()) == 0)
		{
			// All increments and decrements take one lock on the shared listener.
			synchronized(m_globalSessionListener)
			{
				PerfCounters.INSTANCE.IncrementCounter(PerfCounters.INSTANCE.GetSessionCounterID());
			}
		}
	}
	
	// event handler for decrementing counter
	// called when the listener is unbound from the session
	public void valueUnbound(HttpSessionBindingEvent event) {

		if (LISTENER_KEY.compareTo(event.getName()) == 0)
		{
			synchronized (m_globalSessionListener)
			{
				 PerfCounters.INSTANCE.DecrementCounter(PerfCounters.INSTANCE.GetSessionCounterID());
			}
		}
	}

	/**
	 * The same name is used to store the listener and to filter its events.
	 */
	public String LISTENER_KEY = "HTTPSessionBindingEvent";
	
	// registers the listener object with the session
	public void Bind(HttpSession httpSession)
	{
		// The container calls valueBound on storing, and valueUnbound when the attribute is
		// removed or the session ends, so the open-session count follows live sessions.
		httpSession.setAttribute(LISTENER_KEY, this);
	}
	

}
