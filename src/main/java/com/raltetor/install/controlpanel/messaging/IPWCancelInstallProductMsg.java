package com.raltetor.install.controlpanel.messaging;

/**
 * A message with no data; it only signals that the product install is to be cancelled.
 */
public class IPWCancelInstallProductMsg extends CPMessage
{
  // The instance of this object implemented as a singleton
  public final static IPWCancelInstallProductMsg INSTANCE = new IPWCancelInstallProductMsg();
  
  
  // Private default constructor for singleton
  private IPWCancelInstallProductMsg()
  {
  }
  
  
  /** Returns the instance of this message (singleton) */
  public static IPWCancelInstallProductMsg getInstance()
  {
    // Resets the static success and errorMessage fields shared by all messages.
    success = true;
    errorMessage = null;
    return INSTANCE;
  }
  
  
  public interface Listener extends CPMessageListener
  {
    /** The method to notify when this message has been processed */
    public void cancelInstallProductMsgSent();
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
