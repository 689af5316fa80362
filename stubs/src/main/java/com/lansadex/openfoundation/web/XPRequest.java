/*
 * Stand-in for the foundation library, which no registry serves; written from its callers here.
 */
package com.lansadex.openfoundation.web;

import javax.servlet.http.HttpServletRequest;

/**
 * A request over a servlet request.
 */
public class XPRequest implements IXPRequest
{
    private HttpServletRequest m_Request;

    /**
     * The flag is taken as the callers pass it; this stand-in has no use for it.
     */
    public XPRequest(HttpServletRequest request, boolean flag)
    {
        m_Request = request;
    }

    public HttpServletRequest GetUnderlyingObject()
    {
        return m_Request;
    }

    public void ClearUnderlyingObject()
    {
        m_Request = null;
    }
}
