package com.lansadex.uiinfrastructure.activityspace;

import com.lansadex.uiinfrastructure.web.ISessionManager;

/**
 * Base of the activity spaces. A space made with a parent adds itself to the ASCache kept in the
 * parent's subsession under "SandboxASCache".
 */
public abstract class AActivitySpace
{
    private static final String AS_CACHE_KEY = "SandboxASCache";

    private String m_strName;
    private int m_nSpaceID;
    private AActivitySpace m_asParent;
    private boolean m_bIsSubSpace;
    private ISessionManager m_UserSession;
    private String m_strCurrentNormalizedBaseURL;

    /**
     * @param parent the parent space, null for a top space
     * @param currentNormalizedBaseURL the URL of the space's page
     */
    protected AActivitySpace(String name, int spaceID, AActivitySpace parent, boolean isSubSpace,
            ISessionManager userSession, String currentNormalizedBaseURL)
    {
        m_strName = name;
        m_nSpaceID = spaceID;
        m_asParent = parent;
        m_bIsSubSpace = isSubSpace;
        m_UserSession = userSession;
        m_strCurrentNormalizedBaseURL = currentNormalizedBaseURL;
        if (parent != null)
        {
            ISessionManager parentSubSession = parent.GetSubSession();
            synchronized (parentSubSession)
            {
                ASCache cache = (ASCache)parentSubSession.GetAttribute(AS_CACHE_KEY);
                if (cache == null)
                {
                    cache = new ASCache();
                    parentSubSession.SetAttribute(AS_CACHE_KEY, cache);
                }
                cache.AddSpace(this);
            }
        }
    }

    public String GetName()
    {
        return m_strName;
    }

    public int GetSpaceID()
    {
        return m_nSpaceID;
    }

    public AActivitySpace GetParentSpace()
    {
        return m_asParent;
    }

    public boolean IsSubSpace()
    {
        return m_bIsSubSpace;
    }

    public ISessionManager GetUserSession()
    {
        return m_UserSession;
    }

    public String GetCurrentNormalizedBaseURL()
    {
        return m_strCurrentNormalizedBaseURL;
    }

    /**
     * The user session's subsession for this space.
     */
    public ISessionManager GetSubSession()
    {
        return m_UserSession.GetSubSession(m_strName + ":" + m_nSpaceID);
    }

    /**
     * Stores the value in the subsession and returns its key, so that "@key" in a link refers back
     * to the value.
     */
    public String refString(String value)
    {
        return GetSubSession().SetAttribute(value);
    }
}
