/*
 * Stand-in for the foundation library, which no registry serves; written from its callers here.
 */
package com.lansadex.openfoundation.util;

public class XPSystem
{
    /**
     * Always false: this is the JVM build.
     */
    public static boolean IsRunningInDotNet()
    {
        return false;
    }
}
