/*
 * Tests XPCompressionResponse against a real Jetty servlet. Each check stores an action in a
 * static field and sends a request that accepts gzip. It then compares the decoded body and
 * returns the Content-Encoding. The servlet wraps the servlet response, runs the action and closes
 * the wrapper. Any throwable is kept in thrown instead of reaching the container, so tests can
 * assert on it afterwards. The fields are volatile because the test thread writes them and a
 * server thread reads them, and all tests in the class share one server.
 */
package com.lansadex.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lansadex.openfoundation.util.XPIllegalStateException;
import com.lansadex.openfoundation.web.XPResponse;
import com.lansadex.uiinfrastructure.util.HttpCompressionUtil;
import com.lansadex.uiinfrastructure.web.XPCompressionResponse;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Arrays;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.nio.SelectChannelConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class XPCompressionResponseTest
{
    /** What the servlet does with its compression response; what it threw. */
    static volatile Action action;
    /**
     * Reset to null by Run before each request, so it only holds a failure from the latest action.
     */
    static volatile Throwable thrown;
    static Server server;
    static int port;

    /**
     * A functional interface, so each case can be written as a lambda that may throw.
     */
    interface Action
    {
        void Run(XPCompressionResponse out) throws Exception;
    }

    /** Hands each request's compression response, over the real servlet response, to action. */
    public static class ActionServlet extends HttpServlet
    {
        /**
         * Close runs only when the action completes; after a throw the wrapper is left unclosed
         * and the throwable is recorded.
         */
        protected void service(HttpServletRequest req, HttpServletResponse resp) throws IOException
        {
            XPCompressionResponse out = new XPCompressionResponse(new XPResponse(resp),
                    new HttpCompressionUtil(req.getHeader("Accept-Encoding")));
            try
            {
                action.Run(out);
                out.Close();
            }
            catch (Throwable t)
            {
                thrown = t;
            }
        }
    }

    @BeforeClass
    public static void Start() throws Exception
    {
        server = new Server();
        SelectChannelConnector connector = new SelectChannelConnector();
        connector.setHost("127.0.0.1");
        server.addConnector(connector);
        ServletContextHandler context = new ServletContextHandler();
        context.addServlet(ActionServlet.class, "/");
        server.setHandler(context);
        server.start();
        // The port is read after start, once the connector is bound.
        port = connector.getLocalPort();
    }

    @AfterClass
    public static void Stop() throws Exception
    {
        server.stop();
    }

    /**
     * Returns length 'x' characters, which is also length bytes in UTF-8; this makes it easy to
     * hit byte thresholds exactly.
     */
    static String Text(int length)
    {
        char[] chars = new char[length];
        Arrays.fill(chars, 'x');
        return new String(chars);
    }

    /** Runs the action on a request that accepts gzip; returns the Content-Encoding. */
    static String Run(Action a, String expectedBody) throws Exception
    {
        action = a;
        thrown = null;
        // Reuses the other test's helpers, so the body is gunzipped whenever the reply says gzip.
        HttpURLConnection c = ExampleServerTest.Get(port, null, "gzip");
        assertEquals(expectedBody, ExampleServerTest.Body(c));
        return c.getHeaderField("Content-Encoding");
    }

    static void Write(XPCompressionResponse out, String s) throws IOException
    {
        // Writes raw bytes through the output stream rather than the writer methods.
        out.GetOutputStream().write(s.getBytes("UTF-8"));
    }

    @Test
    public void CompressionRules() throws Exception
    {
        final String big = Text(600);
        // 600 bytes written without a flush are compressed.
        assertEquals("gzip", Run(out -> Write(out, big), big));
        // Flushed with 64 bytes or fewer the output goes plain; with more it is compressed.
        assertNull(Run(out -> { Write(out, Text(64)); out.Flush(); Write(out, big); }, Text(64) + big));
        // The same rule at the boundary: one byte more than the plain case.
        assertEquals("gzip", Run(out -> { Write(out, Text(65)); out.Flush(); }, Text(65)));
        // The X-PT-NOCOMPRESSION header turns compression off even for a large body.
        assertNull(Run(out -> { out.AddHeader("X-PT-NOCOMPRESSION", "1"); Write(out, big); }, big));
        // A Content-Encoding set by the code itself is kept, and the body goes out as written.
        assertEquals("identity", Run(out -> {
            out.AddHeader("Content-Encoding", "identity");
            Write(out, big);
        }, big));
        // The content type decides: image/png is sent plain, while application/json is compressed.
        assertNull(Run(out -> { out.SetContentType("image/png"); Write(out, big); }, big));
        assertEquals("gzip", Run(out -> { out.SetContentType("application/json"); Write(out, big); },
                big));
        // None of the actions above threw.
        assertNull(thrown);
    }

    @Test
    public void WriterOutputIsFinishedByClose() throws Exception
    {
        final String line = Text(70);
        // WriteLine adds the platform line separator, so 70 characters plus the separator exceed
        // 64 bytes and are compressed. The servlet's Close has to finish the gzip stream for the
        // body to decode.
        assertEquals("gzip", Run(out -> { out.WriteLine(line); out.Flush(); }, line + System.lineSeparator()));
        assertNull(thrown);
    }

    @Test
    public void WriterAndOutputStreamExcludeEachOther() throws Exception
    {
        // After one of the output stream or the writer is used, asking for the other throws
        // XPIllegalStateException; the servlet records it and nothing is written. The check runs
        // in both orders.
        Run(out -> { out.GetOutputStream(); out.Write('x'); }, "");
        assertTrue(thrown instanceof XPIllegalStateException);
        Run(out -> { out.Write('x'); out.GetOutputStream(); }, "");
        assertTrue(thrown instanceof XPIllegalStateException);
    }
}
