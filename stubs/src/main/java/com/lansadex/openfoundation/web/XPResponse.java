/*
 * Stand-in for the foundation library, which no registry serves; written from its callers here.
 */
package com.lansadex.openfoundation.web;

import com.lansadex.openfoundation.io.XPOutputStream;
import com.lansadex.openfoundation.util.XPException;

import java.io.PrintWriter;

import javax.servlet.http.HttpServletResponse;

/**
 * A response over a servlet response.
 */
public class XPResponse implements IXPResponse
{
    private HttpServletResponse m_Response;

    public XPResponse(HttpServletResponse response)
    {
        m_Response = response;
    }

    public HttpServletResponse GetUnderlyingObject()
    {
        return m_Response;
    }

    public void ClearUnderlyingObject()
    {
        m_Response = null;
    }

    private PrintWriter GetWriter()
    {
        try
        {
            return m_Response.getWriter();
        }
        catch (Exception e)
        {
            throw XPException.GetInstance(e);
        }
    }

    public void Write(char c)
    {
        GetWriter().print(c);
    }

    public void Write(Object o)
    {
        GetWriter().print(o);
    }

    public void Write(String s)
    {
        GetWriter().print(s);
    }

    public void Write(char[] s)
    {
        GetWriter().print(s);
    }

    public void WriteLine(char c)
    {
        GetWriter().println(c);
    }

    public void WriteLine(Object o)
    {
        GetWriter().println(o);
    }

    public void WriteLine(String s)
    {
        GetWriter().println(s);
    }

    public void WriteLine(char[] s)
    {
        GetWriter().println(s);
    }

    public void Flush()
    {
        try
        {
            m_Response.flushBuffer();
        }
        catch (Exception e)
        {
            throw XPException.GetInstance(e);
        }
    }

    public void AddHeader(String name, String value)
    {
        m_Response.addHeader(name, value);
    }

    public void SetContentType(String value)
    {
        m_Response.setContentType(value);
    }

    public XPOutputStream GetOutputStream()
    {
        try
        {
            return new XPOutputStream(m_Response.getOutputStream());
        }
        catch (Exception e)
        {
            throw XPException.GetInstance(e);
        }
    }
}
