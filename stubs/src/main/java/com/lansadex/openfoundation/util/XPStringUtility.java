/*
 * Stand-in for the foundation library, which no registry serves; written from its callers here.
 */
package com.lansadex.openfoundation.util;

import java.util.Locale;

public class XPStringUtility
{
    /**
     * Lower-cases a string; null stays null.
     */
    public static String ToLowerCase(String s)
    {
        return (s == null) ? null : s.toLowerCase(Locale.ENGLISH);
    }

    public static int IndexOf(String s, char c)
    {
        return s.indexOf(c);
    }
}
