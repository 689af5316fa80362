package com.lansadex.uiinfrastructure.statichelpers;

/**
 * Holds the application base URL.
 */
public class ConfigHelper
{
    private static volatile String s_strApplicationBaseURL = null;

    public static void SetApplicationBaseURL(String url)
    {
        s_strApplicationBaseURL = url;
    }

    public static String GetApplicationBaseURL()
    {
        return s_strApplicationBaseURL;
    }

    /**
     * True once the application base URL is set.
     */
    public static boolean IsInitialized()
    {
        return s_strApplicationBaseURL != null;
    }
}
