/*
 * Stand-in for the foundation library, which no registry serves; written from its callers here.
 */
package com.lansadex.openfoundation.web;

import com.lansadex.openfoundation.io.XPOutputStream;

public interface IXPResponse
{
    public void Write(char c);

    public void Write(Object o);

    public void Write(String s);

    public void Write(char[] s);

    public void WriteLine(char c);

    public void WriteLine(Object o);

    public void WriteLine(String s);

    public void WriteLine(char[] s);

    public void Flush();

    public void AddHeader(String name, String value);

    public void SetContentType(String value);

    public XPOutputStream GetOutputStream();

    /**
     * Drops the underlying servlet response.
     */
    public void ClearUnderlyingObject();
}
