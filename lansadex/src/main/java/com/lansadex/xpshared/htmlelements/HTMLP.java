/*
 * Models a paragraph element with no attributes of its own. It writes "<p" as its opening fragment
 * and "</p>" as its closing tag, and draws ids from a counter shared across the class.
 */
package com.lansadex.xpshared.htmlelements;

import com.lansadex.openfoundation.util.XPStringBuilder;
import com.lansadex.openfoundation.web.IXPResponse;

/**
 * Represents an HTML P element.
 */
public class HTMLP extends HTMLElement
{
    static int iNextID = 0;

    private static final String P = "p";
    private static final byte[] BEGIN_TAG = ToByteArray("<p");

    private static final byte[] END_TAG = ToByteArray("</p>");

    public HTMLP()
    {
    }

    @Override
    String GetNextID()
    {
        // With the counter at 0 this returns "p0" and moves the counter to 1.
        String sID = P + iNextID;
        iNextID++;
        return sID;
    }

    @Override
    protected boolean ProvidesClosingTag()
    {
        return true;
    }

    @Override
    protected void AppendBeginningOfOpeningTag(boolean bFormat, XPStringBuilder psb,
            IXPResponse res)
    {
        // Writes only "<p", with no closing bracket.
        WriteNugget(BEGIN_TAG, psb, res);
    }

    @Override
    protected void AppendClosingTag(boolean bFormat, XPStringBuilder psb, IXPResponse res)
    {
        WriteNugget(END_TAG, psb, res);
    }
}
