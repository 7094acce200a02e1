package com.raltetor.install.controlpanel.messaging;

import com.raltetor.install.controlpanel.engine.repository.Repository;

/**
 * Class wrapping the message that is sent to the CPEngine to read the
 * release data for a specific repository object.  The failIfNotFound flag
 * tells whether data that can't be loaded is to be treated as an error.
 */
public class ENGLoadReleasesMsg extends CPMessage
{
  /**
   * The repository is null on the shared INSTANCE; only the public constructor sets it.
   */
  private Repository m_repository = null;
  private boolean m_failIfNotFound = true;
  
  // The instance of this object implemented as a singleton
  public final static ENGLoadReleasesMsg INSTANCE = new ENGLoadReleasesMsg();
  
  
  // Private default constructor for singleton
  private ENGLoadReleasesMsg()
  {
  }
  
  
  /** Returns the instance of this message (singleton) */
  public static ENGLoadReleasesMsg getInstance()
  {
    // Resets the static success and errorMessage fields that every message shares, so a stale
    // failure isn't seen.
    success = true;
    errorMessage = null;
    return INSTANCE;
  }
  
  
  /** Constructor for multiple instantiation */
  public ENGLoadReleasesMsg(Repository repository, boolean failIfNotFound)
  {
    // The status is shared by all messages: a new load starts clear, as getInstance does, so an
    // earlier failed load does not make this one look failed.
    success = true;
    errorMessage = null;
    // Keeps the caller's Repository reference; releases are read for that object.
    m_repository = repository;
    m_failIfNotFound = failIfNotFound;
  }
  
  
  /** Sizer method
   * @return the repository containing the releases to be loaded */
  public Repository getRepository()
  {
    return m_repository;
  }
  
  
  /** Sizer method
  * @return the 'failIfNotFound' flag */
  public boolean getFailState()
  {
    // true means releases that can't be loaded are to count as an error.
    return m_failIfNotFound;
  }
  
  
  public interface Listener extends CPMessageListener
  {
    /** The method to notify when this message has been processed */
    public void loadReleasesMsgSent(ENGLoadReleasesMsg message);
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
