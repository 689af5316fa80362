/*
 * Stand-in for the foundation library, which no registry serves; written from its callers here.
 */
package com.lansadex.openfoundation.web;

import javax.servlet.http.HttpSession;

/**
 * A session over an HTTP session.
 */
public class XPSession
{
    private final HttpSession m_Session;

    public XPSession(HttpSession session)
    {
        m_Session = session;
    }

    public Object GetAttribute(String name)
    {
        return m_Session.getAttribute(name);
    }

    public void SetAttribute(String name, Object value)
    {
        m_Session.setAttribute(name, value);
    }

    /**
     * Invalidates the HTTP session.
     */
    public void Abandon()
    {
        m_Session.invalidate();
    }
}
