package com.lansadex.xpshared.htmlelements;

import com.lansadex.openfoundation.util.XPStringBuilder;
import com.lansadex.openfoundation.web.IXPResponse;

/**
 * Represents an HTML IMG element.
 */
public class HTMLImg extends HTMLElement
{
    static int iNextID = 0;

    /**
     * This nugget already opens the src attribute, so the src value and then QUOTE must be written
     * straight after it.
     */
    private static final byte[] BEGIN_TAG = ToByteArray("<img src=\"");

    /**
     * alt attribute nugget
     */
    private static final byte[] ALT_ATTR = ToByteArray(" alt=\"");

    private static final byte[] BORDER_ATTR = ToByteArray(" border=\"");
    private static final byte[] HEIGHT_ATTR = ToByteArray(" height=\"");
    private static final byte[] WIDTH_ATTR = ToByteArray(" width=\"");

    private static final byte[] ALIGN_ATTR = ToByteArray(" align=\"");
    private static final byte[] USEMAP_ATTR = ToByteArray(" usemap=\"");
    private static final byte[] ENDTAG = ToByteArray("</img>");
    String sAlign = null;
    /**
     * sAlt and sSrc have no default; the constructors set both.
     */
    String sAlt;
    String sBorder = null;
    String sHeight = null;
    String sSrc;
    String sWidth = null;
    String sUseMap = null;
    /**
     * When true, the image base URL from the display options is put in front of src, both when
     * rendering and in GetSrc.
     */
    private boolean bUseDisplayOptionsBaseUrl = true;

    /**
     * This flag is static, so it is shared by every HTMLImg.
     */
    public static boolean bEnforceAlt = false;
    /**
     * Constructor.
     * 
     * @param src The src attribute.
     * @param alt The alt attribute.
     */
    public HTMLImg(String src, String alt)
    {
        // This constructor leaves height, width, border and usemap null, so those attributes are
        // not written.
        sSrc = src;
        sAlt = alt;
        sAlign = null;
    }

    /**
     * Constructor.
     * 
     * @param src The src attribute.
     * @param alt The alt attribute.
     * @param height The height attribute.
     * @param width The width attribute.
     */
    public HTMLImg(String src, String alt, String height, String width)
    {
        // Height and width are kept as strings. Each is written only when non-null.
        sSrc = src;
        sAlt = alt;
        sHeight = height;
        sWidth = width;
    }

    /**
     * Get the align attribute.
     * 
     * @return the align attribute.
     */
    public String GetAlign()
    {
        return sAlign;
    }

    /**
     * Get the alt attribute.
     * 
     * @return the alt attribute.
     */
    public String GetAlt()
    {
        return sAlt;
    }

    /**
     * Get the border attribute.
     * 
     * @return the border attribute.
     */
    public String GetBorder()
    {
        return sBorder;
    }

    /**
     * Get the height attribute.
     * 
     * @return the height attribute.
     */
    public String GetHeight()
    {
        return sHeight;
    }

    /**
     * Get the useDisplayOptionsBaseURL flag.
     * 
     * @return the useDisplayOptionsBaseURL flag.
     */
    public boolean GetUseDisplayOptionsBaseUrl()
    {
        return bUseDisplayOptionsBaseUrl;
    }

    /**
     * Get the width attribute.
     * 
     * @return the width attribute.
     */
    public String GetWidth()
    {
        return sWidth;
    }

    /**
     * Get the usemap attribute.
     * 
     * @return the useMap attribute
     */
    public String GetUseMap()
    {
        return sUseMap;
    }

    /**
     * Set the align attribute.
     * 
     * @param s align attribute
     */
    public void SetAlign(String s)
    {
        this.sAlign = s;
    }

    /**
     * Set the alt attribute.
     * 
     * @param s alt.
     */
    public void SetAlt(String s)
    {
        this.sAlt = s;
    }

    /**
     * Set the border attribute.
     * 
     * @param s border attribute.
     */
    public void SetBorder(String s)
    {
        sBorder = s;
    }

    /**
     * Set the height attribute.
     * 
     * @param s height attribute.
     */
    public void SetHeight(String s)
    {
        sHeight = s;
    }

    /**
     * Set the useDisplayOptionsBaseURL flag.
     * 
     * @param b value.
     */
    public void SetUseDisplayOptionsBaseUrl(boolean b)
    {
        bUseDisplayOptionsBaseUrl = b;
    }

    /**
     * Set the width attribute.
     * 
     * @param s width attribute
     */
    public void SetWidth(String s)
    {
        sWidth = s;
    }

    /**
     * Set the usemap attribute.
     * 
     * @param s useMap attribute
     */
    public void SetUseMap(String s)
    {

        sUseMap = s;
    }

    @Override
    /**
     * Append beginning of opening tag.
     */
    protected void AppendBeginningOfOpeningTag(boolean bFormat, XPStringBuilder psb,
            IXPResponse res)
    {
        WriteNugget(BEGIN_TAG, psb, res);
        String baseUrl;
        // The base URL is joined to src by plain concatenation. For example, base "/images/" and
        // src "logo.gif" give src="/images/logo.gif". With no display options or no base URL, src
        // is written alone.
        if (bUseDisplayOptionsBaseUrl)
        {
            DisplayOptions options = GetDisplayOptions();
            baseUrl = null;
            if (options != null)
                baseUrl = options.GetImgBaseUrl();
            if (baseUrl == null)
                WriteNugget(sSrc, psb, res);
            else
            {
                WriteNugget(baseUrl, psb, res);
                WriteNugget(sSrc, psb, res);
            }
        }
        else
        {
            WriteNugget(sSrc, psb, res);
        }
        WriteNugget(QUOTE, psb, res);

        // alt is left out only when null. An empty string still writes alt="".
        if (sAlt != null)
        {
            WriteNugget(ALT_ATTR, psb, res);
            WriteNugget(sAlt, psb, res);
            WriteNugget(QUOTE, psb, res);
        }

        // Each optional attribute is written only when non-null, always in the order border,
        // align, height, width, usemap.
        if (sBorder != null)
        {
            WriteNugget(BORDER_ATTR, psb, res);
            WriteNugget(sBorder, psb, res);
            WriteNugget(QUOTE, psb, res);
        }

        if (sAlign != null)
        {
            WriteNugget(ALIGN_ATTR, psb, res);
            WriteNugget(sAlign, psb, res);
            WriteNugget(QUOTE, psb, res);
        }
        if (sHeight != null)
        {
            WriteNugget(HEIGHT_ATTR, psb, res);
            WriteNugget(sHeight, psb, res);
            WriteNugget(QUOTE, psb, res);
        }
        if (sWidth != null)
        {
            WriteNugget(WIDTH_ATTR, psb, res);
            WriteNugget(sWidth, psb, res);
            WriteNugget(QUOTE, psb, res);
        }

        if (sUseMap != null)
        {
            WriteNugget(USEMAP_ATTR, psb, res);
            WriteNugget(sUseMap, psb, res);
            WriteNugget(QUOTE, psb, res);
        }
    }

    /**
     * Get the src of this image.
     * 
     * @return the src of this image.
     */
    public String GetSrc()
    {
        String src;

        // This follows the same base-URL rules as AppendBeginningOfOpeningTag, so the value
        // returned matches the src that is rendered.
        if (!bUseDisplayOptionsBaseUrl)
        {
            src = sSrc;
        }
        else
        {
            DisplayOptions options = GetDisplayOptions();
            String baseUrl = null;
            if (options != null)
            {
                baseUrl = options.GetImgBaseUrl();
            }
            if (baseUrl == null)
            {
                src = sSrc;
            }
            else
            {
                src = baseUrl + sSrc;
            }
        }

        return src;

    }

    @Override
    protected void AppendClosingTag(boolean bFormat, XPStringBuilder psb, IXPResponse res)
    {
        WriteNugget(ENDTAG, psb, res);
    }

    @Override
    protected boolean ProvidesClosingTag()
    {
        return false;
    }

    @Override
    String GetNextID()
    {
        // IDs run "img0", "img1" and so on, from a counter shared by all HTMLImg instances.
        String sID = "img" + iNextID;
        iNextID++;
        return sID;
    }
}
