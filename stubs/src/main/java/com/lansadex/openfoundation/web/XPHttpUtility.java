/*
 * Stand-in for the foundation library, which no registry serves; written from its callers here.
 */
package com.lansadex.openfoundation.web;

import com.lansadex.openfoundation.util.XPException;

import java.net.URLEncoder;

public class XPHttpUtility
{
    /**
     * URL-encodes a value in the given charset; null gives "".
     */
    public static String UrlEncode(String value, String charset)
    {
        if (value == null)
        {
            return "";
        }
        try
        {
            return URLEncoder.encode(value, charset);
        }
        catch (Exception e)
        {
            throw XPException.GetInstance(e);
        }
    }

    /**
     * Encodes &amp; &lt; &gt; " and ' as HTML character references; null gives "".
     */
    public static String HtmlEncode(String value)
    {
        if (value == null)
        {
            return "";
        }
        StringBuilder sb = new StringBuilder(value.length() + 16);
        for (int i = 0; i < value.length(); i++)
        {
            char c = value.charAt(i);
            switch (c)
            {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
