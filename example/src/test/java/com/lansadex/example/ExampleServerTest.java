/*
 * Starts the example server on a free port and checks it over real HTTP. The tests cover visit
 * counting across the session cookie, the VarPack greeting and space link in the page, and the
 * Content-Encoding chosen from Accept-Encoding. They also check the Secure flag on cookies for a
 * forwarded HTTPS request in security mode one, and the fallback page when the application cannot
 * initialize. Each test starts its own server through Start, which stores it in the field so the
 * @After method can stop it.
 */
package com.lansadex.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lansadex.openfoundation.web.IXPRequest;
import com.lansadex.openfoundation.web.IXPResponse;
import com.lansadex.openfoundation.web.XPRequest;
import com.lansadex.uiinfrastructure.web.ApplicationManager;
import com.lansadex.uiinfrastructure.web.IApplication;
import com.lansadex.uiinfrastructure.web.ISessionManager;
import com.lansadex.uiinfrastructure.web.XPPage;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Scanner;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

import org.eclipse.jetty.server.AbstractConnector;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.junit.After;
import org.junit.Test;

public class ExampleServerTest
{
    /**
     * Set by Start and stopped after each test.
     */
    Server server;

    @After
    public void Stop() throws Exception
    {
        server.stop();
    }

    int StartExample() throws Exception
    {
        String xml = new File(ExampleServer.class.getResource("/varpacks.xml").toURI()).getPath();
        return Start(ExampleServer.APPLICATION_NAME, xml);
    }

    int Start(String applicationName, String xml) throws Exception
    {
        // Port 0 makes the connector pick a free port; the connector reports the port it actually
        // bound.
        server = ExampleServer.Start(0, applicationName, xml);
        return server.getConnectors()[0].getLocalPort();
    }

    /**
     * A null cookie or encoding leaves that header unset. The request is only sent when the
     * response is first read.
     */
    static HttpURLConnection Get(int port, String cookie, String acceptEncoding) throws IOException
    {
        HttpURLConnection c = (HttpURLConnection)new URL("http://127.0.0.1:" + port + "/")
                .openConnection();
        if (cookie != null)
            c.setRequestProperty("Cookie", cookie);
        if (acceptEncoding != null)
            c.setRequestProperty("Accept-Encoding", acceptEncoding);
        return c;
    }

    /** The body, inflated as its Content-Encoding says. */
    static String Body(HttpURLConnection c) throws IOException
    {
        // Reading the input stream sends the request.
        InputStream in = c.getInputStream();
        String encoding = c.getHeaderField("Content-Encoding");
        if ("gzip".equals(encoding))
            in = new GZIPInputStream(in);
        else if ("deflate".equals(encoding))
            in = new InflaterInputStream(in);
        // The "\A" delimiter makes the whole stream a single token; an empty body has no token, so
        // "" is returned.
        Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
        return scanner.hasNext() ? scanner.next() : "";
    }

    @Test
    public void SessionCountsVisitsAndShowsVarPack() throws Exception
    {
        int port = StartExample();
        HttpURLConnection first = Get(port, null, null);
        String page = Body(first);
        // Keeps only the name=value part of the cookie, dropping attributes such as Path, so it
        // can be sent back as a Cookie header.
        String cookie = first.getHeaderField("Set-Cookie").split(";")[0];
        assertTrue(page, page.contains("Visits in this session: 1"));
        assertTrue(page.contains("VarPack greeting: Hello from the example VarPack"));
        // The session made by this request is the only one open on the new server.
        assertTrue(page.contains("Open sessions: 1"));
        assertTrue(page.contains("<a href=\"http://127.0.0.1:" + port
                + "/?open=space&amp;name=details&amp;psname=home&amp;psid=1"));

        // Sending the cookie back reuses the session, so the count rises to 2 while the number of
        // open sessions stays at 1.
        page = Body(Get(port, cookie, null));
        assertTrue(page.contains("Visits in this session: 2"));
        assertTrue(page.contains("Open sessions: 1"));
    }

    @Test
    public void PageIsCompressedAsAccepted() throws Exception
    {
        int port = StartExample();
        // Each pair is an Accept-Encoding value and the Content-Encoding expected in reply: gzip
        // wins when both are offered, and deflate alone gives deflate. gzip refused with q=0
        // alongside only br gives no compression, and so does a missing header.
        String[][] cases = { { "gzip, deflate", "gzip" }, { "deflate", "deflate" },
                { "gzip;q=0, br", null }, { null, null } };
        for (String[] c : cases)
        {
            HttpURLConnection connection = Get(port, null, c[0]);
            String page = Body(connection);
            assertEquals(c[0], c[1], connection.getHeaderField("Content-Encoding"));
            // Body inflates the reply first, so the same markup is expected whatever the encoding.
            assertTrue(page.startsWith("<div><h1>Example portal page</h1>"));
            assertTrue(page.endsWith("</a></p></div>"));
        }
    }

    /** A page that puts its session in security mode one and writes nothing. */
    public static class SecurityModeOnePage extends ExamplePage
    {
        /**
         * Marks the servlet session directly and writes no body, so the only output is the
         * container's response headers.
         */
        public void DoService(IXPRequest request, IXPResponse response,
                ISessionManager sessionData, IApplication appData)
        {
            ((XPRequest)request).GetUnderlyingObject().getSession()
                    .setAttribute(XPPage.SESSION_KEY_SECURITYMODE, "1");
        }
    }

    @Test
    public void SecureRequestInSecurityModeOneGetsSecureSessionCookie() throws Exception
    {
        // With forwarded headers honoured, the X-Forwarded-Proto value of https makes Jetty treat
        // the request as secure.
        int port = StartExample();
        ((AbstractConnector)server.getConnectors()[0]).setForwarded(true);
        ((ServletContextHandler)server.getHandler()).addServlet(SecurityModeOnePage.class, "/one");
        HttpURLConnection c = (HttpURLConnection)new URL("http://127.0.0.1:" + port + "/one")
                .openConnection();
        c.setRequestProperty("X-Forwarded-Proto", "https");
        // The page's session ID cookie takes the place of the container's one of the same name.
        List<String> cookies = c.getHeaderFields().get("Set-Cookie");
        // Every Set-Cookie header sent back must carry the Secure attribute.
        for (String cookie : cookies)
            assertTrue(cookie, cookie.contains(";Secure"));
    }

    @Test
    public void MissingVarPackClassLeavesNoApplication() throws Exception
    {
        // The VarPack file names a class that does not exist, so the application cannot
        // initialize.
        File xml = File.createTempFile("varpacks", ".xml");
        xml.deleteOnExit();
        FileWriter writer = new FileWriter(xml);
        writer.write("<varpacks><varpack class=\"com.lansadex.example.NoSuchVarPack\"/></varpacks>");
        writer.close();
        // Start only prints the initialization failure, so the server still comes up on the
        // returned port.
        int port = Start("broken", xml.getPath());
        try
        {
            // Asking for the failed application again must throw.
            ApplicationManager.GetInstance().GetApplication("broken");
            fail();
        }
        catch (ApplicationManager.ApplicationFailedToInitializeException expected)
        {
        }
        // The page still renders and shows the greeting fallback for the missing application.
        String page = Body(Get(port, null, null));
        assertTrue(page.contains("VarPack greeting: none (the application is not initialized)"));
    }
}
