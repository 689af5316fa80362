package com.lansadex.xpshared.htmlelements;

import com.lansadex.openfoundation.util.XPException;
import com.lansadex.openfoundation.util.XPStringBuilder;
import com.lansadex.openfoundation.web.IXPResponse;
import com.lansadex.openfoundation.web.XPHttpUtility;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the HTML element classes. Renders the opening tag given by the subclass, the id, name
 * and title attributes, then either the content and the closing tag or "/>".
 */
public abstract class HTMLElement
{
    protected static final byte[] QUOTE = ToByteArray("\"");

    private static final byte[] ID_ATTR = ToByteArray(" id=\"");
    private static final byte[] NAME_ATTR = ToByteArray(" name=\"");
    private static final byte[] TITLE_ATTR = ToByteArray(" title=\"");
    private static final byte[] CLOSE_BRACKET = ToByteArray(">");
    private static final byte[] SELF_CLOSE = ToByteArray("/>");

    private String sID = null;
    private String sName = null;
    private String sTitle = null;

    /**
     * Content in the order it was added: HTMLElement or String.
     */
    private List content = new ArrayList();

    /**
     * The element this one was added to, whose display options it falls back on.
     */
    private HTMLElement parent = null;

    private DisplayOptions displayOptions = null;

    protected static byte[] ToByteArray(String s)
    {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    /**
     * Writes to psb when it is not null, else to res.
     */
    protected void WriteNugget(byte[] nugget, XPStringBuilder psb, IXPResponse res)
    {
        if (psb != null)
        {
            psb.Append(new String(nugget, StandardCharsets.UTF_8));
            return;
        }
        try
        {
            res.GetOutputStream().write(nugget);
        }
        catch (Exception e)
        {
            throw XPException.GetInstance(e);
        }
    }

    protected void WriteNugget(String nugget, XPStringBuilder psb, IXPResponse res)
    {
        if (psb != null)
        {
            psb.Append(nugget);
            return;
        }
        WriteNugget(ToByteArray(nugget), null, res);
    }

    /**
     * Gets the id, taking the next one of the element's class when none is set.
     */
    public String GetID()
    {
        if (sID == null)
        {
            sID = GetNextID();
        }
        return sID;
    }

    public void SetID(String strID)
    {
        sID = strID;
    }

    public String GetName()
    {
        return sName;
    }

    public void SetName(String strName)
    {
        sName = strName;
    }

    public void SetTitle(String strTitle)
    {
        sTitle = strTitle;
    }

    public void AddInnerHTMLElement(HTMLElement e) throws HTMLException
    {
        e.parent = this;
        content.add(e);
    }

    public void AddInnerHTMLString(String s) throws HTMLException
    {
        content.add(s);
    }

    /**
     * Adds the string HTML-encoded.
     */
    public void AddInnerHTMLEncodedString(String s)
    {
        AddInnerHTMLString(XPHttpUtility.HtmlEncode(s));
    }

    public void SetImgBaseUrl(String strImgBaseUrl)
    {
        if (displayOptions == null)
        {
            displayOptions = new DisplayOptions();
        }
        displayOptions.SetImgBaseUrl(strImgBaseUrl);
    }

    /**
     * The element's own display options, else those of the element it was added to, else null.
     */
    public DisplayOptions GetDisplayOptions()
    {
        if (displayOptions != null)
        {
            return displayOptions;
        }
        return (parent == null) ? null : parent.GetDisplayOptions();
    }

    /**
     * Renders the element and its content into psb, or straight to res when psb is null.
     */
    public void AppendHTML(XPStringBuilder psb, IXPResponse res)
    {
        AppendBeginningOfOpeningTag(false, psb, res);
        AppendAttribute(ID_ATTR, sID, psb, res);
        AppendAttribute(NAME_ATTR, sName, psb, res);
        AppendAttribute(TITLE_ATTR, sTitle, psb, res);
        if (!ProvidesClosingTag())
        {
            WriteNugget(SELF_CLOSE, psb, res);
            return;
        }
        WriteNugget(CLOSE_BRACKET, psb, res);
        for (int i = 0; i < content.size(); i++)
        {
            Object o = content.get(i);
            if (o instanceof HTMLElement)
            {
                ((HTMLElement)o).AppendHTML(psb, res);
            }
            else if (o != null)
            {
                WriteNugget((String)o, psb, res);
            }
        }
        AppendClosingTag(false, psb, res);
    }

    private void AppendAttribute(byte[] attr, String value, XPStringBuilder psb, IXPResponse res)
    {
        if (value != null)
        {
            WriteNugget(attr, psb, res);
            WriteNugget(value, psb, res);
            WriteNugget(QUOTE, psb, res);
        }
    }

    protected abstract void AppendBeginningOfOpeningTag(boolean bFormat, XPStringBuilder psb,
            IXPResponse res);

    protected abstract void AppendClosingTag(boolean bFormat, XPStringBuilder psb, IXPResponse res);

    protected abstract boolean ProvidesClosingTag();

    /**
     * The next id of the element's class.
     */
    abstract String GetNextID();
}
