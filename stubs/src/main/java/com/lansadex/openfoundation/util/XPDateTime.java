/*
 * Stand-in for the foundation library, which no registry serves; written from its callers here.
 */
package com.lansadex.openfoundation.util;

public class XPDateTime
{
    private final long m_Millis;

    /**
     * The current time.
     */
    public XPDateTime()
    {
        this(System.currentTimeMillis());
    }

    public XPDateTime(long millis)
    {
        m_Millis = millis;
    }

    public long GetTimeInMilliSeconds()
    {
        return m_Millis;
    }
}
