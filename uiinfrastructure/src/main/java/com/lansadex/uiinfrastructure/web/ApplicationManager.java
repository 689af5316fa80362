package com.lansadex.uiinfrastructure.web;

import com.lansadex.openfoundation.util.XPException;

import java.util.Hashtable;

/**
 * Process-wide registry of named applications; a null name is stored under the empty string.
 */
public class ApplicationManager implements IApplicationManager
{
    private static IApplicationManager instance = null;
    
	private static boolean bIsProduction = false;

    private Hashtable m_Applications;

    private ApplicationManager()
    {
        m_Applications = new Hashtable();
    }//ApplicationManager
    
    /**
     * Used to obtain instance of ApplicationManager
     * @return IApplicationManager
     */
    public static synchronized IApplicationManager GetInstance()
    {
        // The first call also locks out SetTestInstance, so a test instance must be installed
        // before any GetInstance call.
        if (null == instance) 
		{
			bIsProduction = true;
		    instance = new ApplicationManager();
		}//if
		return instance;
    }//GetInstance

    /**
     * Retrieves Application with specified name from hashtable
     * @param name Application name
     * @return IApplication object with specified name
     */
    public IApplication GetApplication(String name)
    {
        // Never creates an application. It throws unless the three-argument overload has already
        // created and initialized it.
        if (name == null) name = "";
        Application pa = (Application)m_Applications.get(name);
        if (null != pa && pa.IsInitialized())
        {
            return pa;
        }//if
        else 
        {
            throw new ApplicationFailedToInitializeException(
                "Application failed to load or was not properly initialized " +
                "by calling GetApplication(String, String) first.");
        }//else

    }//GetApplication

	/**
	 * Retrieves Application with specified name from hashtable.  If application 
	 * with specified name does not exist a new one is instantiated using the 
	 * specified parameters.  Returns reference to IApplication with specified 
	 * application name.
	 * @param name Name of application
	 * @param xmlVarPackFile XML file containing list of VarPacks to load onto
	 * application if it does not previously exist
	 * @param libraryPath Libraries for Class discovery to search for VarPack
	 * types specified in *xmlVarPackFile parameter
	 * @return IApplication reference
	 */
    public IApplication GetApplication(String name, final String xmlVarPackFile, final String libraryPath)
    {
        if (name == null) name = "";
        Application pa = (Application)m_Applications.get(name);
        if (null != pa && pa.IsInitialized())
        {
            return pa;
        }//if
        else
        {
            // Re-read under the lock so that two callers for the same name create only one
            // Application.
            synchronized(m_Applications)
            {
                pa = (Application)m_Applications.get(name);
				if (pa == null)
				{
					// A failed application is still stored, so later calls for this name keep
					// throwing instead of retrying the load.
					pa = new Application(xmlVarPackFile, libraryPath);
					m_Applications.put(name, pa);
				}//if
            }
            if (!pa.IsInitialized())
            {
                throw new ApplicationFailedToInitializeException(
                    "Application failed to load all the Var packs");
            }//if
        }//else
        return pa;
    }//GetApplication

	/**
	 * Used to overwrite instance with mocked ApplicationManager.  Used during 
	 * unit testing only.
	 * @param testApplicationManager ApplicationManager to replace the current
	 * one with for testing purposes.
	 */
	public static void SetTestInstance(IApplicationManager testApplicationManager) 
	{
		// Once GetInstance has run, the real instance is fixed.
		if (bIsProduction) {
			String strMessage = "Can't override ApplicationManager instance for testing... ApplicationManager has already been initialized.";
			throw new XPException(strMessage);
		}
		instance = testApplicationManager;
	} // SetTestInstance

	public static class ApplicationFailedToInitializeException extends XPException
	{
		public ApplicationFailedToInitializeException(String s)
		{
			super(s);
		}
	}

}//ApplicationManager
