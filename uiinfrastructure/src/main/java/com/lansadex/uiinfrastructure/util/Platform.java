/*
 * Maps the running system to one of sixteen fixed Platform constants and records, in static flags,
 * whether that system is supported and which JVM vendor runs it. getCurPlatform asks XPSystem
 * whether it runs under .NET or else reads os.name, os.arch and java.vendor, picks a constant by
 * substring tests, and sets the flags as a side effect. The instance predicates compare ids
 * against the constants. isCurrentPlatformSupported and the VM checks only read the static flags,
 * so they report false until getCurPlatform has run and then reflect its latest call, whatever
 * instance they are called on.
 */
package com.lansadex.uiinfrastructure.util;

import com.lansadex.openfoundation.util.XPStringUtility;
import com.lansadex.openfoundation.util.XPSystem;

public class Platform {

    public int                   m_id                    = 0;

    public String                m_name                  = "";

    /**
     * Static and shared by every instance; only getCurPlatform writes it, and it stays false until
     * that runs.
     */
    private static boolean            m_bIsSupported          = false;	

	private static boolean            m_bIsIbmJVM             = false;

	private static boolean            m_bIsJRockitJVM         = false;
	
	private static boolean            m_bIsSunJVM             = false;

    public static final Platform ALL                      = new Platform(0, "All");

    public static final Platform JAVA                     = new Platform(1, "Java");

    public static final Platform DOTNET                   = new Platform(2, ".NET");

    public static final Platform WIN32_DOTNET             = new Platform(3, "Windows (.NET)");

    public static final Platform WIN32_JAVA               = new Platform(4, "Windows (Java)");

    public static final Platform LINUX32_SUSE             = new Platform(5, "SuSE Linux (Java)");

    public static final Platform LINUX32_REDHAT           = new Platform(6, "RedHat Linux (Java)");

    public static final Platform AIX32                    = new Platform(7, "AIX (Java)");

    public static final Platform SOLARIS32_SUNJVM         = new Platform(8, "Solaris (Java)");

    public static final Platform SOLARIS32_X86_SUNJVM     = new Platform(9, "Solaris x86 (Java)");

	public static final Platform LINUX32_REDHAT_JROCKIT   = new Platform(10, "RedHat Linux (JRockit VM)");

	public static final Platform LINUX32_SUSE_JROCKIT     = new Platform(11, "SuSE Linux (JRockit VM)");

	public static final Platform MAC                      = new Platform(12, "Macintosh System 9 (Java)");

	public static final Platform MACOSX                   = new Platform(13,"Macintosh OSX (Java)");

	public static final Platform HPUX                     = new Platform(14, "HPUX (Java)");
	
	public static final Platform UNIDENTIFIED_UNIX        = new Platform(15, "Unix (Unidentified)(Java)");

	/**
	 * Lookup table for getPlatform; each id equals the constant's index here, but the lookup
	 * searches by id rather than indexing.
	 */
	public static Platform[] platformList = {  	
		ALL, 
		JAVA, 
		DOTNET, 
		WIN32_DOTNET, 
		WIN32_JAVA, 
		LINUX32_SUSE, 	
		LINUX32_REDHAT, 
		AIX32, 
		SOLARIS32_SUNJVM, 
		SOLARIS32_X86_SUNJVM, 
		LINUX32_REDHAT_JROCKIT,
		LINUX32_SUSE_JROCKIT, 
		MAC,
		MACOSX,
		HPUX,
		UNIDENTIFIED_UNIX 
	};
	
    /**
     * Private, so the constants above are the only instances that can exist.
     */
    private Platform(int id, String name) {
        m_id = id;
		m_name = name;
    }

	/**
	 * Linear search by id; it returns null for an id outside 0 to 15, for example getPlatform(16).
	 */
	public static Platform getPlatform (int id) {
		for (int loop = 0; loop < platformList.length; loop++) {
			if (platformList[loop].m_id == id) {
				return platformList[loop];
			}
		}
		return null;
	}
	
	public String getName() {
		return m_name;
	}

	public boolean isJava() {
		return isPlatformAnyJava(this);
	}

	public boolean isDotnet() {
		return isPlatformAnyDotnet(this);
	}

	public boolean isWindows() {
		return m_id == WIN32_JAVA.m_id || m_id == WIN32_DOTNET.m_id;
	}

	public boolean isLinux() {
		boolean isSuse = m_id == LINUX32_SUSE.m_id; 
		boolean isRedhat = m_id == LINUX32_REDHAT.m_id; 
		boolean isRedhatJRockit = m_id == LINUX32_REDHAT_JROCKIT.m_id;
		boolean isSuseJRockit = m_id == LINUX32_SUSE_JROCKIT.m_id;
						
		return isSuse || isRedhat || isRedhatJRockit || isSuseJRockit;
	}

	public boolean isHPUX() {
		return m_id == HPUX.m_id;
	}
	
	public boolean isMacOSX() {
		return m_id == MACOSX.m_id;
	}

	public boolean isAIX() {
		return m_id == AIX32.m_id;
	}

	public boolean isSolaris() {
		boolean isSunJvm = m_id == SOLARIS32_SUNJVM.m_id;
		boolean isX86SunJvm = m_id == SOLARIS32_X86_SUNJVM.m_id;
		 
		return isSunJvm || isX86SunJvm;
	}
	


    /**
     * Anything that is not a .NET constant counts as Java, so ALL, MAC and UNIDENTIFIED_UNIX all
     * return true.
     */
    public static boolean isPlatformAnyJava(Platform platform) {
        return !isPlatformAnyDotnet(platform);
    } // isPlatformAnyJava()
    
    public static boolean isPlatformAnyDotnet(Platform platform) {
        boolean isDotnet = platform.m_id == DOTNET.m_id;
        boolean isWin32Dotnet = platform.m_id == WIN32_DOTNET.m_id;
        
        return isDotnet || isWin32Dotnet;
    } // isPlatformAnyDotnet()
	
	public static Platform getCurPlatform() {
		String osname;
		String osarch;
		String vmvendor;
		Platform platform = null;

		// Under .NET no system property is read; the else branch fixes WIN32_DOTNET and marks it
		// supported.
		boolean bDotnet = XPSystem.IsRunningInDotNet();
		
		if (!bDotnet) {
			// Default only; every branch below overwrites it.
			platform = LINUX32_REDHAT;

			osname = XPStringUtility.ToLowerCase(System.getProperty("os.name"));
			osarch = XPStringUtility.ToLowerCase(System.getProperty("os.arch"));
			vmvendor = XPStringUtility.ToLowerCase(System.getProperty("java.vendor"));
			
			// Windows always maps to WIN32_JAVA, and only names containing 2000, xp or 2003 count
			// as supported; "windows 10" falls to the last else and is marked unsupported.
			if (osname.indexOf("windows") > -1) {
				if (osname.indexOf("98") > -1) {
					platform = WIN32_JAVA;
					m_bIsSupported = false;
				}
				else if (osname.indexOf("2000") > -1) {
					platform = WIN32_JAVA;
					m_bIsSupported = true;
				}
				else if (osname.indexOf("xp") > -1) {
					platform = WIN32_JAVA;
					m_bIsSupported = true;
				}
				else if (osname.indexOf("2003") > -1) {
					platform = WIN32_JAVA;
					m_bIsSupported = true;
				}
				else {
					platform = WIN32_JAVA;
					m_bIsSupported = false;
				}
			} 
			else if (osname.indexOf("mac") > -1) {
				// Either spelling of OS X is accepted; any other Mac name maps to the unsupported
				// MAC constant.
				if (osname.indexOf("os x") > -1 || osname.indexOf("osx") > -1) {
				   	platform = MACOSX;
				   	m_bIsSupported = true;
				}
				else {
					platform = MAC;
					m_bIsSupported = false;
				}
			}
			else if (osname.indexOf("sunos") > -1) {
				// Every SunOS case is supported; an arch containing x86, such as "x86" or
				// "x86_64", selects the x86 constant.
				if (osarch.indexOf("x86") > -1) {
					platform = SOLARIS32_X86_SUNJVM;
					m_bIsSupported = true;
				} 
				else {
					platform = SOLARIS32_SUNJVM;
					m_bIsSupported = true;
				}
			}
			else if (osname.indexOf("linux") > -1) {
		        // On Linux only an arch containing x86 or i386 is supported: "x86_64" passes,
		        // while "amd64" reaches the last else and is marked unsupported. Any name without
		        // suse is taken as RedHat, and a vendor containing bea selects the JRockit
		        // variant.
		        if(osarch.indexOf("x86") > -1) {
		            if(osname.indexOf("suse") > -1) {
						if (vmvendor.indexOf("bea") > -1) {
							platform = LINUX32_SUSE_JROCKIT;
						} 
						else {
							platform = LINUX32_SUSE;
						}
						m_bIsSupported = true;
					} 
					else {	// redhat
						if (vmvendor.indexOf("bea") > -1) {
							platform = LINUX32_REDHAT_JROCKIT;
						} 
						else {
							platform = LINUX32_REDHAT;
						}
						m_bIsSupported = true;
					}
				} 
				else if (osarch.indexOf("i386") > -1) {
		            if(osname.indexOf("suse") > -1) {
						if (vmvendor.indexOf("bea") > -1) {
							platform = LINUX32_SUSE_JROCKIT;
						} 
						else {
							platform = LINUX32_SUSE;
						}
						m_bIsSupported = true;
					} 
					else {
						if (vmvendor.indexOf("bea") > -1) {
							platform = LINUX32_REDHAT_JROCKIT;
						} 
						else {
							platform = LINUX32_REDHAT;
						}
						m_bIsSupported = true;
					}
				}
		        else {	// unsupported architecture
		            if (osname.indexOf("suse") > -1) {
						platform = LINUX32_SUSE;
						m_bIsSupported = false;
		            }
					else {	// redhat
						platform = LINUX32_REDHAT;
						m_bIsSupported = false;
					}
				}
			}
			else if (osname.indexOf("aix") > -1) {
				platform = AIX32;
				m_bIsSupported = true;
			}
			else if (osname.indexOf("hp-ux") > -1) {
				platform = HPUX;
				m_bIsSupported = true;
			}
			else {	
			   	// Any OS name that matches none of the tests above ends up here as unsupported,
			   	// whether or not it is a Unix.
			   	platform = UNIDENTIFIED_UNIX;
				m_bIsSupported = false;
			}
			
			// Only one vendor flag is ever set: ibm is tested before bea, and every other vendor,
			// whatever its name, is recorded as Sun.
			if (vmvendor.indexOf("ibm") > -1) {
				m_bIsIbmJVM = true;
				m_bIsSunJVM = false;
				m_bIsJRockitJVM = false;
			}
			else if (vmvendor.indexOf("bea") > -1) {
				m_bIsIbmJVM = false;
				m_bIsSunJVM = false;
				m_bIsJRockitJVM = true;
			}
			else {
				m_bIsIbmJVM = false;
				m_bIsSunJVM = true;
				m_bIsJRockitJVM = false;
			}
		}
		else
		{
			platform = WIN32_DOTNET;

			m_bIsSupported = true;
			m_bIsIbmJVM = false;
			m_bIsSunJVM = false;
			m_bIsJRockitJVM = false;

		}
		return platform;
	}

	/**
	 * Reads the shared static flag rather than anything in this instance, so the answer comes from
	 * the last getCurPlatform call.
	 */
	public boolean isCurrentPlatformSupported() {
		return m_bIsSupported;
	}

	public boolean isJRockitVM() {
		return m_bIsJRockitJVM;
	}
	
	public boolean isSunVM() {
		return m_bIsSunJVM;
	}

	public boolean isIbmVM() {
		return m_bIsIbmJVM;
	}
} // class Platform
