/*
 * Stand-in for the foundation library, which no registry serves; written from its callers here.
 */
package com.lansadex.openfoundation.util;

public class XPIllegalStateException extends XPException
{
    public XPIllegalStateException(String message)
    {
        super(message);
    }
}
