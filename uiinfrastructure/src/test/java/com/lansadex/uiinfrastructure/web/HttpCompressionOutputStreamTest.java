/*
 * Checks that HttpCompressionOutputStream compresses what it is given into the response body as
 * gzip, raw deflate or zlib-wrapped deflate, and sets a matching Content-Encoding header. It also
 * checks that a reset discards the bytes written before it. The Fakes response captures body and
 * headers, so the JDK's own readers can inflate the output for comparison.
 */
package com.lansadex.uiinfrastructure.web;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.lansadex.uiinfrastructure.util.HttpCompressionUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

import org.junit.Test;

public class HttpCompressionOutputStreamTest
{
    /**
     * Reads to the end: read returns -1 at end of stream, and 0 only for an empty buffer, so the
     * loop stops when the test > 0 fails.
     */
    static byte[] Read(InputStream in) throws Exception
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        for (int n; (n = in.read(buffer)) > 0;)
            out.write(buffer, 0, n);
        return out.toByteArray();
    }

    @Test
    public void CompressedOutputInflatesBack() throws Exception
    {
        byte[] content = new byte[3000];
        for (int i = 0; i < content.length; i++)
            content[i] = (byte)("portal page ".charAt(i % 12) + i / 500);
        int[] types = { HttpCompressionUtil.COMPRESSION_GZIP, HttpCompressionUtil.COMPRESSION_DEFLATE,
                HttpCompressionUtil.COMPRESSION_DEFLATE_WRAPPED };
        for (int type : types)
        {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            Map<String, String> headers = new HashMap<String, String>();
            HttpCompressionOutputStream out = new HttpCompressionOutputStream(
                    Fakes.Response(body, headers), new HttpCompressionUtil(type));
            // A block, a single byte, then the rest: both write paths are used, and together they
            // must form one continuous compressed stream.
            out.write(content, 0, 100);
            out.write(content[100]);
            out.write(content, 101, content.length - 101);
            // Close ends the compressed stream; the body is read only afterwards.
            out.close();

            InputStream compressed = new ByteArrayInputStream(body.toByteArray());
            InputStream in = (type == HttpCompressionUtil.COMPRESSION_GZIP)
                    ? new GZIPInputStream(compressed)
                    : new InflaterInputStream(compressed,
                            new Inflater(type == HttpCompressionUtil.COMPRESSION_DEFLATE));
            assertArrayEquals(content, Read(in));
            // Both deflate variants must announce "deflate".
            assertEquals(type == HttpCompressionUtil.COMPRESSION_GZIP ? "gzip" : "deflate",
                    headers.get("Content-Encoding"));
        }
    }

    @Test
    public void ResetBeforeCommitDropsBytes() throws Exception
    {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        HttpCompressionOutputStream out = new HttpCompressionOutputStream(
                Fakes.Response(body, new HashMap<String, String>()),
                new HttpCompressionUtil(HttpCompressionUtil.COMPRESSION_GZIP));
        out.write("dropped".getBytes("UTF-8"));
        // After this reset the body must hold exactly the plain bytes of "kept", with no gzip
        // framing and nothing of "dropped".
        out.reset();
        out.write("kept".getBytes("UTF-8"));
        out.close();
        assertEquals("kept", body.toString("UTF-8"));
    }
}
