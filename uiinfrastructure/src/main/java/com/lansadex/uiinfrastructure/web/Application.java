package com.lansadex.uiinfrastructure.web;

import com.lansadex.openfoundation.util.XPDynamicDiscovery;
import com.lansadex.openfoundation.util.XPException;

import java.util.HashMap;

/**
 * Holds its own caching manager, a VarPackManager shared with all sub-applications, and named
 * sub-applications created on demand.
 */
public class Application implements IApplication
{

    private boolean m_IsInitialized;

    private CachingManager m_CachingManager;

    private HashMap m_SubApplications;

    private VarPackManager m_VarPackManager;

    /**
     * Constructor. VarPack file and path can optionally initialize a 
     * VarPackManager.
     * @param xmlVarPackFile Xml file containing VarPacks to initialize
     * @param libraryPath Libraries to search for type of VarPacks specified in
     * *xmlVarPackFile
     */
    public Application(final String xmlVarPackFile, final String libraryPath)
    {
		m_CachingManager = new CachingManager();
		m_SubApplications = new HashMap(10);
        // Set true before loading so that VarPackInit can clear it; a failed VarPack load leaves
        // the application uninitialized.
        m_IsInitialized = true;
        m_VarPackManager = new VarPackManager();
        VarPackInit(m_VarPackManager, xmlVarPackFile, libraryPath);
    }//Application

	/**
	 * Constructor. Constructs sub-application sharing the specified 
	 * VarPackManager
	 * @param varPackManager VarPackManager for sub-application
	 */
	protected Application(final VarPackManager varPackManager)
	{
		m_CachingManager = new CachingManager();
		m_SubApplications = new HashMap(10);
		m_VarPackManager = varPackManager;
		m_IsInitialized = true;
	}//Application

	/**
	 * Returns true if sub-application exists with specified name, false 
	 * otherwise
	 */
	public boolean ContainsSubApplication(final String key)
	{
		return m_SubApplications.containsKey(key);
	}//ContainsSubApplication

    /**
	 * Provide direct access to in-memory cached object values.
     */
    public CachingManager GetCachingManager()
    {
        return m_CachingManager;
    }//GetCachingManager

    /**
     * Returns IApplication for child application with specified name.  
	 * Instantiates new Application for child if one previously does not exist.
	 * The child shares this application's VarPackManager.
     */
    public IApplication GetSubApplication(final String subApplicationName)
    {
        // Lookup and insert are one locked step, so concurrent callers get the same child for a
        // name.
        synchronized(m_SubApplications)
        {
            Application subApplication = 
                (Application)m_SubApplications.get(subApplicationName);
			if (subApplication == null)
			{
				// The child shares the VarPackManager but gets its own caching manager and
				// sub-application map.
				subApplication = new Application(m_VarPackManager);
				m_SubApplications.put(subApplicationName, subApplication);
			}//if
            return(subApplication);
        }
    }//GetSubApplication

	/**
	 * Returns current VarPackManager
	 */
	public VarPackManager GetVarPackManager()
	{
		return m_VarPackManager;
	}//GetVarPackManager
	
    /**
     * Called to determine whether or not application has been properly 
	 * initialized.
     */
    public boolean IsInitialized()
    {
        return m_IsInitialized;
    }//IsInitialized

    public void RemoveSubApplication(final String subApplicationName)
    {
        synchronized(m_SubApplications)
        {
            m_SubApplications.remove(subApplicationName);
        }
    }//RemoveSubApplication
    
    /**
     * Method used to initialize VarPacks using XPDynamicDiscovery class.
     * @param varPackManager Used to load VarPacks into
     * @param xmlVarPackFile XML file containing list of VarPacks
     */
    protected void VarPackInit(final VarPackManager varPackManager, final String xmlVarPackFile, final String libraryPath)
    {
        // A null or empty file name loads nothing and leaves the application initialized.
        if (xmlVarPackFile != null && !xmlVarPackFile.equals(""))
        {
            try
            {
                Object[] varPacks = XPDynamicDiscovery.GetInstancesFromXML(xmlVarPackFile, libraryPath);
                if (varPacks == null)
                {
                    throw new XPException("Application unable to load VarPack"+
                        " specified in file " + 
                        xmlVarPackFile + ".");
                }//if
                for (int index = 0; index < varPacks.length; index++)
                {
                    // Every discovered instance must implement IVarPack; any other type throws
                    // ClassCastException, which is not caught here.
                    IVarPack varPack = (IVarPack) varPacks[index];
                    // Loaded with a null config path; each pack is added only after its load
                    // returns.
                    varPack.LoadVarPack(null);
                    m_VarPackManager.AddVariablePackage(varPack);
                }
            }
            catch(XPException e)
            {
                m_IsInitialized = false;
            }
        }//if
    }//VarPackInit
}//Application
