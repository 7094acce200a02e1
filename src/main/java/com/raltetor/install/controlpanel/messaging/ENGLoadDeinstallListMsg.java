package com.raltetor.install.controlpanel.messaging;

import com.raltetor.install.controlpanel.engine.repository.ScriptDeinstallManager;

/**
 * Class wrapping the message that is sent to the CPEngine to load
 * products into the deinstall manager, so they can be uninstalled.
 * @see ScriptDeinstallManager
 */
public class ENGLoadDeinstallListMsg extends CPMessage
{
  /**
   * Null on the shared INSTANCE. Only the public constructor supplies a manager, so handlers must
   * expect null when the singleton is sent.
   */
  private ScriptDeinstallManager m_deinstallMgr = null;
  private boolean m_failIfNotFound = true;
  
  // The instance of this object implemented as a singleton
  public final static ENGLoadDeinstallListMsg INSTANCE = new ENGLoadDeinstallListMsg();
  
  
  // Private default constructor for singleton
  private ENGLoadDeinstallListMsg()
  {
  }
  
  
  /** Returns the instance of this message (singleton) */
  public static ENGLoadDeinstallListMsg getInstance()
  {
    // success and errorMessage are assigned from a static method, so they are static fields shared
    // by every message. Fetching any instance resets the last outcome to success with no error
    // text.
    success = true;
    errorMessage = null;
    return INSTANCE;
  }
  
  
  /** Constructor for multiple instantiation */
  public ENGLoadDeinstallListMsg(ScriptDeinstallManager dmgr, boolean failIfNotFound)
  {
    // The manager is stored as given, not copied, so whatever the engine loads goes into the
    // caller's object.
    m_deinstallMgr = dmgr;
    m_failIfNotFound = failIfNotFound;
  }
  
  
  /** Sizer method
   * @return the deinstall manager to load activities into */
  public ScriptDeinstallManager getDeinstallManager()
  {
    return m_deinstallMgr;
  }
  
  
  /** Sizer method
  * @return the 'failIfNotFound' flag */
  public boolean getFailState()
  {
    // true means a product that can't be found is to be treated as a failure.
    return m_failIfNotFound;
  }
  
  
  public interface Listener extends CPMessageListener
  {
    /** The method to notify when this message has been processed */
    public void loadDeinstallListMsgSent(ENGLoadDeinstallListMsg message);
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
