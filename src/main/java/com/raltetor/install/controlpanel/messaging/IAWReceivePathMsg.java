package com.raltetor.install.controlpanel.messaging;

import java.util.Vector;

public class IAWReceivePathMsg extends CPMessage
{
  /**
   * A public field holding the path list, null until set. The Vector is kept by reference, not
   * copied.
   */
  public Vector paths = null;
  
  // The instance of this object implemented as a singleton
  public final static IAWReceivePathMsg INSTANCE = new IAWReceivePathMsg();
  
  
  // Private default constructor for singleton
  private IAWReceivePathMsg()
  {
  }
  
  
  /** Returns the instance of this message (singleton) */
  public static IAWReceivePathMsg getInstance()
  {
    // Resets the shared static success and errorMessage fields; the paths from an earlier use stay
    // on the singleton.
    success = true;
    errorMessage = null;
    return INSTANCE;
  }
  
  
  public Vector getPaths()
  {
    return paths;
  }
  
  
  public void setPaths(Vector aPaths)
  {
    // Replaces the list reference. A null argument clears it.
    paths = aPaths;
  }
  
  
  /**
   * Receivers take the path list from the message passed in.
   */
  public interface Listener extends CPMessageListener
  {
    /** The method to notify when this message has been processed */
    public void setAuthcodePathList(IAWReceivePathMsg message);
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
