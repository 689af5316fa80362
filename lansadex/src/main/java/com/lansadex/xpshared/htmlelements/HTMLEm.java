/*
 * Models an emphasis element with no attributes of its own. It writes "<em" as the opening
 * fragment and "</em>" as the closing tag, and draws ids from a counter shared by every instance
 * of the class.
 */
package com.lansadex.xpshared.htmlelements;

import com.lansadex.openfoundation.util.XPStringBuilder;
import com.lansadex.openfoundation.web.IXPResponse;

/**
 * Represents an HTML EM element.
 */
public class HTMLEm extends HTMLElement
{
    static int iNextID = 0;

    private static final String EM = "em";
    private static final byte[] BEGIN_TAG = ToByteArray("<em");
    private static final byte[] END_TAG = ToByteArray("</em>");

    /**
     * Constructor.
     * 
     */
    public HTMLEm()
    {
    }

    @Override
    /**
     * Append beginning of opening tag.
     */
    protected void AppendBeginningOfOpeningTag(boolean bFormat, XPStringBuilder psb, IXPResponse res)
    {
        // Writes only the tag name and no closing bracket, so nothing after it here adds
        // attributes.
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
        // With the counter at 2, this returns "em2" and moves the counter to 3.
        String sID = EM + iNextID;
        iNextID++;
        return sID;
    }
}
