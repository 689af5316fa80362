/*
 * Serves one HTML page per request. It counts the visits of the session, reads a greeting from the
 * example VarPack when an application is passed in, and shows the open-session counter. It also
 * adds a link that opens a "details" space under a "home" space. The page is built as an HTMLDiv
 * tree and rendered straight into a response wrapper, which compresses according to the request's
 * Accept-Encoding header. The wrapper is then flushed and closed.
 */
package com.lansadex.example;

import com.lansadex.openfoundation.web.IXPRequest;
import com.lansadex.openfoundation.web.IXPResponse;
import com.lansadex.openfoundation.web.XPRequest;
import com.lansadex.uiinfrastructure.activityspace.ASURL;
import com.lansadex.uiinfrastructure.util.HttpCompressionUtil;
import com.lansadex.uiinfrastructure.web.IApplication;
import com.lansadex.uiinfrastructure.web.ISessionManager;
import com.lansadex.uiinfrastructure.web.IXPPage;
import com.lansadex.uiinfrastructure.web.PerfCounters;
import com.lansadex.uiinfrastructure.web.XPCompressionResponse;
import com.lansadex.uiinfrastructure.web.XPPage;
import com.lansadex.xpshared.htmlelements.HTMLDiv;
import com.lansadex.xpshared.htmlelements.HTMLElement;
import com.lansadex.xpshared.htmlelements.HTMLH1;
import com.lansadex.xpshared.htmlelements.HTMLP;

import javax.servlet.http.HttpServletRequest;

/**
 * The example page: the visit count of the session, a VarPack value, the open-session count and
 * a link to another activity space, compressed as the request accepts.
 */
public class ExamplePage extends XPPage implements IXPPage
{
    private static final String VISITS_KEY = "visits";

    public IXPPage GetXPPage()
    {
        return this;
    }

    public void DoService(IXPRequest request, IXPResponse response, ISessionManager sessionData,
            IApplication appData)
    {
        // The cast gives access to the servlet request, which is needed for the Accept-Encoding
        // header and the request URL; any other IXPRequest implementation fails here with a
        // ClassCastException.
        HttpServletRequest httpRequest = ((XPRequest)request).GetUnderlyingObject();
        // Everything is written through out rather than response, so the compression choice made
        // from the header applies to the whole page.
        XPCompressionResponse out = new XPCompressionResponse(response,
                new HttpCompressionUtil(httpRequest.getHeader("Accept-Encoding")));
        out.SetContentType("text/html; charset=UTF-8");

        Integer visits = (Integer)sessionData.GetAttribute(VISITS_KEY);
        // The first request of a session finds no attribute and stores 1; each later request
        // stores one more, so the second page shows 2.
        visits = (visits == null) ? 1 : visits + 1;
        sessionData.SetAttribute(VISITS_KEY, visits);
        // This fallback is what the page shows when appData is null, as the test with a missing
        // VarPack class expects.
        Object greeting = "none (the application is not initialized)";
        if (appData != null)
        {
            greeting = appData.GetVarPackManager().GetVariablePackage(ExampleVarPack.ID)
                    .GetVarPackValue("greeting");
        }

        HTMLDiv page = new HTMLDiv();
        HTMLH1 title = new HTMLH1();
        title.AddInnerHTMLString("Example portal page");
        page.AddInnerHTMLElement(title);
        page.AddInnerHTMLElement(Paragraph("Visits in this session: " + visits));
        page.AddInnerHTMLElement(Paragraph("VarPack greeting: " + greeting));
        page.AddInnerHTMLElement(Paragraph("Open sessions: "
                + PerfCounters.INSTANCE.GetOpenSessions()));

        // The space is a top space with id 1 whose page URL is this request's URL; the test
        // expects the link to carry psname=home&psid=1.
        ExampleSpace home = new ExampleSpace("home", 1, sessionData,
                httpRequest.getRequestURL().toString());
        ASURL link = new ASURL(home);
        // With XML encoding on, the separators in the href come out as "&amp;".
        link.SetXMLEncoding(true);
        link.SetLinkCreateNewSpace("details", home);
        link.SetControl("details");
        link.AddInnerHTMLEncodedString("Open the details space");
        HTMLP linkParagraph = new HTMLP();
        linkParagraph.AddInnerHTMLElement(link.GetURLAsHTMLElement());
        page.AddInnerHTMLElement(linkParagraph);

        // A null builder makes every element write its bytes straight to out's output stream.
        page.AppendHTML(null, out);
        out.Flush();
        out.Close();
    }

    /**
     * Encodes the text before adding it, so values such as the greeting are HTML-encoded in the
     * page.
     */
    private static HTMLElement Paragraph(String text)
    {
        HTMLP p = new HTMLP();
        p.AddInnerHTMLEncodedString(text);
        return p;
    }
}
