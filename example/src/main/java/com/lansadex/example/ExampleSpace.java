/*
 * A concrete top space: it passes no parent and "not a subspace" to the base constructor, which
 * therefore adds it to no space cache.
 */
package com.lansadex.example;

import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;
import com.lansadex.uiinfrastructure.web.ISessionManager;

/**
 * The example application's activity space, a top space.
 */
public class ExampleSpace extends AActivitySpace
{
    public ExampleSpace(String name, int spaceID, ISessionManager userSession, String pageURL)
    {
        super(name, spaceID, null, false, userSession, pageURL);
    }
}
