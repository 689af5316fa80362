package com.lansadex.example;

import com.lansadex.uiinfrastructure.statichelpers.ConfigHelper;
import com.lansadex.uiinfrastructure.web.ApplicationManager;
import com.lansadex.uiinfrastructure.web.PerfCounterHelper;
import com.lansadex.uiinfrastructure.web.PerfCounters;
import com.lansadex.uiinfrastructure.web.XPPage;

import java.io.File;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.nio.SelectChannelConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;

/**
 * Starts the example web application on 127.0.0.1, on the port of the setting example.port
 * (8080 when unset).
 */
public class ExampleServer
{
    /**
     * Also used by the tests to start the same application.
     */
    public static final String APPLICATION_NAME = "example";

    public static void main(String[] args) throws Exception
    {
        // A setting that is not a number makes parseInt throw a NumberFormatException before
        // anything starts.
        int port = Integer.parseInt(System.getProperty("example.port", "8080"));
        // The File(URI) conversion needs a file: URL, so varpacks.xml has to be on the classpath
        // as a plain file, not inside a jar.
        String varPackXmlFile = new File(ExampleServer.class.getResource("/varpacks.xml").toURI())
                .getPath();
        Server server = Start(port, APPLICATION_NAME, varPackXmlFile);
        System.out.println("Serving http://127.0.0.1:" + port + "/");
        // Blocks the main thread until the server stops.
        server.join();
    }

    /**
     * Starts the server with the application of the given name and VarPack file; port 0 takes a
     * free port.
     */
    public static Server Start(int port, String applicationName, String varPackXmlFile)
            throws Exception
    {
        Server server = new Server();
        SelectChannelConnector connector = new SelectChannelConnector();
        connector.setHost("127.0.0.1");
        connector.setPort(port);
        server.addConnector(connector);
        // Opening the connector here binds it, so getLocalPort reports the real port (the free one
        // chosen for 0) before the server is started.
        connector.open();
        ConfigHelper.SetApplicationBaseURL("http://127.0.0.1:" + connector.getLocalPort() + "/");

        PerfCounterHelper perfCounterHelper = new PerfCounterHelper();
        perfCounterHelper.Init();
        // The counters are set up before requests arrive, because ExamplePage reads
        // PerfCounters.INSTANCE on every request.
        PerfCounters.StaticInit(perfCounterHelper);

        ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
        context.setContextPath("/");
        context.setInitParameter(XPPage.APPLICATION_NAME, applicationName);
        context.setInitParameter(XPPage.VAR_PACK_XML_FILE_NAME, varPackXmlFile);
        context.addServlet(ExamplePage.class, "/");
        server.setHandler(context);
        try
        {
            // The name and file are read back from the context, so the application made here
            // matches what the servlet context is configured with.
            ApplicationManager.GetInstance().GetApplication(
                    context.getInitParameter(XPPage.APPLICATION_NAME),
                    context.getInitParameter(XPPage.VAR_PACK_XML_FILE_NAME), null);
        }
        catch (ApplicationManager.ApplicationFailedToInitializeException e)
        {
            // The server still starts; the page then shows its fallback greeting.
            System.out.println("The application " + applicationName + " is not initialized: "
                    + e.getMessage());
        }
        server.start();
        return server;
    }
}
