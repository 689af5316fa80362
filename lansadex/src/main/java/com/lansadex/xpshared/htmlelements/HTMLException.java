package com.lansadex.xpshared.htmlelements;

import com.lansadex.openfoundation.util.XPException;

/**
 * Thrown for HTML that an element does not allow.
 */
public class HTMLException extends XPException
{
    public HTMLException(String message)
    {
        super(message);
    }
}
