package com.raltetor.install.controlpanel.messaging;

import com.raltetor.install.controlpanel.engine.repository.PackagePtr;
import com.raltetor.install.controlpanel.engine.repository.Release;

/**
 * Class wrapping the message that is sent to the CPEngine to load a
 * package of a release, identified either by a PackagePtr or by its VCO.
 *
 * If the 'scriptsOnly' flag is set, only the package scripts are to be loaded.
 */
public class ENGLoadPackagesMsg extends CPMessage
{
  /**
   * Every field stays at its default on the shared INSTANCE; only the constructors give it a
   * release or a package.
   */
  private Release m_release = null;
  private PackagePtr m_pkgPtr = null;
  private boolean m_scriptsOnly = false;
  private boolean m_failIfNotFound = true;
  private String m_vcoToLoad = null;
  
  
  // The instance of this object implemented as a singleton
  public final static ENGLoadPackagesMsg INSTANCE = new ENGLoadPackagesMsg();
  
  
  // Private default constructor for singleton
  private ENGLoadPackagesMsg()
  {
  }
  
  
  /** Returns the instance of this message (singleton) */
  public static ENGLoadPackagesMsg getInstance()
  {
    // Resets the static success and errorMessage fields, which every message shares, before the
    // singleton is handed out.
    success = true;
    errorMessage = null;
    return INSTANCE;
  }
  
  
  /** Constructor for multiple instantiation */
  public ENGLoadPackagesMsg(Release release, PackagePtr pkg, boolean scriptsOnly, boolean failIfNotFound)
  {
    m_release = release;
    m_scriptsOnly = scriptsOnly;
    m_failIfNotFound = failIfNotFound;
    // pkg is dereferenced here, so this constructor throws NullPointerException for a null
    // PackagePtr. The VCO is captured once, when the message is built.
    m_vcoToLoad = pkg.getVCO();
    m_pkgPtr = pkg;
  }
  

  /** Constructor for multiple instantiation */
  public ENGLoadPackagesMsg(Release release, String pkg, boolean failIfNotFound)
  {
    // This form leaves m_pkgPtr null and m_scriptsOnly false, so the package is known only by its
    // VCO.
    m_release = release;
    m_vcoToLoad = pkg;
    m_failIfNotFound = failIfNotFound;
  }
  

  /** Sizer method
   * @return the release containing the packages to be loaded */
  public Release getRelease()
  {
    return m_release;
  }
  
  
  /** Sizer method
  * @return the PackagePtr object containing the package to be loaded */
  public PackagePtr getPackagePtr()
  {
    // Null when the message was built from a VCO string or is the shared INSTANCE.
    return m_pkgPtr;
  }
  
  
  /** Sizer method
   * @return the VCO (name) of the one package to load from the release */
  public String getVCO()
  {
    // A null VCO yields "" rather than null. Any other value is upper-cased, e.g. "abc" gives
    // "ABC", so comparisons see one case.
    if (m_vcoToLoad != null)
      return m_vcoToLoad.toUpperCase();
    return "";
  }
  
  
  /** Sizer method
   * @return true if only package scripts are to be loaded */
  public boolean getScriptsOnly()
  {
    return m_scriptsOnly;
  }
  
  
  /** Sizer method
  * @return the 'failIfNotFound' flag */
  public boolean getFailState()
  {
    return m_failIfNotFound;
  }
  
  
  public interface Listener extends CPMessageListener
  {
    /** The method to notify when this message has been processed */
    public void loadPackagesMsgSent(ENGLoadPackagesMsg message);
  }
  
  // Loads a class by name, rethrowing a missing class as NoClassDefFoundError
  static Class classForName(String classname)
  {
    try
      { return Class.forName(classname); }
    catch (ClassNotFoundException cnfe)
      { throw new NoClassDefFoundError(cnfe.getMessage()); }
  }
}
