/*
 * Models a div element with one optional attribute, onselectstart. The attribute is set through a
 * plain getter and setter and is written into the opening fragment only when it is not null. The
 * closing tag "</div>" is always provided. Ids come from a counter shared across the class.
 */
package com.lansadex.xpshared.htmlelements;

import com.lansadex.openfoundation.util.XPStringBuilder;
import com.lansadex.openfoundation.web.IXPResponse;

/**
 * Represents an HTML DIV element.
 */
public class HTMLDiv extends HTMLElement
{
    static int iNextID = 0;

    private static final String DIV = "div";
    private static final byte[] BEGIN_TAG = ToByteArray("<div");
    private static final byte[] ONSELECTSTART_ATTR = ToByteArray(" onselectstart=\"");
    private static final byte[] END_TAG = ToByteArray("</div>");
    /**
     * Null by default, which leaves the attribute out of the tag entirely.
     */
    private String sOnSelectStart = null;


    /**
     * Constructor.
     * 
     */
    public HTMLDiv()
    {
    }
    /**
     * Get the onselectstart
     * @return onselectstart attribute
     */
    public String GetOnSelectStart()
    {
        return sOnSelectStart;
    }
    /**
     * Set an onselectstart attribute for this Div element
     * @param s onselectstart attribute value
     */
    public void SetOnSelectStart(String s)
    {
        sOnSelectStart = s;
    }

    @Override
    /**
     * Append beginning of opening tag.
     */
    protected void AppendBeginningOfOpeningTag(boolean bFormat, XPStringBuilder psb,
            IXPResponse res)
    {
        WriteNugget(BEGIN_TAG, psb, res);

        // Only null skips the attribute; an empty string still writes onselectstart="" into the
        // tag.
        if (sOnSelectStart != null)
        {
            // For the value "return false", these three writes extend the fragment to <div
            // onselectstart="return false".
            WriteNugget(ONSELECTSTART_ATTR, psb, res);
            WriteNugget(sOnSelectStart, psb, res);
            WriteNugget(QUOTE, psb, res);
        }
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
        // The first call gives "div0" and the second gives "div1", because the counter increases
        // after each read.
        String sID = DIV + iNextID;
        iNextID++;
        return sID;
    }
}
