/*
 * Checks the URLs and anchor HTML that ASURL builds for each kind of link, using exact strings.
 * SetUp fixes the application base URL and creates a session. It then makes a top space "top" (id
 * 1) and a subspace "child" (id 2) under it, and the child's constructor adds the child to top's
 * ASCache. It also takes the user session id that every space link carries as in_hi_userid.
 * Decorate adds the same key, control, page and arguments to each link; their encoded form is
 * ARGS. The tests also cover XML encoding, main-server URLs, external links, no-link labels,
 * rebuilding from an ASURLContainer, and how misuse is refused or ignored.
 */
package com.lansadex.uiinfrastructure.activityspace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lansadex.openfoundation.util.XPException;
import com.lansadex.openfoundation.util.XPStringBuilder;
import com.lansadex.uiinfrastructure.login.LoginHelper;
import com.lansadex.uiinfrastructure.statichelpers.ConfigHelper;
import com.lansadex.uiinfrastructure.web.DefaultSessionManager;
import com.lansadex.uiinfrastructure.web.ISessionManager;
import com.lansadex.xpshared.htmlelements.HTMLElement;

import org.junit.Before;
import org.junit.Test;

public class ASURLTest
{
    /** What Decorate appends, after the link pairs. */
    static final String ARGS = "&subspace=K&control=C&page=P&s=a+b%26c&arr=1&arr=2&i=5&b=true&v="
            + "&r=%400&r2=ab";

    ISessionManager session;
    AActivitySpace top;
    AActivitySpace child;
    String uid;

    @Before
    public void SetUp()
    {
        // Links for top, which has no page URL, start with this base URL; links for child start
        // with child's own URL.
        ConfigHelper.SetApplicationBaseURL("http://host/app/");
        session = new DefaultSessionManager("user");
        // AActivitySpace is abstract, so anonymous subclasses are made.
        top = new AActivitySpace("top", 1, null, false, session, null) {};
        // Passing top as the parent puts child into the ASCache kept in top's subsession.
        child = new AActivitySpace("child", 2, top, true, session, "http://host/app/child") {};
        uid = LoginHelper.INSTANCE.GetUserSessionID(session);
    }

    void Decorate(ASURL url)
    {
        url.SetSubSpaceKey("K");
        url.SetControl("C");
        url.SetDisplayPage("P");
        // Form encoding turns "a b&c" into a+b%26c.
        url.AddControlArgument("s", "a b&c");
        // An array repeats the key: arr=1&arr=2.
        url.AddControlArgument("arr", new String[] { "1", "2" });
        url.AddControlArgument("i", 5);
        url.AddControlArgument("b", true);
        // An argument with no value comes out as "v=".
        url.AddControlArgument("v");
        // This value is stored in top's subsession under key "0", and the link carries r=%400, the
        // encoded "@0". The shorter value "ab" on the next line stays inline as r2=ab.
        url.AddControlArgument("r", "long value", top);
        url.AddControlArgument("r2", "ab", top);
        // The inner string becomes both the anchor text and its title, as AssertLink expects.
        url.AddInnerHTMLString("Go");
    }

    static String Render(HTMLElement e)
    {
        XPStringBuilder sb = new XPStringBuilder(100);
        // With a builder given, the response argument can be null because nothing is written to
        // it.
        e.AppendHTML(sb, null);
        return sb.ToString();
    }

    void AssertLink(String expected, ASURL url)
    {
        assertEquals(expected, url.GetURLAsString());
        assertEquals("<a href=\"" + expected + "\" title=\"Go\">Go</a>",
                Render(url.GetURLAsHTMLElement()));
    }

    @Test
    public void LinkCreatesNewSpace()
    {
        ASURL url = new ASURL(top);
        // A create link carries no id; cached=true and in_hi_userid come before the arguments.
        assertTrue(url.SetLinkCreateNewSpace("news", top));
        Decorate(url);
        AssertLink("http://host/app/?open=space&name=news&psname=top&psid=1&cached=true"
                + "&in_hi_userid=" + uid + ARGS, url);
        // The ref argument refers back to the value kept in the owner's subsession.
        assertEquals("long value", top.GetSubSession().GetAttribute("0"));
        // The user session id is stable for one session and differs for another.
        assertEquals(uid, LoginHelper.INSTANCE.GetUserSessionID(session));
        assertFalse(uid.equals(LoginHelper.INSTANCE.GetUserSessionID(new DefaultSessionManager("u"))));
    }

    @Test
    public void LinkGetsCachedSpaceWithAndWithoutParent()
    {
        ASURL url = new ASURL(child);
        // The link starts with child's page URL and names its parent through psname=top&psid=1.
        assertTrue(url.SetLinkGetCachedSpace(child));
        Decorate(url);
        AssertLink("http://host/app/child?open=space&name=child&id=2&psname=top&psid=1"
                + "&cached=true&in_hi_userid=" + uid + ARGS, url);

        ASURL topUrl = new ASURL(top);
        // A space with no parent gets no psname or psid pairs.
        topUrl.SetLinkGetCachedSpace(top);
        assertEquals("http://host/app/?open=space&name=top&id=1&cached=true&in_hi_userid=" + uid,
                topUrl.GetURLAsString());
    }

    @Test
    public void LinkGetsSpaceIfCached()
    {
        ASURL url = new ASURL(top);
        assertTrue(url.SetLinkGetSpaceIfCached("child", top));
        Decorate(url);
        // In this form id=cached is used, and in_hi_userid comes before cached=true.
        AssertLink("http://host/app/?open=space&name=child&id=cached&psname=top&psid=1"
                + "&in_hi_userid=" + uid + "&cached=true" + ARGS, url);
        // The child made under top is in top's cache, as a subspace; an unknown name is not.
        ASCache cache = (ASCache)top.GetSubSession().GetAttribute("SandboxASCache");
        assertTrue(cache.GetSpaceIsSubSpace("child"));
        assertFalse(cache.GetSpaceIsSubSpace("other"));
    }

    @Test
    public void EncodingBaseURLsLabelsAndContainers()
    {
        ASURL xml = new ASURL(child);
        xml.SetXMLEncoding(true);
        // Both flags set make the link use the configured base URL over https instead of child's
        // page URL; (true, false) on the next link keeps http.
        xml.SetUseMainServerURL(true, true);
        xml.SetLinkGetCachedSpace(top);
        xml.AddControlArgument("x", 1);
        assertEquals("https://host/app/?open=space&amp;name=top&amp;id=1&amp;cached=true"
                + "&amp;in_hi_userid=" + uid + "&amp;x=1", xml.GetURLAsString());

        ASURL main = new ASURL(child);
        main.SetUseMainServerURL(true, false);
        main.SetLinkGetCachedSpace(top);
        assertTrue(main.GetURLAsString().startsWith("http://host/app/?open=space&name=top&"));

        ASURL external = new ASURL(top);
        external.SetLinkGetCachedSpace(top);
        // The external URL replaces the space link that was set before it, and the anchor has only
        // the given title and no content.
        external.SetLinkToExternalURL("http://example.test/");
        external.SetLinkTitle("T");
        assertEquals("http://example.test/", external.GetURLAsString());
        assertEquals("<a href=\"http://example.test/\" title=\"T\"></a>",
                Render(external.GetURLAsHTMLElement()));

        ASURL noLink = new ASURL(top);
        // Without a link, only the label text is rendered; with neither a link nor a label, the
        // output is empty.
        noLink.SetNoLinkLabelString("no link");
        assertEquals("no link", Render(noLink.GetURLAsHTMLElement()));
        assertEquals("", Render(new ASURL(top).GetURLAsHTMLElement()));

        ASURLContainer cont = new ASURLContainer(top, "child", "C", "P", "&q=1", "Name");
        // The container's non-space pairs ("&q=1") are appended after the control and page pairs.
        String tail = "&control=C&page=P&q=1";
        // CreateFromURLContainer builds the get-if-cached form, and CreateFromURLContainerNew
        // builds the create form. The URL name becomes the title and text of both.
        assertEquals("http://host/app/?open=space&name=child&id=cached&psname=top&psid=1"
                + "&in_hi_userid=" + uid + "&cached=true" + tail,
                ASURL.CreateFromURLContainer(cont).GetURLAsString());
        ASURL fresh = ASURL.CreateFromURLContainerNew(cont);
        assertEquals("http://host/app/?open=space&name=child&psname=top&psid=1&cached=true"
                + "&in_hi_userid=" + uid + tail, fresh.GetURLAsString());
        assertTrue(Render(fresh.GetURLAsHTMLElement()).endsWith(" title=\"Name\">Name</a>"));
        assertEquals(null, ASURL.CreateFromURLContainer(null));
    }

    @Test
    public void MisuseIsRefusedOrIgnored()
    {
        ASURL url = new ASURL(top);
        // A null parent or space is refused with false, and no link is set.
        assertFalse(url.SetLinkCreateNewSpace("x", null));
        assertFalse(url.SetLinkGetSpaceIfCached("x", null));
        assertFalse(url.SetLinkGetCachedSpace(null));
        assertTrue(url.SetLinkGetCachedSpace(top));
        try
        {
            // Once one kind of link has been set, setting another throws an XPException.
            url.SetLinkCreateNewSpace("x", top);
            fail();
        }
        catch (XPException expected)
        {
        }
        // After the URL has been built, later changes to the control, arguments and content are
        // ignored; the anchor stays empty.
        String built = url.GetURLAsString();
        url.SetControl("Z");
        url.AddControlArgument("y", "1");
        url.AddInnerHTMLString("late");
        assertEquals(built, url.GetURLAsString());
        assertEquals("<a href=\"" + built + "\"></a>", Render(url.GetURLAsHTMLElement()));

        ASURL braces = new ASURL(top);
        braces.SetLinkGetCachedSpace(top);
        braces.SetControl("<script>");
        try
        {
            // This control makes the first build throw; a later call returns an empty string.
            braces.GetURLAsString();
            fail();
        }
        catch (XPException expected)
        {
        }
        assertEquals("", braces.GetURLAsString());
    }
}
