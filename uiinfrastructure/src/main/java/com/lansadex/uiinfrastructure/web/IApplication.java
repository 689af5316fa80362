package com.lansadex.uiinfrastructure.web;

/**
 * This interface represents the "Application" concept in the Content Pages API.
 * 
 *  
 */
public interface IApplication
{
	/**
	 * Determines if an IApplication with the specified name is found in the GetSubApplications() collection.
	 * 
	 * @param subApplicationName action name
	 * @return true if application exists
	 */
	public boolean ContainsSubApplication(String subApplicationName);
	
    /**
     * Gets an object that was stored with in the sub session object and is stored for the application.
     * @return CachingManager the container for app level data
     */
    public CachingManager GetCachingManager();
	
    /**
     * Retrieves a sub application, creating the application if it does not exist.
     * 
     * @param subApplicationName action name
     * @return IApplication for action name
     */
	public IApplication GetSubApplication(String subApplicationName);
	
    /**
     * Get the var pack manager for the creating uicontext
     * @return VarPackManager instance of associated var pack manager
     */
    public VarPackManager GetVarPackManager();

    /**
     * Removes a subapplication from caching
     * @param subApplicationName 
     */	
    public void RemoveSubApplication(String subApplicationName);
}
