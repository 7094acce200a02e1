package com.raltetor.install.controlpanel.messaging;

/**
 * A message with no data; sending it is the whole request.
 */
public class IAWStartInstallMsg extends CPMessage
{
  // The instance of this object implemented as a singleton
  public final static IAWStartInstallMsg INSTANCE = new IAWStartInstallMsg();
  
  
  // Private default constructor for singleton
  private IAWStartInstallMsg()
  {
  }
  
  
  /** Returns the instance of this message (singleton) */
  public static IAWStartInstallMsg getInstance()
  {
    // Resets the static outcome fields shared by every message before the singleton is returned.
    success = true;
    errorMessage = null;
    return INSTANCE;
  }
  
  
  /**
   * The callback takes no argument because the message has no state to pass.
   */
  public interface Listener extends CPMessageListener
  {
    /** The method to notify when this message has been processed */
    public void startAuthcodeInstall();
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
