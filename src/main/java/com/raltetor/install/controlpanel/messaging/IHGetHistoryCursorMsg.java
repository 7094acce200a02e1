package com.raltetor.install.controlpanel.messaging;

/**
 * Class wrapping the message that is sent when a window needs to get
 * the history data cursor.
 *
 * @see com.raltetor.install.controlpanel.messaging.IHSetHistoryCursorMsg
 */
public class IHGetHistoryCursorMsg extends CPMessage
{
  // The instance of this object implemented as a singleton
  public final static IHGetHistoryCursorMsg INSTANCE = new IHGetHistoryCursorMsg();
  
  
  // Private default constructor for singleton
  private IHGetHistoryCursorMsg()
  {
  }
  
  
  /** Returns the instance of this message (singleton) */
  public static IHGetHistoryCursorMsg getInstance()
  {
    // Resets the shared static success and errorMessage fields. Receivers answer with an
    // IHSetHistoryCursorMsg carrying the cursor.
    success = true;
    errorMessage = null;
    return INSTANCE;
  }
  
  
  /**
   * No argument is passed; the request has no parameters.
   */
  public interface Listener extends CPMessageListener
  {
    /** The method to notify when this message has been processed */
    public void getHistoryCursorMsgSent();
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
