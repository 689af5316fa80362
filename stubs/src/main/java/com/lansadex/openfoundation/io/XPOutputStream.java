/*
 * Stand-in for the foundation library, which no registry serves; written from its callers here.
 */
package com.lansadex.openfoundation.io;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * An output stream over the given one.
 */
public class XPOutputStream extends FilterOutputStream
{
    public XPOutputStream(OutputStream out)
    {
        super(out);
    }

    @Override
    public void write(byte[] buffer, int offset, int len) throws IOException
    {
        out.write(buffer, offset, len);
    }
}
