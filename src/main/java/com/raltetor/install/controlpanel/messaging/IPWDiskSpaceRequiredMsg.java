package com.raltetor.install.controlpanel.messaging;

public class IPWDiskSpaceRequiredMsg extends CPMessage
{
  /**
   * Zero on the shared INSTANCE. No unit is fixed here; only the public constructor sets a size.
   */
  private long size = 0L;
  
  
  /** Sizer method
  * @return the required disk space */
  public long getSize()
  {
    return size;
  }
  
  
  // The instance of this object implemented as a singleton
  public final static IPWDiskSpaceRequiredMsg INSTANCE = new IPWDiskSpaceRequiredMsg();
  
  
  // Private default constructor for singleton
  private IPWDiskSpaceRequiredMsg()
  {
  }
  
  
  /** Returns the instance of this message (singleton) */
  public static IPWDiskSpaceRequiredMsg getInstance()
  {
    // Unlike most messages, this does not reset the shared success and errorMessage fields.
    return INSTANCE;
  }
  
  
  /**
   * Does not chain to the private constructor, which is empty anyway.
   */
  public IPWDiskSpaceRequiredMsg(long size)
  {
    this.size = size;
  }
  
  
  public interface Listener extends CPMessageListener
  {
    /** The method to notify when this message has been processed */
    public void diskSpaceRequiredMsgSent(IPWDiskSpaceRequiredMsg message);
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
