/*
 * Writes its text exactly as given, with no tag, attributes or encoding, by overriding AppendHTML.
 * Id, name, title and any added children are therefore never rendered. The empty tag methods and
 * false ProvidesClosingTag are not used by that override. Ids default to "generic0", "generic1"
 * and so on from a class-wide counter.
 */
package com.lansadex.xpshared.htmlelements;

import com.lansadex.openfoundation.util.XPStringBuilder;
import com.lansadex.openfoundation.web.IXPResponse;

/**
 * Text rendered as it is, with no tag; null renders nothing.
 */
public class HTMLGenericElement extends HTMLElement
{
    static int iNextID = 0;

    private String sText;

    public HTMLGenericElement(String text)
    {
        sText = text;
    }

    @Override
    public void AppendHTML(XPStringBuilder psb, IXPResponse res)
    {
        // Skipping null means nothing is written, rather than the text "null".
        if (sText != null)
            WriteNugget(sText, psb, res);
    }

    @Override
    protected void AppendBeginningOfOpeningTag(boolean bFormat, XPStringBuilder psb,
            IXPResponse res)
    {
    }

    @Override
    protected void AppendClosingTag(boolean bFormat, XPStringBuilder psb, IXPResponse res)
    {
    }

    @Override
    protected boolean ProvidesClosingTag()
    {
        return false;
    }

    @Override
    String GetNextID()
    {
        String sID = "generic" + iNextID;
        iNextID++;
        return sID;
    }
}
