/*
 * Servlet base class that resolves one application in init from a context init parameter and then,
 * for each request, wraps the servlet request and response, binds the session and hands them to
 * the page returned by GetXPPage. Over HTTPS, when the session attribute SECURITYMODE is "1", it
 * sends a secure JSESSIONID cookie for a new session and marks the session, so the next secure
 * request sends the cookie again and clears the mark. The wrappers always drop their servlet
 * objects when a request ends.
 */
package com.lansadex.uiinfrastructure.web;

import com.lansadex.openfoundation.web.IXPRequest;
import com.lansadex.openfoundation.web.IXPResponse;
import com.lansadex.openfoundation.web.XPRequest;
import com.lansadex.openfoundation.web.XPResponse;
import com.lansadex.openfoundation.web.XPSession;

import javax.servlet.ServletContext;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Base class for all HTTP page managers.
 * 
 *
 */
public abstract class XPPage extends HttpServlet
{
    public static final String VAR_PACK_XML_FILE_NAME = "PTVarPackXMLFileName";
    public static final String APPLICATION_NAME = "PTApplicationName";
    public static final String PORTAL_NAME = "PTPortalName";
    public static final String PORTAL_VERSION = "PTPortalVersion";

    private IApplication application = null;
    
    private static final String SESSION_KEY_NEWSESSIONIDCOOKIE = "NEWSESSIONIDCOOKIE";
    public static final String SESSION_KEY_SECURITYMODE = "SECURITYMODE";
    private static final String COOKIE_NAME_SESSIONID = "JSESSIONID";
    
	public abstract IXPPage GetXPPage();
	public XPPage() 
	{
		super();
		
	}
	/**
	 * A missing init parameter is looked up as the empty application name, and any failure leaves
	 * application null, so service then passes a null application to the page.
	 */
	public void init()
	{
		ServletContext context = getServletContext();
		String strApplicationName = null;
		try
		{
			strApplicationName = context.getInitParameter(APPLICATION_NAME);
			if(null == strApplicationName)
			{
				strApplicationName = "";
			}
			application = ApplicationManager.GetInstance().GetApplication(strApplicationName);
		} 
		catch( Exception e )
		{
			System.out.println("********** FATAL ERROR: FAILED TO GET THE IAPPLICATION. Please run the diagnostic tool. **********");
			application = null;
		} 
	}

    /**
     * Runs after the page has served the request, so SECURITYMODE may have been set during that
     * processing; it acts only on secure requests that did not carry a valid session id.
     * Exceptions are swallowed so cookie handling never fails a request that was already served.
     */
    private static void CheckAndSetInitialSessionIDCookie(HttpServletRequest request,
            HttpServletResponse response)
    {
        if(!request.isSecure())
        {
            return;
        }
        
        try
        {
            if(!request.isRequestedSessionIdValid())
            {
                HttpSession session = request.getSession();
                if(IsSecurityModeOne(session))
                {
                    session.setAttribute( SESSION_KEY_NEWSESSIONIDCOOKIE, "" );
                    response.addCookie(CreateSessionIDCookie(
                            request.getSession().getId(), request.getContextPath()));
                }    
            }
        } 
        catch(Exception e)
        {
            //Nothing to be done.
        }
    }
    /**
     * Runs before the page and calls getSession first, which creates a session if none exists,
     * even for a non-secure request; the NEWSESSIONIDCOOKIE mark from the previous request makes
     * it resend the cookie once and then remove the mark.
     */
    private static void CheckSessionIDCookie(HttpServletRequest request, HttpServletResponse response)
    {
        HttpSession session = request.getSession();

        if(!request.isSecure())
        {
            return;
        }
        
        try
        {
            if(null != session.getAttribute(SESSION_KEY_NEWSESSIONIDCOOKIE))
            {
                if(IsSecurityModeOne(session))
                {
                    session.removeAttribute(SESSION_KEY_NEWSESSIONIDCOOKIE);
                    response.addCookie(CreateSessionIDCookie(
                            request.getSession().getId(), request.getContextPath()));
                }
    
            }
        } 
        catch(Exception e)
        {
            //Nothing to be done.
        }
    }

    /**
     * A null or empty context path becomes "/", for example a root context "" gives path "/"; max
     * age -1 keeps the cookie only for the browser session, and the secure flag limits it to
     * HTTPS.
     */
    private static Cookie CreateSessionIDCookie(String sSessionID, String sRequestContextPath)
    {
        Cookie myCookie;

        String sContextPath = sRequestContextPath;
        if( (null == sContextPath) || (0 == sContextPath.length()) )
        {
            sContextPath = "/";
        }
        
        myCookie = new Cookie(COOKIE_NAME_SESSIONID, sSessionID);
        myCookie.setSecure(true);
        myCookie.setMaxAge(-1);
        myCookie.setPath(sContextPath);
        
        return myCookie;
    }
    
    /**
     * Only the exact string "1" counts; a missing attribute or any other value gives false, and a
     * non-String value throws ClassCastException, which both callers catch.
     */
    private static boolean IsSecurityModeOne(HttpSession session)
    {
        String sSecurityMode = (String)session.getAttribute(SESSION_KEY_SECURITYMODE);
        if(  (null != sSecurityMode) &&
             (sSecurityMode.equals("1"))
           )
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    protected void service(HttpServletRequest request,HttpServletResponse response)
    {
        CheckSessionIDCookie(request, response);
        
        //Construct the Request and Response objects.
        IXPRequest xpRequest = new XPRequest(request, false);
        IXPResponse xpResponse = new XPResponse(response);
        boolean bProcessed = false;
        try
        {
            HttpSession session = request.getSession();
            ISessionManager sessionManager = SessionManagerFactory.GetSessionManager(session);
            SessionListener.GetSessionListener().Bind(session);
            // With no application the page is still served, but the cookie and abandon steps below
            // are skipped.
            if (application == null) {
                 IXPPage xpPage = GetXPPage();
                 xpPage.DoService(xpRequest, xpResponse, sessionManager, null);
                 bProcessed = true;
            }
            
            if(!bProcessed)
            {                  
                IXPPage xpPage = GetXPPage();
                xpPage.DoService(xpRequest, xpResponse, sessionManager, application);
                bProcessed = true; 
                
                CheckAndSetInitialSessionIDCookie(request, response);

                if(sessionManager.IsAbandoned())
                {
                    XPSession xpSession = new XPSession(session);
                    xpSession.Abandon();
                }
            }
        }
        catch(Exception e)
        {
            System.out.println("* ERROR: Exception in XPRequest handling: " + e.getMessage() );
            // The fallback runs only if DoService did not complete, serving the page again with no
            // session manager or application; a failure after DoService completed, such as in
            // Abandon, is only logged.
            if(!bProcessed)
            {                   
                IXPPage xpPage = GetXPPage();
                xpPage.DoService(xpRequest, xpResponse, null, null);
                bProcessed = true; 
            }
        }
        finally
        {   
            //Release the underlying servlet objects.
            xpResponse.ClearUnderlyingObject();
            // Runs on every path, including when the fallback DoService throws.
            xpRequest.ClearUnderlyingObject();
        }
    }
}
