package com.lansadex.uiinfrastructure.login;

import com.lansadex.uiinfrastructure.web.ISessionManager;

import java.util.UUID;

/**
 * Identifies user sessions.
 */
public class LoginHelper
{
    public static final LoginHelper INSTANCE = new LoginHelper();

    private static final String USER_SESSION_ID_KEY = "UserSessionID";

    /**
     * The ID of the user session, made on first use and kept in that session.
     */
    public String GetUserSessionID(ISessionManager userSession)
    {
        synchronized (userSession)
        {
            String id = (String)userSession.GetAttribute(USER_SESSION_ID_KEY);
            if (id == null)
            {
                id = UUID.randomUUID().toString();
                userSession.SetAttribute(USER_SESSION_ID_KEY, id);
            }
            return id;
        }
    }
}
