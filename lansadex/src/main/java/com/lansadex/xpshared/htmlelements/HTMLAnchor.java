/*
 * Renders an anchor as `<a href="...">`, then its content, then `</a>`. The href is written
 * exactly as stored, with no encoding. The base class inserts the id, name and title attributes
 * and the closing ">" between the opening and the content. When no id is set, ids come from a
 * class-wide counter as "a0", "a1" and so on.
 */
package com.lansadex.xpshared.htmlelements;

import com.lansadex.openfoundation.util.XPStringBuilder;
import com.lansadex.openfoundation.web.IXPResponse;

/**
 * Represents an HTML A element.
 */
public class HTMLAnchor extends HTMLElement
{
    /**
     * Shared by every HTMLAnchor; it rises by one each time an anchor without a set id is asked
     * for its id.
     */
    static int iNextID = 0;

    private static final byte[] BEGIN_TAG = ToByteArray("<a href=\"");
    private static final byte[] END_TAG = ToByteArray("</a>");

    private String sHRef;

    public HTMLAnchor(String href)
    {
        sHRef = href;
    }

    public String GetHRef()
    {
        return sHRef;
    }

    public void SetHRef(String s)
    {
        sHRef = s;
    }

    @Override
    protected void AppendBeginningOfOpeningTag(boolean bFormat, XPStringBuilder psb,
            IXPResponse res)
    {
        // The tag is left open after the href attribute, because the base class appends the other
        // attributes and then the ">".
        WriteNugget(BEGIN_TAG, psb, res);
        WriteNugget(sHRef, psb, res);
        WriteNugget(QUOTE, psb, res);
    }

    @Override
    protected void AppendClosingTag(boolean bFormat, XPStringBuilder psb, IXPResponse res)
    {
        WriteNugget(END_TAG, psb, res);
    }

    @Override
    protected boolean ProvidesClosingTag()
    {
        // Returning true makes the base class write the content and the closing tag instead of
        // "/>".
        return true;
    }

    @Override
    String GetNextID()
    {
        String sID = "a" + iNextID;
        iNextID++;
        return sID;
    }
}
