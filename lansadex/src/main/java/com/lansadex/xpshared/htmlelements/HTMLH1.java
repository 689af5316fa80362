/*
 * Models a level-one heading with no attributes of its own. It writes "<h1" as its opening
 * fragment and "</h1>" as its closing tag, and numbers ids from a counter shared across the class.
 */
package com.lansadex.xpshared.htmlelements;

import com.lansadex.openfoundation.util.XPStringBuilder;
import com.lansadex.openfoundation.web.IXPResponse;

/**
 * Represents an HTML H1 element.
 */
public class HTMLH1 extends HTMLElement
{
    static int iNextID = 0;

    private static final byte[] BEGIN_TAG = ToByteArray("<h1");
    private static final byte[] END_TAG = ToByteArray("</h1>");

    /**
     * Constructor.
     * 
     */
    public HTMLH1()
    {
    }

    @Override
    /**
     * Append beginning of opening tag.
     */
    protected void AppendBeginningOfOpeningTag(boolean bFormat, XPStringBuilder psb, IXPResponse res)
    {
        // Writes only "<h1", with no closing bracket.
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
        // The first call gives "h10", since the digit of the tag name and the counter run
        // together; the second call gives "h11".
        String sID = "h1" + iNextID;
        iNextID++;
        return sID;
    }
}
