/*
 * Stand-in for the foundation library, which no registry serves; written from its callers here.
 */
package com.lansadex.openfoundation.util;

public class XPSystem
{
    /**
     * The version of the running Java runtime.
     */
    public static String GetDevKitVersion()
    {
        return System.getProperty("java.version");
    }

    /**
     * Always false: this is the JVM build.
     */
    public static boolean IsRunningInDotNet()
    {
        return false;
    }
}
