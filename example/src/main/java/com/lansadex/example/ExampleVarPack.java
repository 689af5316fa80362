/*
 * A VarPack with ID "example" that keeps its values in a map. Load puts the single "greeting"
 * entry, and Reload simply loads again, overwriting that key. ExpireContent empties the map, so
 * GetValue returns null for "greeting" until Load runs again. GetVarPackKeys enumerates whatever
 * keys the map holds at that moment.
 */
package com.lansadex.example;

import com.lansadex.openfoundation.util.IXPEnumerator;
import com.lansadex.openfoundation.util.XPEnumerator;
import com.lansadex.uiinfrastructure.web.BaseVarPack;

import java.util.HashMap;

/**
 * The example application's one VarPack: a greeting.
 */
public class ExampleVarPack extends BaseVarPack
{
    public static final String ID = "example";

    private HashMap m_Values = new HashMap();

    public String GetVarPackID()
    {
        return ID;
    }

    public IXPEnumerator GetVarPackKeys()
    {
        return new XPEnumerator(m_Values.keySet().iterator());
    }

    protected void ExpireContent()
    {
        m_Values.clear();
    }

    protected Object GetValue(String key)
    {
        return m_Values.get(key);
    }

    protected void Load()
    {
        m_Values.put("greeting", "Hello from the example VarPack");
    }

    protected void Reload()
    {
        Load();
    }
}
