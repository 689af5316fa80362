/*
 * Stand-in for the foundation library, which no registry serves; written from its callers here.
 */
package com.lansadex.openfoundation.util;

public class XPStringBuilder
{
    private final StringBuilder m_Builder;

    public XPStringBuilder(int capacity)
    {
        m_Builder = new StringBuilder(capacity);
    }

    public XPStringBuilder Append(String s)
    {
        m_Builder.append(s);
        return this;
    }

    public String ToString()
    {
        return m_Builder.toString();
    }
}
