/*
 * Stand-in for the foundation library, which no registry serves; written from its callers here.
 */
package com.lansadex.openfoundation.util;

public class XPConvert
{
    public static String ToString(int value)
    {
        return Integer.toString(value);
    }

    /**
     * Gives "true" or "false".
     */
    public static String ToString(boolean value)
    {
        return Boolean.toString(value);
    }
}
