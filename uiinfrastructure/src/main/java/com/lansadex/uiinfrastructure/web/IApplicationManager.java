package com.lansadex.uiinfrastructure.web;

public interface IApplicationManager
{
	public IApplication GetApplication(String pageID);
	/**
	 * The overload takes a portlet id and an action name along with the page id.
	 */
	public IApplication GetApplication(String pageID, String portletId, String actionName);
}
