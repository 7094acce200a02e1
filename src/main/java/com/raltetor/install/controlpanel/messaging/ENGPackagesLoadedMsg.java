package com.raltetor.install.controlpanel.messaging;

/**
 * Class wrapping the message that is sent by the CPEngine when the loading
 * of package data has been completed.
 */
public class ENGPackagesLoadedMsg extends CPMessage
{
  // The instance of this object implemented as a singleton
  public final static ENGPackagesLoadedMsg INSTANCE = new ENGPackagesLoadedMsg();
  
  
  /** Returns the instance of this message (singleton) */
  public static ENGPackagesLoadedMsg getInstance()
  {
    // This message has no constructor of its own, so new instances can also be made. The singleton
    // fetch resets the shared static success and errorMessage fields.
    success = true;
    errorMessage = null;
    return INSTANCE;
  }
  
  
  /**
   * A notification with no payload beyond the message itself.
   */
  public interface Listener extends CPMessageListener
  {
    /** The method to notify when this message has been processed */
    public void packagesLoadedMsgSent(ENGPackagesLoadedMsg message);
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
