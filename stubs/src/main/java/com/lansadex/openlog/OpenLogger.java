/*
 * Stand-in for the logging library, which no registry serves; written from its callers here.
 */
package com.lansadex.openlog;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Writes through java.util.logging.
 */
public class OpenLogger
{
    private final Logger m_Logger;

    OpenLogger(String name)
    {
        m_Logger = Logger.getLogger(name);
    }

    /**
     * Logs at FINE; the pattern takes {0}-style arguments.
     */
    public void Debug(String pattern, Object... args)
    {
        m_Logger.log(Level.FINE, pattern, args);
    }

    public void Warn(String message)
    {
        m_Logger.warning(message);
    }

    public void Error(String message)
    {
        m_Logger.severe(message);
    }

    public void Error(Throwable t, String message)
    {
        m_Logger.log(Level.SEVERE, message, t);
    }
}
