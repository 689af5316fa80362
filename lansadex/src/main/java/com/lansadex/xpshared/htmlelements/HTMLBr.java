/*
 * Models a line-break element that cannot hold content. Adding an inner element or string throws
 * HTMLException. It writes only "<br" as its opening fragment, writes nothing as a closing tag,
 * and reports false from ProvidesClosingTag.
 */
package com.lansadex.xpshared.htmlelements;

import com.lansadex.openfoundation.util.XPStringBuilder;
import com.lansadex.openfoundation.web.IXPResponse;

/**
 * Represents an HTML BR element.
 */
public class HTMLBr extends HTMLElement
{
    static int iNextID = 0;

    private static final byte[] BEGIN_TAG = ToByteArray("<br");

    /**
     * Constructor.
     * 
     */
    public HTMLBr()
    {
    }

    @Override
    /**
     * Inner elements are not allowed.
     */
    public void AddInnerHTMLElement(HTMLElement e) throws HTMLException
    {
        // Throws on every call, so no child element can ever be attached to a break.
        throw new HTMLException("You may not nest html within a <br> element.");
    }

    @Override
    /**
     * Inner strings are not allowed.
     */
    public void AddInnerHTMLString(String s) throws HTMLException
    {
        // Text is rejected in the same way as elements, so the break always stays empty.
        throw new HTMLException("You may not nest html within a <br> element.");
    }

    @Override
    protected void AppendBeginningOfOpeningTag(boolean bFormat, XPStringBuilder psb,
            IXPResponse res) throws HTMLException
    {
        WriteNugget(BEGIN_TAG, psb, res);
    }

    @Override
    protected void AppendClosingTag(boolean bFormat, XPStringBuilder psb, IXPResponse res)
    {

    }

    @Override
    protected boolean ProvidesClosingTag()
    {
        // False matches the empty AppendClosingTag above, which writes nothing.
        return false;
    }

    @Override
    String GetNextID()
    {
        // A literal prefix is used here; the first call gives "br0" and leaves the counter at 1.
        String sID = "br" + iNextID;
        iNextID++;
        return sID;
    }
}
