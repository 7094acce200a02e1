package com.raltetor.install.controlpanel.messaging;

public class IAWRequestPathMsg extends CPMessage
{
  /**
   * SOURCE and TARGET are the intended values of pathOption. Other ints are stored without any
   * check.
   */
  public final static int SOURCE = 0;
  public final static int TARGET = 1;
  private int pathOption = SOURCE;
  
  // The instance of this object implemented as a singleton
  public final static IAWRequestPathMsg INSTANCE = new IAWRequestPathMsg();
  
  
  // Private default constructor for singleton
  private IAWRequestPathMsg()
  {
  }
  
  
  /** Returns the instance of this message (singleton) */
  public static IAWRequestPathMsg getInstance()
  {
    // Resets the static success and errorMessage fields shared across all messages.
    success = true;
    errorMessage = null;
    return INSTANCE;
  }
  
  
  /**
   * Does not call this(), but the private constructor is empty, so nothing is skipped.
   */
  public IAWRequestPathMsg(int anOption)
  {
    pathOption = anOption;
  }
  
  
  /** Sizer method
   * @return the requested path option (SOURCE or TARGET) */
  public int getRequestOption()
  {
    return pathOption;
  }
  
  
  public interface Listener extends CPMessageListener
  {
    /** The method to notify when this message has been processed */
    public void getAuthcodePath(IAWRequestPathMsg message);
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
