/*
 * Models a level-four heading with no attributes of its own. It writes "<h4" as its opening
 * fragment and "</h4>" as its closing tag, and numbers ids from a counter shared across the class.
 */
package com.lansadex.xpshared.htmlelements;

import com.lansadex.openfoundation.util.XPStringBuilder;
import com.lansadex.openfoundation.web.IXPResponse;

/**
 * Represents an HTML H4 element.
 */
public class HTMLH4 extends HTMLElement
{
    static int iNextID = 0;

    private static final byte[] BEGIN_TAG = ToByteArray("<h4");
    private static final byte[] END_TAG = ToByteArray("</h4>");

    /**
     * Constructor.
     * 
     */
    public HTMLH4()
    {
    }

    @Override
    /**
     * Append beginning of opening tag.
     */
    protected void AppendBeginningOfOpeningTag(boolean bFormat, XPStringBuilder psb, IXPResponse res)
    {
        // Writes only "<h4", with no closing bracket.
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
        // The counter follows the tag name directly, so the first id is "h40" and the next is
        // "h41".
        String sID = "h4" + iNextID;
        iNextID++;
        return sID;
    }
}
