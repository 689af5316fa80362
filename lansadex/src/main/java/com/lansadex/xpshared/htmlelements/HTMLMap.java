/*
 * Models a map element whose id and name are held in its own fields. The GetID, GetName, SetID and
 * SetName overrides read and write those fields. The opening fragment writes each attribute only
 * when its field is not null, and "</map>" is always provided as the closing tag. Generated ids
 * come from a counter shared by every instance of the class.
 */
package com.lansadex.xpshared.htmlelements;

import com.lansadex.openfoundation.util.XPStringBuilder;
import com.lansadex.openfoundation.web.IXPResponse;

/**
 * Represents an HTML MAP element.
 */
public class HTMLMap extends HTMLElement
{
    /**
     * Read and then incremented by GetNextID; it is separate from the counters in the other
     * element classes.
     */
    static int iNextID = 0;

    private static final byte[] BEGIN_TAG = ToByteArray("<map");

    /**
     * name attribute nugget
     */
    private static final byte[] NAME_ATTR = ToByteArray(" name=\"");
    /**
     * id attribute nugget
     */
    private static final byte[] ID_ATTR = ToByteArray(" id=\"");

    private static final byte[] ENDTAG = ToByteArray("</map>");
    /**
     * Both fields start as null, and a null field leaves its attribute out of the tag.
     */
    String sName = null;
    String sID = null;

    /**
     * default constructor.
     */
    public HTMLMap()
    {
    }

    /**
     * Constructor.
     * 
     * @param name The name attribute.
     * @param id The id attribute.
     */
    public HTMLMap(String name, String id)
    {
        // Both values are stored as given, so passing null for either one leaves that attribute
        // out.
        sName = name;
        sID = id;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String GetID()
    {
        // Returns the local field that AppendBeginningOfOpeningTag writes, not a value held by the
        // base class.
        return sID;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String GetName()
    {
        return sName;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void SetID(String strID)
    {
        // Whatever is set here, including null, decides whether the id attribute appears on the
        // next write.
        sID = strID;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void SetName(String strName)
    {
        sName = strName;
    }

    /**
     * Append beginning of opening tag.
     * 
     */
    @Override
    protected void AppendBeginningOfOpeningTag(boolean bFormat, XPStringBuilder psb,
            IXPResponse res)
    {
        WriteNugget(BEGIN_TAG, psb, res);

        // The id is written before the name, so id "m1" with name "nav" gives <map id="m1"
        // name="nav".
        if (sID != null)
        {
            WriteNugget(ID_ATTR, psb, res);
            WriteNugget(sID, psb, res);
            WriteNugget(QUOTE, psb, res);
        }

        if (sName != null)
        {
            WriteNugget(NAME_ATTR, psb, res);
            WriteNugget(sName, psb, res);
            WriteNugget(QUOTE, psb, res);
        }
    }

    @Override
    protected void AppendClosingTag(boolean bFormat, XPStringBuilder psb, IXPResponse res)
    {
        WriteNugget(ENDTAG, psb, res);
    }

    @Override
    protected boolean ProvidesClosingTag()
    {
        return true;
    }

    @Override
    String GetNextID()
    {
        String sID = "img" + iNextID;
        iNextID++;
        return sID;
    }
}
