package com.raltetor.install.controlpanel.messaging;

/**
 * Class wrapping the message that is sent to request a check to ensure
 * that the current selection of products can be installed.  This class
 * is simply a container for the success or failure of the selection (tests).
 */
public class IPWCheckProductSelectionMsg extends CPMessage
{
  /**
   * This result is separate from the shared static success field, and getInstance() does not reset
   * it. A false set on an earlier use stays on the singleton until setSuccess is called again.
   */
  private boolean m_success = true;
  
  
  // The instance of this object implemented as a singleton
  public final static IPWCheckProductSelectionMsg INSTANCE = new IPWCheckProductSelectionMsg();
  
  
  /** Returns the instance of this message (singleton) */
  public static IPWCheckProductSelectionMsg getInstance()
  {
    // A default constructor is also available. This resets only the static success and
    // errorMessage fields, not m_success.
    success = true;
    errorMessage = null;
    return INSTANCE;
  }
  
  
  /** Sizer method
   * @return true if the current selection can be installed */
  public boolean getSuccess()
  {
    return m_success;
  }
  
  
  /** Sizer method - can be set by the source of the message
   * @param success a boolean indicating whether or not the products can be installed */
  public void setSuccess(boolean success)
  {
    // Set by whoever checks the selection; the sender reads it after dispatch.
    m_success = success;
  }
  
  
  public interface Listener extends CPMessageListener
  {
    /** The method to notify when this message has been processed */
    public void checkProductSelectionMsgSent(IPWCheckProductSelectionMsg message);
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
