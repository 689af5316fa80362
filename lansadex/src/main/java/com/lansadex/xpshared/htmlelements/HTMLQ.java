/*
 * Models an inline quotation element with no attributes of its own. It writes "<q" as its opening
 * fragment and "</q>" as its closing tag, and numbers ids from a counter shared across every
 * instance.
 */
package com.lansadex.xpshared.htmlelements;

import com.lansadex.openfoundation.util.XPStringBuilder;
import com.lansadex.openfoundation.web.IXPResponse;

/**
 * Represents an HTML Q element.
 */
public class HTMLQ extends HTMLElement
{
    static int iNextID = 0;

    private static final byte[] BEGIN_TAG = ToByteArray("<q");
    private static final byte[] END_TAG = ToByteArray("</q>");

    /**
     * Constructor.
     * 
     */

    public HTMLQ()
    {
    }

    @Override
    String GetNextID()
    {
        // The first call gives "q0" and the second "q1", since the counter increases after each
        // read.
        String sID = "q" + iNextID;
        iNextID++;
        return sID;
    }

    @Override
    /**
     * Append beginning of opening tag.
     */
    protected void AppendBeginningOfOpeningTag(boolean bFormat, XPStringBuilder psb,
            IXPResponse res)
    {
        // Writes only "<q", with no closing bracket.
        WriteNugget(BEGIN_TAG, psb, res);
    }

    @Override
    /**
     * Append closing tag.
     */
    protected void AppendClosingTag(boolean bFormat, XPStringBuilder psb, IXPResponse res)
    {
        WriteNugget(END_TAG, psb, res);
    }

    @Override
    /**
     * Provide Closing tag.
     */
    protected boolean ProvidesClosingTag()
    {
        // True because AppendClosingTag always writes "</q>".
        return true;
    }
}
