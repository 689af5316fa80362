/*
 * Checks that ApplicationManager builds an application whose variable packages come from an XML
 * file naming their classes, and that BaseVarPack loads, expires and reloads content on demand and
 * on timers. CountingVarPack is the shared fixture: each Load increments a counter and exposes it
 * as the only value, so the number read shows how many loads have happened. The XML test also
 * checks lookup of applications by name, sub-application caching, and which managers a
 * sub-application shares with its parent.
 */
package com.lansadex.uiinfrastructure.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lansadex.openfoundation.util.IXPEnumerator;
import com.lansadex.openfoundation.util.XPEnumerator;
import com.lansadex.openfoundation.util.XPException;

import java.io.File;
import java.io.FileWriter;
import java.util.Collections;

import org.junit.Test;

public class ApplicationTest
{
    /** A VarPack whose one value counts its loads. */
    public static class CountingVarPack extends BaseVarPack
    {
        /**
         * Incremented by every Load, including loads reached through Reload; ExpireContent never
         * resets it.
         */
        int loads = 0;
        /**
         * null while expired or never loaded; otherwise the load count, e.g. 2 after a second
         * load.
         */
        Integer value = null;

        public String GetVarPackID()
        {
            return "counting";
        }

        public IXPEnumerator GetVarPackKeys()
        {
            // "loads" is the only advertised key; GetValue ignores the key it is given.
            return new XPEnumerator(Collections.singleton("loads").iterator());
        }

        protected void ExpireContent()
        {
            value = null;
        }

        protected Object GetValue(String key)
        {
            return value;
        }

        protected void Load()
        {
            // Pre-increment, so the first load stores 1, not 0.
            value = ++loads;
        }

        protected void Reload()
        {
            Load();
        }
    }

    @Test
    public void ApplicationLoadsVarPacksFromXML() throws Exception
    {
        File xml = File.createTempFile("varpacks", ".xml");
        xml.deleteOnExit();
        FileWriter writer = new FileWriter(xml);
        // The varpack element names the fixture by its binary class name, with $ for the nested
        // class, for the manager to instantiate.
        writer.write("<varpacks><varpack class=\"" + CountingVarPack.class.getName()
                + "\"/></varpacks>");
        writer.close();

        // The writer is closed before this call, so the manager reads the complete XML.
        IApplication app = ApplicationManager.GetInstance().GetApplication("app", xml.getPath(), null);
        IVarPack pack = app.GetVarPackManager().GetVariablePackage("counting");
        // Reading the value must have caused exactly one load.
        assertEquals(1, pack.GetVarPackValue("loads"));
        assertSame(app, ApplicationManager.GetInstance().GetApplication("app"));
        try
        {
            // A name never registered with a config path must fail initialization rather than
            // return null.
            ApplicationManager.GetInstance().GetApplication("unknown");
            fail();
        }
        catch (ApplicationManager.ApplicationFailedToInitializeException expected)
        {
        }

        IApplication sub = app.GetSubApplication("sub");
        assertSame(sub, app.GetSubApplication("sub"));
        // The sub-application shares the parent's variable packages but has a cache of its own.
        assertSame(app.GetVarPackManager(), sub.GetVarPackManager());
        assertNotSame(app.GetCachingManager(), sub.GetCachingManager());
        app.RemoveSubApplication("sub");
        assertFalse(app.ContainsSubApplication("sub"));
    }

    @Test
    public void VarPackLoadsExpiresAndTimersAct() throws Exception
    {
        CountingVarPack pack = new CountingVarPack();
        try
        {
            // Before LoadVarPack, reading a value must throw XPException.
            pack.GetVarPackValue("loads");
            fail();
        }
        catch (XPException expected)
        {
        }
        pack.LoadVarPack("config");
        assertEquals(1, pack.GetVarPackValue("loads"));
        // Expiring clears the content and the loaded flag; ReloadVarPack then loads again, so the
        // counter reaches 2.
        pack.ExpireVarPackContent();
        assertFalse(pack.IsLoaded());
        pack.ReloadVarPack();
        assertEquals(2, pack.GetVarPackValue("loads"));

        // A pack whose reload fails leaves the shared timer running for the others.
        CountingVarPack failing = new CountingVarPack()
        {
            // Only Reload is overridden, so the first LoadVarPack still succeeds and only the
            // timed reloads throw.
            protected void Reload()
            {
                throw new IllegalStateException("reload failed");
            }
        };
        failing.LoadVarPack(null);
        // With intervals of 1 and a 2500 ms sleep, pack must reload at least once more (loads from
        // 2 to at least 3) even though failing throws on each of its reloads.
        failing.SetReloadInterval(1);
        CountingVarPack expiring = new CountingVarPack();
        expiring.LoadVarPack(null);
        expiring.SetExpireTimeout(1);
        pack.SetReloadInterval(1);
        Thread.sleep(2500);
        assertFalse(expiring.IsLoaded());
        assertTrue(pack.loads >= 3);
        // Zero values are passed to switch off the reload and expiry set above before the test
        // ends; expiring gets a timeout of 1 again first, so an existing timeout is replaced
        // before it is set to 0.
        pack.SetReloadInterval(0);
        failing.SetReloadInterval(0);
        expiring.SetExpireTimeout(1);
        expiring.SetExpireTimeout(0);
    }
}
