/*
 * Tests that HTML element classes render nested elements, text and attributes as markup and reject
 * content they do not allow. ToBuilder hands AppendHTML a builder and no response, while
 * ToResponse hands it no builder and a response, so when a test checks both, the two output paths
 * must give the same text. The image test checks how a src picks up the image base URL of the
 * container holding the image.
 */
package com.lansadex.xpshared.htmlelements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.lansadex.openfoundation.io.XPOutputStream;
import com.lansadex.openfoundation.util.XPStringBuilder;
import com.lansadex.openfoundation.web.IXPResponse;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class HTMLElementsTest
{
    static String ToBuilder(HTMLElement e)
    {
        XPStringBuilder sb = new XPStringBuilder(100);
        // A null response is passed, so the markup is read back from the builder alone.
        e.AppendHTML(sb, null);
        return sb.ToString();
    }

    /** Renders straight to a response whose output stream collects the bytes. */
    static String ToResponse(HTMLElement e)
    {
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The proxy answers every call with a new XPOutputStream over the same byte buffer; void
        // methods drop that value, so only GetOutputStream yields a stream, and anything written
        // to it lands in bytes.
        IXPResponse res = (IXPResponse)Proxy.newProxyInstance(IXPResponse.class.getClassLoader(),
                new Class[] { IXPResponse.class }, (proxy, m, args) -> new XPOutputStream(bytes));
        e.AppendHTML(null, res);
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }

    @Test
    public void TextElementsRenderNestedContent()
    {
        HTMLDiv div = new HTMLDiv();
        div.SetOnSelectStart("return false");
        div.SetID("main");
        div.SetName("n");
        div.SetTitle("t");
        HTMLElement[] headings = { new HTMLH1(), new HTMLH2(), new HTMLH3(), new HTMLH4() };
        for (HTMLElement h : headings)
        {
            h.AddInnerHTMLString("H");
            div.AddInnerHTMLElement(h);
        }
        HTMLP p = new HTMLP();
        HTMLB b = new HTMLB();
        b.AddInnerHTMLString("bold");
        HTMLEm em = new HTMLEm();
        // The encoded form turns <, & and " into entities, as the expected em content shows.
        em.AddInnerHTMLEncodedString("a<b & \"c\"");
        HTMLQ q = new HTMLQ();
        q.SetID("q1");
        p.AddInnerHTMLElement(b);
        p.AddInnerHTMLElement(em);
        p.AddInnerHTMLElement(q);
        p.AddInnerHTMLElement(new HTMLBr());
        div.AddInnerHTMLElement(p);
        HTMLBdo bdo = new HTMLBdo();
        bdo.SetDir("rtl");
        bdo.AddInnerHTMLString("R");
        div.AddInnerHTMLElement(bdo);
        // An empty div still renders both its tags, unlike br, which closes itself.
        div.AddInnerHTMLElement(new HTMLDiv());

        String expected = "<div onselectstart=\"return false\" id=\"main\" name=\"n\" title=\"t\">"
                + "<h1>H</h1><h2>H</h2><h3>H</h3><h4>H</h4>"
                + "<p><b>bold</b><em>a&lt;b &amp; &quot;c&quot;</em><q id=\"q1\"></q><br/></p>"
                + "<bdo dir=\"rtl\">R</bdo><div></div></div>";
        assertEquals(expected, ToBuilder(div));
        assertEquals(expected, ToResponse(div));

        // With no id set, GetID takes the next one of the class and keeps it.
        HTMLB unnamed = new HTMLB();
        // The assertions below show the generated id is kept and is then rendered as an attribute.
        String id = unnamed.GetID();
        assertEquals(true, id.matches("b\\d+"));
        assertEquals("<b id=\"" + id + "\"></b>", ToBuilder(unnamed));
    }

    @Test
    public void DisallowedContentThrows()
    {
        HTMLBdo bdo = new HTMLBdo();
        // RTL fails though rtl passes in the test above, so the check is case-sensitive; the empty
        // string fails too.
        for (String dir : new String[] { "RTL", "up", "" })
        {
            try
            {
                bdo.SetDir(dir);
                fail(dir);
            }
            catch (HTMLException expected)
            {
            }
        }
        // Each rejected value leaves the default ltr in place.
        assertEquals("ltr", bdo.GetDir());
        HTMLBr br = new HTMLBr();
        try
        {
            br.AddInnerHTMLString("x");
            fail();
        }
        catch (HTMLException expected)
        {
        }
        try
        {
            br.AddInnerHTMLElement(new HTMLB());
            fail();
        }
        catch (HTMLException expected)
        {
        }
    }

    @Test
    public void ImageAndMapRenderAttributesInOrder()
    {
        HTMLDiv container = new HTMLDiv();
        container.SetImgBaseUrl("/images/");
        HTMLImg img = new HTMLImg("logo.gif", "Logo", "10", "20");
        img.SetBorder("0");
        img.SetAlign("left");
        img.SetUseMap("#m");
        HTMLImg plain = new HTMLImg("x.gif", "");
        // This image opts out of the container's base URL, so its src stays x.gif.
        plain.SetUseDisplayOptionsBaseUrl(false);
        HTMLMap map = new HTMLMap("m", "mid");
        container.AddInnerHTMLElement(img);
        container.AddInnerHTMLElement(plain);
        container.AddInnerHTMLElement(map);

        // GetSrc already carries the prefix once the image sits in the container.
        assertEquals("/images/logo.gif", img.GetSrc());
        // Attributes come out as src, alt, border, align, height, width, usemap, not in the order
        // of the setter calls; the constructor's third and fourth arguments render as height and
        // width.
        assertEquals("<div><img src=\"/images/logo.gif\" alt=\"Logo\" border=\"0\" align=\"left\""
                + " height=\"10\" width=\"20\" usemap=\"#m\"/><img src=\"x.gif\" alt=\"\"/>"
                + "<map id=\"mid\" name=\"m\"></map></div>", ToBuilder(container));
        // An image outside any container has no base URL.
        assertEquals("<img src=\"logo.gif\"/>", ToBuilder(new HTMLImg("logo.gif", null)));
    }
}
