package com.lansadex.xpshared.htmlelements;

/**
 * Display settings that an element passes on to the elements inside it.
 */
public class DisplayOptions
{
    private String sImgBaseUrl = null;

    public String GetImgBaseUrl()
    {
        return sImgBaseUrl;
    }

    public void SetImgBaseUrl(String s)
    {
        sImgBaseUrl = s;
    }
}
