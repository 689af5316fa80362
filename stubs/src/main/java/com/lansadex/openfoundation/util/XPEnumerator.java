/*
 * Stand-in for the foundation library, which no registry serves; written from its callers here.
 */
package com.lansadex.openfoundation.util;

import java.util.Iterator;

/**
 * Enumerates the elements of an iterator.
 */
public class XPEnumerator implements IXPEnumerator
{
    private final Iterator m_Iterator;
    private Object m_Current = null;

    public XPEnumerator(Iterator iterator)
    {
        m_Iterator = iterator;
    }

    public boolean MoveNext()
    {
        if (!m_Iterator.hasNext())
        {
            return false;
        }
        m_Current = m_Iterator.next();
        return true;
    }

    public Object GetCurrent()
    {
        return m_Current;
    }
}
