package com.lansadex.uiinfrastructure.web;

import com.lansadex.openfoundation.util.IXPEnumerator;

/**
 * This interface represents the VarPack concept in the Content Pages API.
 * 
 * 
 */

public interface IVarPack
{

	public void		ExpireVarPackContent();
	public String	GetVarPackID();
	public IXPEnumerator GetVarPackKeys();
	public Object	GetVarPackValue(String name);
	public void		LoadVarPack(String name);
	public void		ReloadVarPack();
    /**
     * Reports whether ReloadVarPack may be triggered from the user interface.
     */
    public boolean CanReloadVarPackFromUI();
}
