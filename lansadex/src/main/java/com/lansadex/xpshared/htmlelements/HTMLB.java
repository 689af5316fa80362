/*
 * Models a bold element that writes its markup in fragments: "<b" with no closing bracket as the
 * opening fragment, "</b>" as the closing tag, and ids built from a counter shared across the
 * class.
 */
package com.lansadex.xpshared.htmlelements;

import com.lansadex.openfoundation.util.XPStringBuilder;
import com.lansadex.openfoundation.web.IXPResponse;

/**
 * Represents an HTML B element.
 */
public class HTMLB extends HTMLElement
{
    /**
     * Shared by every HTMLB instance; GetNextID reads it and then increments it.
     */
    static int iNextID = 0;

    private static final String B = "b";
    private static final byte[] BEGIN_TAG = ToByteArray("<b");
    private static final byte[] END_TAG = ToByteArray("</b>");

    /**
     * Constructor.
     * 
     */
    public HTMLB()
    {
    }

    @Override
    /**
     * Append beginning of opening tag.
     */
    protected void AppendBeginningOfOpeningTag(boolean bFormat, XPStringBuilder psb, IXPResponse res)
    {
        WriteNugget(BEGIN_TAG, psb, res);
    }

    @Override
    protected void AppendClosingTag(boolean bFormat, XPStringBuilder psb, IXPResponse res)
    {
        WriteNugget(END_TAG, psb, res);
    }

    @Override
    protected boolean ProvidesClosingTag()
    {
        return true;
    }

    @Override
    String GetNextID()
    {
        // With the counter at 0 this gives "b0" and leaves the counter at 1, so the next call
        // gives "b1".
        String sID = B + iNextID;
        iNextID++;
        return sID;
    }
}
