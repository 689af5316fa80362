/*
 * Checks DefaultSessionManager attributes, generated attribute keys, named sub-sessions with
 * separate attributes, and the abandon and clear steps. It then checks that SessionManagerFactory
 * keeps one manager per HTTP session, whether reached directly or through an XPSession. The
 * factory must report that manager as new only on the call that created it.
 */
package com.lansadex.uiinfrastructure.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.lansadex.openfoundation.web.XPSession;

import java.util.HashMap;

import javax.servlet.http.HttpSession;

import org.junit.Test;

public class SessionManagerTest
{
    @Test
    public void AttributesAndSubSessions()
    {
        DefaultSessionManager session = new DefaultSessionManager("s");
        session.SetAttribute("name", "value");
        // The Object cast selects the one-argument overload, which stores the value under a
        // generated key and returns that key.
        String key = session.SetAttribute((Object)"generated");
        assertEquals("generated", session.GetAttribute(key));

        ISessionManager sub = session.GetSubSession("sub");
        // New on first creation; the second lookup below must return the same object and clear the
        // flag.
        assertTrue(sub.IsNewSession());
        sub.SetAttribute("x", "y");
        assertSame(sub, session.GetSubSession("sub"));
        assertFalse(sub.IsNewSession());
        assertTrue(session.ContainsSubSession("sub"));
        // Attributes set on the sub-session are not visible in the parent.
        assertNull(session.GetAttribute("x"));

        session.Abandon();
        assertTrue(session.IsAbandoned());
        // Clear drops the parent's attributes and sub-sessions but keeps the abandoned flag, and
        // the detached sub-session keeps its own "x".
        session.Clear();
        assertNull(session.GetAttribute("name"));
        assertFalse(session.ContainsSubSession("sub"));
        assertEquals("y", sub.GetAttribute("x"));
        assertTrue(session.IsAbandoned());
    }

    @Test
    public void FactoryMarksOnlyTheCreatingCallNew()
    {
        // Each session gets its own attribute map, so the two sessions here share no state.
        HttpSession http = Fakes.Session(new HashMap<String, Object>());
        ISessionManager first = SessionManagerFactory.GetSessionManager(http);
        assertTrue(first.IsNewSession());
        ISessionManager again = SessionManagerFactory.GetSessionManager(http);
        assertSame(first, again);
        assertFalse(again.IsNewSession());

        XPSession xp = new XPSession(Fakes.Session(new HashMap<String, Object>()));
        ISessionManager xpFirst = SessionManagerFactory.GetSessionManager(xp);
        assertTrue(xpFirst.IsNewSession());
        assertSame(xpFirst, SessionManagerFactory.GetSessionManager(xp));
        assertFalse(xpFirst.IsNewSession());

        // The XPSession over the same HTTP session finds the same manager.
        assertSame(first, SessionManagerFactory.GetSessionManager(new XPSession(http)));
    }
}
