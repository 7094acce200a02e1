package com.raltetor.install.controlpanel.messaging;

/**
 * Class wrapping the message that is sent to the CPEngine to pre-load
 * the packages in the current selection for the release.
 */
public class ENGPreLoadPackagesMsg extends CPMessage
{
  // The instance of this object implemented as a singleton
  public final static ENGPreLoadPackagesMsg INSTANCE = new ENGPreLoadPackagesMsg();
  
  
  /** Returns the instance of this message (singleton) */
  public static ENGPreLoadPackagesMsg getInstance()
  {
    // A default constructor is available here too. Fetching the singleton resets the static
    // success and errorMessage fields shared by every message.
    success = true;
    errorMessage = null;
    return INSTANCE;
  }
  
  
  /**
   * The handler works from the current selection; the message carries no package list.
   */
  public interface Listener extends CPMessageListener
  {
    /** The method to notify when this message has been processed */
    public void preLoadPackagesMsgSent(ENGPreLoadPackagesMsg message);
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
