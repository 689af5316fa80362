package com.lansadex.uiinfrastructure.web;

public interface IApplicationManager
{
	public IApplication GetApplication(String name);
	/**
	 * The overload creates the application of that name, with the VarPacks listed in the XML
	 * file, when it does not exist yet.
	 */
	public IApplication GetApplication(String name, String xmlVarPackFile, String libraryPath);
}
