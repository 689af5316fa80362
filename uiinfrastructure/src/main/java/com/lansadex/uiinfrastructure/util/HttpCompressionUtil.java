package com.lansadex.uiinfrastructure.util;

import java.util.Locale;
import java.util.zip.Deflater;

/**
 * Compression settings for one response, chosen from the request's Accept-Encoding.
 */
public class HttpCompressionUtil implements IHttpCompressionUtil
{
    public static final int COMPRESSION_NONE = 0;
    /** Raw deflate data, with no zlib header. */
    public static final int COMPRESSION_DEFLATE = 1;
    /** Deflate data in zlib wrapping, which is what HTTP's deflate coding means. */
    public static final int COMPRESSION_DEFLATE_WRAPPED = 2;
    public static final int COMPRESSION_GZIP = 3;

    private static final int MIN_COMPRESSION_BYTES = 512;

    private int m_Type;
    private boolean m_bDisabled = false;

    /**
     * gzip when the Accept-Encoding value accepts it, else wrapped deflate when it accepts
     * deflate, else none.
     */
    public HttpCompressionUtil(String acceptEncoding)
    {
        if (Accepts(acceptEncoding, "gzip"))
            m_Type = COMPRESSION_GZIP;
        else if (Accepts(acceptEncoding, "deflate"))
            m_Type = COMPRESSION_DEFLATE_WRAPPED;
        else
            m_Type = COMPRESSION_NONE;
    }

    public HttpCompressionUtil(int type)
    {
        m_Type = type;
    }

    /**
     * Whether the coding is listed, and not with q=0.
     */
    private static boolean Accepts(String acceptEncoding, String coding)
    {
        if (acceptEncoding == null)
            return false;
        for (String item : acceptEncoding.toLowerCase(Locale.ENGLISH).split(","))
        {
            String[] parts = item.split(";");
            if (parts[0].trim().equals(coding))
            {
                return parts.length < 2 || !parts[1].trim().matches("q=0(\\.0*)?");
            }
        }
        return false;
    }

    public void DisableCompression()
    {
        m_bDisabled = true;
    }

    public boolean IsCompressionDisabled()
    {
        return m_bDisabled || m_Type == COMPRESSION_NONE;
    }

    public int GetCompressionType()
    {
        return m_Type;
    }

    public boolean IsCompressionDeflate()
    {
        return !IsCompressionDisabled() && m_Type == COMPRESSION_DEFLATE;
    }

    public boolean IsCompressionDeflateWrapped()
    {
        return !IsCompressionDisabled() && m_Type == COMPRESSION_DEFLATE_WRAPPED;
    }

    public boolean IsCompressionGZIP()
    {
        return !IsCompressionDisabled() && m_Type == COMPRESSION_GZIP;
    }

    public int GetMinCompressionBytes()
    {
        return MIN_COMPRESSION_BYTES;
    }

    /**
     * Turns compression off for a type that is not text: text/*, and xml, javascript or json
     * types count as text.
     */
    public void SetContentType(String contentType)
    {
        String type = contentType.toLowerCase(Locale.ENGLISH);
        if (!(type.startsWith("text/") || type.contains("xml") || type.contains("javascript")
                || type.contains("json")))
        {
            DisableCompression();
        }
    }

    public int GetCompressionLevel()
    {
        return Deflater.DEFAULT_COMPRESSION;
    }
}
