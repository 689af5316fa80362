/*
 * Stand-in for the logging library, which no registry serves; written from its callers here.
 */
package com.lansadex.openlog;

public class OpenLogService
{
    /**
     * The component is known by its name.
     */
    public static String GetComponent(String name)
    {
        return name;
    }

    public static OpenLogger GetLogger(String component, String name)
    {
        return new OpenLogger(name);
    }
}
