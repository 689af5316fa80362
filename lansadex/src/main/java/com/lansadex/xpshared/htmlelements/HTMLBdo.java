package com.lansadex.xpshared.htmlelements;

import com.lansadex.openfoundation.util.XPStringBuilder;
import com.lansadex.openfoundation.web.IXPResponse;

/**
 * Represents an HTML bdo element
 */
public class HTMLBdo extends HTMLElement
{
	
	private static final String LTR = "ltr";
	private static final String RTL = "rtl";
	private static final String BDO = "bdo";
    private static final byte[] BEGIN_TAG = ToByteArray("<bdo");
    private static final byte[] DIR_ATTR = ToByteArray(" dir=\"");
    private static final byte[] END_TAG = ToByteArray("</bdo>");
    
    private static int iNextID = 0;
    
    /**
     * The direction defaults to "ltr". SetDir only ever stores "ltr" or "rtl".
     */
    private String sDir = LTR;
    private String sLang = null;

    /**
     * Get dir
     * @return dir
     */
    public String GetDir()
    {
        return sDir;
    }
	
    /**
     * Set dir
     * @param s dir
     */
    public void SetDir(String s)
    {
        // Only the exact lowercase strings "ltr" and "rtl" are accepted. Any other value throws
        // HTMLException, and null throws NullPointerException from equals.
        if (s.equals(LTR) || s.equals(RTL))
        sDir = s;
        else
            throw new HTMLException("The dir attribute on HTMLBdo must be 'ltr' or 'rtl'.");
    }

    @Override
    /**
     * Append beginning of opening tag.
     */
    protected void AppendBeginningOfOpeningTag(boolean bFormat, XPStringBuilder psb,
            IXPResponse res)
    {
        WriteNugget(BEGIN_TAG, psb, res);

        if (sDir != null)
        {
        	
            WriteNugget(DIR_ATTR, psb, res);
            WriteNugget(sDir, psb, res);
            WriteNugget(QUOTE, psb, res);
        }

        // The dir attribute is written before the closing bracket, which gives for example <bdo
        // dir="rtl">; the base class writes the bracket.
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
        // This class keeps its own counter, so the IDs run "bdo0", "bdo1" and so on.
        String sID = BDO + iNextID;
        iNextID++;
        return sID;
    }
}
