package com.raltetor.install.controlpanel.messaging;

/**
 * Class wrapping the message that is sent to get the file reading block
 * size.  Only the first value set after getInstance() is kept.
 */
public class IPWGetBlockSizeMsg extends CPMessage
{
  /**
   * Static, so it is shared by the singleton and any other instance. -1 means not yet set.
   */
  private static int m_blockSize = -1;
  
  
  // The instance of this object implemented as a singleton
  public final static IPWGetBlockSizeMsg INSTANCE = new IPWGetBlockSizeMsg();
  
  
  // Private default constructor for singleton
  private IPWGetBlockSizeMsg()
  {
  }
  
  
  /** Returns the instance of this message (singleton) */
  public static IPWGetBlockSizeMsg getInstance()
  {
    success = true;
    errorMessage = null;
    // Clears the value so the next setBlockSize call is accepted. Fetching the singleton again
    // discards an earlier answer.
    m_blockSize = -1;
    return INSTANCE;
  }
  
  
  /** Sizer method - can be used as 'setter' only if value hasn't been set
   * @param blockSize the size (number of bytes per block) of the read block */
  public void setBlockSize(int blockSize)
  {
    // Only the first value after a reset is kept. For example, setBlockSize(4096) then
    // setBlockSize(8192) leaves 4096. A negative argument leaves the value unset, so a later call
    // can still set it.
    if (m_blockSize < 0)
      m_blockSize = blockSize;
  }
  
  
  /** Sizer method
   * @return the read block size */
  public int getBlockSize()
  {
    // Returns -1 if no receiver supplied a non-negative size.
    return m_blockSize;
  }
  
  
  public interface Listener extends CPMessageListener
  {
    /** The method to notify when this message has been processed */
    public void getBlockSizeMsgSent(IPWGetBlockSizeMsg message);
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
