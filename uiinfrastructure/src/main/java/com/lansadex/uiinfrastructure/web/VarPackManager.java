package com.lansadex.uiinfrastructure.web;

import com.lansadex.openfoundation.util.IXPEnumerator;
import com.lansadex.openfoundation.util.XPEnumerator;

import java.util.HashMap;

/**
 * Class encapsulating page metadata.
 *
 */
public class VarPackManager 
{
    private HashMap m_VariablePackages= new HashMap();
    
	/**
	 * Adds a Variable Package to the current Page context
	 * @param varPack:IVarPack
	 */
	public void AddVariablePackage(IVarPack varPack)
	{
		String key=varPack.GetVarPackID();
		m_VariablePackages.put(key,varPack);
	}
	/**
	 * Get a list of variable package keys
	 * @return The iterator for all keys.
	 */
	public IXPEnumerator GetKeys()
	{
		return new XPEnumerator(m_VariablePackages.keySet().iterator());
	}
	/**
	 * Get a variable package from the manager.
	 * 
	 * @param key The key with which the package is identified
	 * @return The Variable Package object
	 */
	public IVarPack GetVariablePackage(String key)
	{
		return (IVarPack)m_VariablePackages.get(key);
	}
	/**
	 * Check the existence of a variable package
	 * 
	 * @param key: The key with which the package is identified
	 * @return True if the key exists and false if not
	 */
	public boolean HasVariablePackage(String key)
	{
		return m_VariablePackages.containsKey(key);
	}
	/**
	 * Remove a package with the specified key.
	 * 
	 * @param key: Key of the package to be removed.
	 */
	public void RemoveVariablePackage(String key)
	{
		if(m_VariablePackages.containsKey(key))
			m_VariablePackages.remove(key);

	}
}
