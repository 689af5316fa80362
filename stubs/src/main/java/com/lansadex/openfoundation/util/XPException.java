/*
 * Stand-in for the foundation library, which no registry serves; written from its callers here.
 */
package com.lansadex.openfoundation.util;

/**
 * Unchecked exception of the foundation library.
 */
public class XPException extends RuntimeException
{
    public XPException(String message)
    {
        super(message);
    }

    public XPException(Throwable cause)
    {
        super(cause);
    }

    /**
     * Returns the exception itself when it already is an XPException, else one wrapping it.
     */
    public static XPException GetInstance(Exception e)
    {
        if (e instanceof XPException)
        {
            return (XPException)e;
        }
        return new XPException(e);
    }
}
