package com.raltetor.install.controlpanel.messaging;

import com.raltetor.install.controlpanel.engine.repository.Release;

/**
 * Class wrapping the message that is sent to the CPEngine to read the
 * repository data for a specific release.  The failIfNotFound flag tells
 * whether missing data is to be treated as an error.
 */
public class ENGLoadReleaseContentMsg extends CPMessage
{
  /**
   * The release is null on the shared INSTANCE.
   */
  private Release m_release = null;
  private boolean m_failIfNotFound = true;
  
  // The instance of this object implemented as a singleton
  public final static ENGLoadReleaseContentMsg INSTANCE = new ENGLoadReleaseContentMsg();
  
  
  // Private default constructor for singleton
  private ENGLoadReleaseContentMsg()
  {
  }
  
  
  /** Returns the instance of this message (singleton) */
  public static ENGLoadReleaseContentMsg getInstance()
  {
    // Clears the static success and errorMessage fields shared by all messages before the
    // singleton is returned.
    success = true;
    errorMessage = null;
    return INSTANCE;
  }
  
  
  /** Constructor for multiple instantiation */
  public ENGLoadReleaseContentMsg(Release release, boolean failIfNotFound)
  {
    // Stores the caller's Release reference itself; content is loaded into that object.
    m_release = release;
    m_failIfNotFound = failIfNotFound;
  }
  
  
  /** Sizer method
   * @return the release for which the content is to be loaded */
  public Release getRelease()
  {
    return m_release;
  }
  
  
  /** Sizer method
  * @return the 'failIfNotFound' flag */
  public boolean getFailState()
  {
    // true means missing release data is to be reported as an error.
    return m_failIfNotFound;
  }
  
  
  public interface Listener extends CPMessageListener
  {
    /** The method to notify when this message has been processed */
    public void loadReleaseContentMsgSent(ENGLoadReleaseContentMsg message);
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
