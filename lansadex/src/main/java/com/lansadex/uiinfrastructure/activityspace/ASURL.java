package com.lansadex.uiinfrastructure.activityspace;

import com.lansadex.openfoundation.util.XPConvert;
import com.lansadex.openfoundation.util.XPException;
import com.lansadex.openfoundation.util.XPStringBuilder;
import com.lansadex.openfoundation.util.XPStringUtility;
import com.lansadex.openfoundation.web.XPHttpUtility;
import com.lansadex.openlog.OpenLogService;
import com.lansadex.openlog.OpenLogger;
import com.lansadex.uiinfrastructure.helpers.ConfigService;
import com.lansadex.uiinfrastructure.login.LoginHelper;
import com.lansadex.uiinfrastructure.statichelpers.ConfigHelper;
import com.lansadex.xpshared.htmlelements.HTMLAnchor;
import com.lansadex.xpshared.htmlelements.HTMLElement;
import com.lansadex.xpshared.htmlelements.HTMLException;
import com.lansadex.xpshared.htmlelements.HTMLGenericElement;

/**
 * Builds a link to an activity space. Exactly one SetLink* call creates the anchor, arguments
 * accumulate, and the href is built once on first read and then frozen.
 */
public class ASURL implements ILinkElement
{
    private static OpenLogger log = OpenLogService.GetLogger(
            OpenLogService.GetComponent("UI_Infrastructure"),
            "com.lansadex.uiinfrastructure.activityspace.ASURL");

    /**
     * Null until a SetLink* call creates it.
     */
    private HTMLAnchor m_haElement = null;

    private String m_strControl = null;

    private String m_strLinkTitleLabel = null;

    private String m_strPage = null;

    private String m_strSubSpaceKey = null;
    
    private boolean m_bIsSubSpace = false;
    
    private String m_strTargetSpaceName = null;
    

    // base URL of the space that the URL was constructed in.
    private String m_strCurrentNormalizedBaseURL = null;

    // this is the label to show when there is no link
    private String m_strNoLinkLabel = null;

    // holds query string characters other than the ?.
    private XPStringBuilder m_sbQueryStringPairs = new XPStringBuilder(300);

    // bool to ensure that a link is only set once per URL
    private boolean m_bLinkSet = false;

    /**
     * Once true, the href is final.
     */
    private boolean m_bURLConstructed = false;

    private boolean m_bXMLEncoded = false;

    private boolean m_bUseMainServerURL = false;

    private boolean m_bUseSecureMainServerURL = false;
    
    private String m_externalURL = null;
    
    
    /**
     *  creates an ASURL for the given owning space
     */
    public ASURL(AActivitySpace asOwner)
    {
        // Only logs; construction continues.
        if (!ConfigHelper.IsInitialized()) {
            log.Error("Attempting to create an ASURL before the Application Base URL has" +
                      " been set on the config helper.");
        }
        // Captured once, so the base URL reflects the owner at creation time.
        m_strCurrentNormalizedBaseURL = asOwner.GetCurrentNormalizedBaseURL();
    }
    	    
    /**
     *  appends additional argument
     */
    public void AddControlArgument(String strName, String strValue) 
    {
        // Only string values are URL-encoded, as UTF-8. The int and boolean overloads append their
        // string form directly.
        AddEncodedControlArgument(strName, XPHttpUtility.UrlEncode(strValue, "UTF-8"));
    }

    /**
     *  appends the argument once for each value
     */
    public void AddControlArgument(String strName, String[] strValues) 
    {
        // Each element is checked again by the single-value overload.
        if(m_bURLConstructed) {
            log.Error("Ignoring attempt to change ASURL after URL has been constructed.");
            return;
        }

        if( strValues == null )
        {
            log.Warn("AddControlArgument called with null String[]");
            return;
        }

        for(int i = 0; i < strValues.length; i++) {
            AddControlArgument(strName, strValues[i]);
        }
    }
    
    /**
     * Appends an additional argument, used for ref arguments. Values longer
     * than two characters are replaced by "@" followed by the owner's
     * refString of the value.
     */
    public void AddControlArgument(String strName, String strValue,
            AActivitySpace asOwner)
    {
        // Values of up to two characters, and null, pass through unchanged. For example, "abc"
        // becomes "@" + refString("abc"), which is then URL-encoded like any other value.
        if (strValue != null && strValue.length() > 2)
        {
            StringBuilder refValue = new StringBuilder("@");
            refValue.append(asOwner.refString(strValue));
            strValue = refValue.toString();
        }
        AddControlArgument(strName, strValue);
    }
    /**
     * appends an additional argument
     */
    public void AddControlArgument(String strName, int nValue) {
        AddEncodedControlArgument(strName, XPConvert.ToString(nValue));
    }

    /**
     * appends an additional argument
     */
    public void AddControlArgument(String strName, boolean bValue) {
        AddEncodedControlArgument(strName, XPConvert.ToString(bValue));
    }

    /**
     * appends an argument without any value
     */
    public void AddControlArgument(String strName) {
        if(m_bURLConstructed) {
            log.Error("Ignoring attempt to change ASURL after URL has been constructed.");
            return;
        }
        // Produces "&name=" with an empty value.
        m_sbQueryStringPairs.Append(GetAmpersand() + strName + "=");
    }
    

    /**
     *  Adds an htmlelement as part of the urls link body
     */
    public void AddInnerHTMLElement(HTMLElement element) {
        if(m_bURLConstructed) {
            log.Error("Ignoring attempt to change ASURL after URL has been constructed.");
            return;
        }
        // Requires a prior SetLink* call, since the anchor is created there.
        m_haElement.AddInnerHTMLElement(element);
    }
    

    /**
     *  Adds a string to the urls body 
     */
    public void AddInnerHTMLString(String innerStr)
    {
        if(m_bURLConstructed) {
            log.Error("Ignoring attempt to change ASURL after URL has been constructed.");
            return;
        }
        m_haElement.AddInnerHTMLString(innerStr);
        // The title is set from the raw string, whereas AddInnerHTMLEncodedString sets it
        // HTML-encoded.
        m_haElement.SetTitle(innerStr);
    }
    /**
     *  Adds a string to the urls body after HTML encoding it 
     */
    public void AddInnerHTMLEncodedString(String innerStr)
    {
        if(m_bURLConstructed) {
            log.Error("Ignoring attempt to change ASURL after URL has been constructed.");
            return;
        }
        m_haElement.SetTitle(XPHttpUtility.HtmlEncode(innerStr));
        m_haElement.AddInnerHTMLEncodedString(innerStr);
    }
    
    // recreates an ASURL from an ASURLContainer, linking to the space if cached.
    public static ASURL CreateFromURLContainer(ASURLContainer urlCont) 
    {
        if ( null == urlCont )
        {
            return null;
        }
        // SetLink* must run before AddInnerHTMLString, because the anchor only exists after it.
        ASURL url = new ASURL(urlCont.GetASParent());
        url.SetLinkGetSpaceIfCached(urlCont.GetASSpace(), urlCont.GetASParent());
        url.SetControl(urlCont.GetControl());
        url.SetDisplayPage(urlCont.GetPage());
        url.AddQueryStringParams(urlCont.GetNonASQSPairs());
        try
        {
            url.AddInnerHTMLString(urlCont.GetURLName());
        } catch ( HTMLException he )
        {
            log.Error(he,"Failed to set name on ASURL.");
        }
        return url;
    }
    
    // recreates an ASURL from an ASURLContainer, linking to a new space.
    public static ASURL CreateFromURLContainerNew(ASURLContainer urlCont) 
    {
        if ( null == urlCont )
        {
            return null;
        }
        ASURL url = new ASURL(urlCont.GetASParent());
        url.SetLinkCreateNewSpace(urlCont.GetASSpace(), urlCont.GetASParent());
        url.SetControl(urlCont.GetControl());
        url.SetDisplayPage(urlCont.GetPage());
        url.AddQueryStringParams(urlCont.GetNonASQSPairs());
        try
        {
        url.AddInnerHTMLString(urlCont.GetURLName());
      } catch ( HTMLException he )
        {
            log.Error(he,"Failed to set name on ASURL.");
        }
        return url;
    }
    
    /**
     *  Return the base URL with query parameters suffixed to it, as an HTMLElement
     */
    public HTMLElement GetURLAsHTMLElement() {
        // With no SetLink* call, only the no-link label is returned, even if an external URL was
        // set.
        if(null == m_haElement) {
            return new HTMLGenericElement(m_strNoLinkLabel);
        }
        ConstructURL();
        // The external URL replaces the built href after construction, so the markup-brace check
        // is not applied to it.
        if (m_externalURL != null )
        	m_haElement.SetHRef(m_externalURL);
        return m_haElement;
    }

    /**
     *  Return the base URL with query parameters suffixed to it, as a String
     */
    public String GetURLAsString() {
    	// Returns without constructing, so later mutators are still accepted.
    	if (m_externalURL != null)
    		return m_externalURL;
    	// With no SetLink* call there is no link, and the no-link label is returned, as in
    	// GetURLAsHTMLElement.
    	if (null == m_haElement)
    		return m_strNoLinkLabel;
    	
        ConstructURL();
        return m_haElement.GetHRef();
    }

    /**
     *  sets what the control query string param should equal
     * this parameter must be set before GetURL is called
     */
    public void SetControl(String strControl) 
    {
        if(m_bURLConstructed) {
            log.Error("Ignoring attempt to change ASURL after URL has been constructed.");
            return;
        }

        m_strControl = strControl;
    }

    /**
     *  sets what the page query string param should equal
     */
    public void SetDisplayPage(String strPage) 
    {
        if(m_bURLConstructed) {
            log.Error("Ignoring attempt to change ASURL after URL has been constructed.");
            return;
        }

        m_strPage = strPage;
    }

    /**
     *  sets the image base so that icons used in the link will be able
     * to find their resources
     */
    public void SetImgBaseUrl(String strImageBaseURL) {
        // Requires a prior SetLink* call and is not blocked after construction.
        m_haElement.SetImgBaseUrl(strImageBaseURL);
    }

    public void SetNoLinkLabelString(String label) 
    {
        m_strNoLinkLabel = label;
    }
    /** Sets the title of the generated link
     */
    public void SetLinkTitle(String label) 
    {
        m_strLinkTitleLabel = label;
    }
    
    /**
     * The secure flag only matters when bUse is true; the main server URL ignores the target space
     * and subspace.
     */
    public void SetUseMainServerURL(boolean bUse, boolean bIsSecure) 
    {
        m_bUseMainServerURL = bUse;
        m_bUseSecureMainServerURL = bIsSecure;
    }
    
    public void SetXMLEncoding(boolean bXML) 
    {
        // Only affects pieces appended after this call; see GetAmpersand.
        m_bXMLEncoded = bXML;
    }
    
    /**
     *  Sets the url to apply to the target of the link
     */
    public boolean SetLinkCreateNewSpace(String strSpace,
                                        AActivitySpace parent) 
    {
        // A null parent returns false before the link is marked set, so another SetLink* call is
        // still allowed.
        if ( parent == null )
        {
            log.Error("Attempting to use SetLinkCreateNewSpace method with a null parent AActivitySpace.");
            return false;
        }
        
        // A second SetLink* call on the same URL throws rather than replacing the link.
        if(m_bLinkSet) {
            log.Error("Attempting to use SetLinkCreateNewSpace method on an URL that has already had the space set");
            throw new XPException("Attempting to use SetLinkCreateNewSpace method on an URL that has already had the space set");
        }
        m_bLinkSet = true;


        // An empty name is only warned about and still goes into the URL as "name=".
        if(null == strSpace || "".equals(strSpace)) {
            log.Warn("Attempting to use SetLinkCreateNewSpace method with a null or empty space name.");
        }
        m_strTargetSpaceName = strSpace;

        String sURL = "open=space" + GetAmpersand() + "name=" + strSpace + GetAmpersand() + "psname=" + parent.GetName() +  GetAmpersand() +
                    "psid=" + parent.GetSpaceID();
        sURL += GetAmpersand() + "cached=" + XPConvert.ToString(true);
        sURL += GetAmpersand() + "in_hi_userid=" + LoginHelper.INSTANCE.GetUserSessionID(parent.GetUserSession());
        m_haElement =  new HTMLAnchor(sURL);
        return true;
    }

    
    /**
     *  Sets the url to apply to the target of the link
     */
    public boolean SetLinkGetCachedSpace(AActivitySpace space)
    {
        if ( space == null )
        {
            log.Error("Attempting to use SetLinkGetCachedSpace method with a null AActivitySpace.");
            return false;
        }
        
        if(m_bLinkSet) {
            log.Error("Attempting to use SetLinkGetCachedSpace method on an URL that has already had the space set");
            throw new XPException("Attempting to use SetLinkGetCachedSpace method on an URL that has already had the space set");
        }
        m_bLinkSet = true;


            AActivitySpace parent = space.GetParentSpace();
            
            m_strTargetSpaceName = space.GetName();
            
            m_bIsSubSpace = space.IsSubSpace();

            String sURL = "open=space" + GetAmpersand() + "name=" + space.GetName() +
                    GetAmpersand() + "id=" + space.GetSpaceID();
            // The parent is null for a space without one, and then psname and psid are omitted.
            if(parent != null)
            {
                sURL+= GetAmpersand() + "psname=" + parent.GetName() +  GetAmpersand() +
                       "psid=" + parent.GetSpaceID();
            }
            sURL += GetAmpersand() + "cached=" + XPConvert.ToString(true);
            sURL += GetAmpersand() + "in_hi_userid=" + LoginHelper.INSTANCE.GetUserSessionID(space.GetUserSession());
            m_haElement =  new HTMLAnchor(sURL);
        return true;
    }
    
    /**
     *  Sets the url to apply to the target of the link
     */
    public boolean SetLinkGetSpaceIfCached( String strSpace,
                                            AActivitySpace parent)
    {
        if ( parent == null )
        {
            log.Error("Attempting to use SetLinkGetSpaceIfCached method with a null parent AActivitySpace.");
            return false;
        }
        
        if(m_bLinkSet) {
            log.Error("Attempting to use SetLinkGetSpaceIfCached method on an URL that has already had the space set");
            throw new XPException("Attempting to use SetLinkGetSpaceIfCached method on an URL that has already had the space set");
        }
        m_bLinkSet = true;


        if(null == strSpace || "".equals(strSpace)) {
            log.Warn("Attempting to use SetLinkGetSpaceIfCached method with a null or empty space name.");
        }
        m_strTargetSpaceName = strSpace;

        // The id is the literal "cached", not a space ID.
        String sURL = "open=space" + GetAmpersand() + "name=" + strSpace + GetAmpersand() +
                    "id=cached";
        if(null != parent)
        {
            sURL += GetAmpersand() + "psname=" + parent.GetName() +  GetAmpersand() +
                    "psid=" + parent.GetSpaceID();
            sURL += GetAmpersand() + "in_hi_userid=" + LoginHelper.INSTANCE.GetUserSessionID(parent.GetUserSession());
            // This overwrites any subspace flag set earlier, which is why IsSubSpace and
            // SetSubSpaceKey must follow the SetLink* call. With no cache under "SandboxASCache",
            // the flag keeps its prior value.
            ASCache myCache = (ASCache) parent.GetSubSession().GetAttribute("SandboxASCache");
            if(null != myCache) 
            {
                m_bIsSubSpace = myCache.GetSpaceIsSubSpace(strSpace);
            }
        }
        sURL += GetAmpersand() + "cached=" + XPConvert.ToString(true);
        m_haElement =  new HTMLAnchor(sURL);
        return true;
    }
    
    /**
     *  Sets the subspace key to use
     *  the subspace key must be set immediately after calling SetLink*
     */
    public void SetSubSpaceKey(String sSubSpaceKey) 
    {
        if(m_bURLConstructed) {
            log.Error("Ignoring attempt to change ASURL after URL has been constructed.");
            return;
        }
        m_strSubSpaceKey = sSubSpaceKey;
        // A null key becomes "". An empty key does not clear a subspace flag already set.
        if(null == sSubSpaceKey) {
            m_strSubSpaceKey = "";
        }
        if(!"".equals(m_strSubSpaceKey)) {
            m_bIsSubSpace = true;
        }
    }

    /**
     *  Makes the url to apply to a subspace
     *  this parameter must be set immediately after calling SetLink*
     */
    public void IsSubSpace() {
        // Must follow SetLink*, because SetLinkGetCachedSpace and SetLinkGetSpaceIfCached assign
        // this flag themselves.
        m_bIsSubSpace = true;
    }




    /**
     * private helper, appends query string param to query string, using an XML encoded ampersand if (m_bXMLEncoded == true)
     */
    private void AddEncodedControlArgument(String strName, String strValue)
    {
        if(m_bURLConstructed) {
            log.Error("Ignoring attempt to change ASURL after URL has been constructed.");
            return;
        }

        m_sbQueryStringPairs.Append(GetAmpersand());
        m_sbQueryStringPairs.Append(strName).Append("=").Append(strValue);
    }
    
    /**
     * private helper, add an already escaped raw string to the query string.
     */
    private void AddQueryStringParams(String queryStrParams) 
    {
        // Appended raw, with no separator and no constructed-state check, so the caller's string
        // must carry its own leading ampersand.
        m_sbQueryStringPairs.Append(queryStrParams);
    }
    private String getBaseURL( String strTargetSpaceName, boolean bIsSubSpace)
    {
        if(m_bUseMainServerURL) {
            return ConfigService.getInstance().GetMainServerApplicationURL(m_bUseSecureMainServerURL);
        }
        return ConfigService.getInstance().GetApplicationBaseURLToAS(m_strCurrentNormalizedBaseURL, strTargetSpaceName, bIsSubSpace);
    }
    
    /**
     * Builds the href in a fixed order: base URL, link pairs, subspace, control, page, then extra
     * pairs. For example: base +
     * "open=space&name=A&id=cached&...&cached=true&subspace=K&control=C&page=P&x=1". A missing
     * SetLink* call is only logged here.
     */
    private void ConstructURL()
    {
        if(!m_bLinkSet) 
        {
            log.Error("Attempting to get URL without properly constructing it. You must call a SetSpace* method before getting the result of this URL.");
        }

        if(m_bURLConstructed) {
            return;
        }
        // The flag is set before the href is built, so repeated calls never prefix the base URL
        // twice, and every mutator called afterwards is ignored.
        m_bURLConstructed = true;


        // prefix it with the base URL
        if(null != m_strSubSpaceKey && !"".equals(m_strSubSpaceKey))
        {
        	// The base URL is joined directly to the link pairs with no separator added.
        	m_haElement.SetHRef(getBaseURL(m_strTargetSpaceName, m_bIsSubSpace) + m_haElement.GetHRef()+ GetAmpersand() + "subspace=" + m_strSubSpaceKey);
        }
        else
        {
        	m_haElement.SetHRef(getBaseURL(m_strTargetSpaceName, m_bIsSubSpace) + m_haElement.GetHRef());
        }

        // add the control parameter
        if(null != m_strControl) 
        {
            m_haElement.SetHRef(m_haElement.GetHRef() + GetAmpersand() + "control=" + m_strControl );
        }

        // add the page parameter
        if(null != m_strPage) 
        {
            m_haElement.SetHRef(m_haElement.GetHRef() + GetAmpersand() + "page=" + m_strPage );
        }

        // Each stored pair already begins with its ampersand, so the pairs are appended as they
        // are.
        m_haElement.SetHRef(m_haElement.GetHRef() + m_sbQueryStringPairs.ToString());
        if( null != m_strLinkTitleLabel )
        {
            // Applied during construction, after any title set by the AddInnerHTML*String methods.
            m_haElement.SetTitle(m_strLinkTitleLabel);
        }
        
        // The '<' and '>' check runs on the finished href. On failure the href is cleared before
        // throwing, and because the constructed flag is already set, later calls return at once
        // and GetURLAsString yields an empty string.
        String strURL = m_haElement.GetHRef();
        if (StringContainsMarkUpBraces(strURL))
        {
            log.Error("URL could not be constructed due to presence of a '<' or a '>' character in the URL: " + strURL);
            m_haElement.SetHRef( "" );
            throw new XPException("URL could not be constructed due to presence of a '<' or a '>' character in the URL: " + strURL);
        }
    }

    /**
     * The separator is fixed into the text when each piece is appended. SetXMLEncoding must
     * therefore come before any SetLink* or AddControlArgument call, or the URL mixes "&" and
     * "&amp;".
     */
    private String GetAmpersand() {
        if(m_bXMLEncoded) {
            return "&amp;";
        }
        return "&";
    }
    /**
     * helper method to determine if a string contains any mark up braces
     * @param _strStringIn
     * @return true if the string contain '<' or '>'
     */
    private static final boolean StringContainsMarkUpBraces(String _strStringIn)
    {
        if ((XPStringUtility.IndexOf(_strStringIn, '<') == -1) && (XPStringUtility.IndexOf(_strStringIn, '>') == -1))
        {
            return false;
        }
        else
        {
            return true;
        }
    }

	/**
	 * Takes precedence in both getters and is accepted at any time.
	 */
	public boolean SetLinkToExternalURL(String externalUrl) {
		m_externalURL = externalUrl;
		return true;
	}

    
}
