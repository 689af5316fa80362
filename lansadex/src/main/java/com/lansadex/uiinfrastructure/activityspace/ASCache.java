package com.lansadex.uiinfrastructure.activityspace;

import java.util.HashMap;

/**
 * The spaces made under one parent, by name.
 */
public class ASCache
{
    private HashMap m_Spaces = new HashMap();

    public synchronized void AddSpace(AActivitySpace space)
    {
        m_Spaces.put(space.GetName(), space);
    }

    /**
     * Whether the named space is a subspace; false for an unknown name.
     */
    public synchronized boolean GetSpaceIsSubSpace(String name)
    {
        AActivitySpace space = (AActivitySpace)m_Spaces.get(name);
        return (space != null) && space.IsSubSpace();
    }
}
