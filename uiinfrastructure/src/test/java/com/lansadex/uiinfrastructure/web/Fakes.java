/*
 * Builds HttpSession and HttpServletResponse objects with java.lang.reflect.Proxy, so tests can
 * drive servlet-facing code without a container. Each proxy answers only the few methods the tests
 * use and throws UnsupportedOperationException for any other call. This makes an unexpected call
 * fail the test at once.
 */
package com.lansadex.uiinfrastructure.web;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/** Servlet objects for the tests, backed by maps and a byte array. */
class Fakes
{
    /** A session whose attributes live in a map. */
    static HttpSession Session(final Map<String, Object> attributes)
    {
        return (HttpSession)Proxy.newProxyInstance(Fakes.class.getClassLoader(),
                new Class[] { HttpSession.class }, (proxy, m, args) -> {
                    switch (m.getName())
                    {
                        // args[0] is the attribute name; an unknown name gives null, as Map.get
                        // does.
                        case "getAttribute": return attributes.get(args[0]);
                        case "setAttribute": return attributes.put((String)args[0], args[1]);
                        // Identity hash, so each proxy hashes as a distinct object when it is used
                        // as a map key.
                        case "hashCode": return System.identityHashCode(proxy);
                        default: throw new UnsupportedOperationException(m.getName());
                    }
                });
    }

    /** A response writing to body and keeping its headers; reset clears both. */
    static HttpServletResponse Response(final ByteArrayOutputStream body,
            final Map<String, String> headers)
    {
        // Only the single-byte write is overridden; OutputStream's array writes fall back to it,
        // so every byte ends up in body.
        final ServletOutputStream out = new ServletOutputStream()
        {
            public void write(int b)
            {
                body.write(b);
            }
        };
        return (HttpServletResponse)Proxy.newProxyInstance(Fakes.class.getClassLoader(),
                new Class[] { HttpServletResponse.class }, (proxy, m, args) -> {
                    switch (m.getName())
                    {
                        case "getOutputStream": return out;
                        case "setHeader": return headers.put((String)args[0], (String)args[1]);
                        // Empties body and headers together, so nothing written before a reset
                        // remains in what the test inspects.
                        case "reset": body.reset(); headers.clear(); return null;
                        default: throw new UnsupportedOperationException(m.getName());
                    }
                });
    }
}
