package com.lansadex.uiinfrastructure.helpers;

import com.lansadex.uiinfrastructure.statichelpers.ConfigHelper;

/**
 * Gives the base URLs that links are built on. Each ends with "?", as the link pairs are joined
 * straight after it.
 */
public class ConfigService
{
    private static final ConfigService INSTANCE = new ConfigService();

    public static ConfigService getInstance()
    {
        return INSTANCE;
    }

    /**
     * The application base URL, with https when secure.
     */
    public String GetMainServerApplicationURL(boolean bSecure)
    {
        String url = ConfigHelper.GetApplicationBaseURL();
        if (bSecure && url.startsWith("http:"))
        {
            url = "https:" + url.substring("http:".length());
        }
        return url + "?";
    }

    /**
     * The current space's URL, or the application base URL when that is null.
     */
    public String GetApplicationBaseURLToAS(String currentNormalizedBaseURL,
            String targetSpaceName, boolean bIsSubSpace)
    {
        if (currentNormalizedBaseURL == null)
        {
            return GetMainServerApplicationURL(false);
        }
        return currentNormalizedBaseURL + "?";
    }
}
