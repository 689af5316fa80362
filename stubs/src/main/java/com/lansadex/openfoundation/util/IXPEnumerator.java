/*
 * Stand-in for the foundation library, which no registry serves; written from its callers here.
 */
package com.lansadex.openfoundation.util;

public interface IXPEnumerator
{
    /**
     * Moves to the next element; false when there is none.
     */
    public boolean MoveNext();

    public Object GetCurrent();
}
