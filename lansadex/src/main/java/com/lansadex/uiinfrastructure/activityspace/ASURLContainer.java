package com.lansadex.uiinfrastructure.activityspace;

/**
 * The values an ASURL is rebuilt from.
 */
public class ASURLContainer
{
    private AActivitySpace m_asParent;
    private String m_strSpace;
    private String m_strControl;
    private String m_strPage;
    private String m_strNonASQSPairs;
    private String m_strURLName;

    /**
     * @param nonASQSPairs the raw query pairs that are not about spaces, each with its leading
     *            ampersand
     */
    public ASURLContainer(AActivitySpace parent, String space, String control, String page,
            String nonASQSPairs, String urlName)
    {
        m_asParent = parent;
        m_strSpace = space;
        m_strControl = control;
        m_strPage = page;
        m_strNonASQSPairs = nonASQSPairs;
        m_strURLName = urlName;
    }

    public AActivitySpace GetASParent()
    {
        return m_asParent;
    }

    public String GetASSpace()
    {
        return m_strSpace;
    }

    public String GetControl()
    {
        return m_strControl;
    }

    public String GetPage()
    {
        return m_strPage;
    }

    public String GetNonASQSPairs()
    {
        return m_strNonASQSPairs;
    }

    public String GetURLName()
    {
        return m_strURLName;
    }
}
