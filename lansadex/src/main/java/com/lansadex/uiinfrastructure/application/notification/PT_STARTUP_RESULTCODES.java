/*
 * Defines a closed set of four startup result codes, OK, WARN, ERROR and FATAL, each pairing an id
 * from 0 to 3 with its name.
 */
package com.lansadex.uiinfrastructure.application.notification;

public class PT_STARTUP_RESULTCODES
{
  private String m_name = "";
  private int m_id = 0;
  public static final PT_STARTUP_RESULTCODES OK = new PT_STARTUP_RESULTCODES(0, "OK");
  public static final PT_STARTUP_RESULTCODES WARN = new PT_STARTUP_RESULTCODES(1, "WARN");
  public static final PT_STARTUP_RESULTCODES ERROR = new PT_STARTUP_RESULTCODES(2, "ERROR");
  public static final PT_STARTUP_RESULTCODES FATAL = new PT_STARTUP_RESULTCODES(3, "FATAL");
  
  /**
   * Private, so the four constants are the only instances and can be compared by reference.
   */
  private PT_STARTUP_RESULTCODES(int id, String name)
  {
    super();
    m_id = id;
    m_name = name;
  }
  
  public String getName()
  {
    return m_name;
  }
  
  public int getID()
  {
    return m_id;
  }
}
