/*
 * Checks CachingManager: entries stored under given names or generated keys, a key enumeration
 * taken as a snapshot, removal and clearing, least-recently-used eviction at a maximum count, and
 * timed expiry with update callbacks. Short sleeps keep access times distinct, so the order of the
 * manager's timestamps is definite.
 */
package com.lansadex.uiinfrastructure.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lansadex.openfoundation.util.IXPEnumerator;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class CachingManagerTest
{
    @Test
    public void EntriesByNameAndGeneratedKey()
    {
        CachingManager cache = new CachingManager();
        cache.SetEntry("a", "A");
        // A store without a name returns a generated key; generated keys start at "0", and the
        // named entry "a" does not use one up.
        assertEquals("0", cache.SetEntry("first"));
        assertEquals("1", cache.SetEntry("second"));
        assertEquals("A", cache.GetEntry("a"));
        assertEquals("second", cache.GetEntry("1"));
        // The keys are a snapshot: a later store does not break walking them.
        IXPEnumerator keys = cache.GetKeys();
        cache.SetEntry("b", "B");
        int count = 0;
        while (keys.MoveNext())
            count++;
        assertEquals(3, count);
        cache.RemoveEntry("a");
        assertNull(cache.GetEntry("a"));
        // A missing key reports a timestamp of -1.
        assertEquals(-1, cache.GetTimeStamp("a"));
        cache.Clear();
        assertEquals(0, cache.GetNumItems());
        assertNull(cache.GetMostRecentlyAccessedObject());
    }

    @Test
    public void LeastRecentlyUsedIsEvictedAtMaxCount() throws Exception
    {
        CachingManager cache = new CachingManager();
        cache.SetMaxCount(2);
        cache.SetEntry("a", "A");
        // The 5 ms gaps give the order a set, b set, a read; so with a maximum of 2, storing "c"
        // evicts "b", the least recently used.
        Thread.sleep(5);
        cache.SetEntry("b", "B");
        Thread.sleep(5);
        cache.GetEntry("a");
        Thread.sleep(5);
        cache.SetEntry("c", "C");
        assertNull(cache.GetEntry("b"));
        assertEquals(2, cache.GetNumItems());
        Thread.sleep(5);
        cache.GetEntry("a");
        assertEquals("A", cache.GetMostRecentlyAccessedObject());
        // A maximum of 0 must leave the two current entries in place.
        cache.SetMaxCount(0);
        assertEquals(2, cache.GetNumItems());
    }

    @Test
    public void EntriesExpireAndListenersUpdate() throws Exception
    {
        CachingManager expiring = new CachingManager();
        // With an inactive interval of 1, "old" must expire while it goes untouched, even though
        // "fresh" is rewritten every 100 ms.
        expiring.SetMaxInactiveInterval(1);
        expiring.SetEntry("old", "x");

        final List<Object> updates = new ArrayList<Object>();
        CachingManager updating = new CachingManager();
        // The callback receives the value, and 1 sets when it falls due; the read straight after
        // storing must not call it.
        updating.SetEntry("v", "V", value -> updates.add(value), 1);
        updating.GetEntry("v");
        assertEquals(0, updates.size());

        // Stores more often than the sweep period do not postpone the sweep.
        for (int i = 0; i < 20; i++)
        {
            expiring.SetEntry("fresh", "y");
            Thread.sleep(100);
        }
        // The 20 rounds of 100 ms take about 2 s, long enough for "old" to be swept despite the
        // steady stores.
        assertNull(expiring.GetEntry("old"));
        assertEquals("V", updating.GetEntry("v"));
        // By now the update is due; after these reads the callback must have run exactly once.
        updating.GetEntry("v");
        assertEquals(1, updates.size());
    }
}
