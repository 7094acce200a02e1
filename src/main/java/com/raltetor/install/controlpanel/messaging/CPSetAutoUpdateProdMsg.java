package com.raltetor.install.controlpanel.messaging;

/**
 * Message carrying the SBT and SBLF flags. Both default to true on the shared INSTANCE and on any
 * copy built without them.
 */
public class CPSetAutoUpdateProdMsg extends CPMessage
{
  private boolean m_sbt = true;
  private boolean m_sblf = true;
  
  // The instance of this object implemented as a singleton
  public final static CPSetAutoUpdateProdMsg INSTANCE = new CPSetAutoUpdateProdMsg();
  
  
  // Private default constructor for singleton
  private CPSetAutoUpdateProdMsg()
  {
  }
  
  
  /** Returns the instance of this message (singleton) */
  public static CPSetAutoUpdateProdMsg getInstance()
  {
    return INSTANCE;
  }
  
  
  /** Constructor for multiple instantiation */
  public CPSetAutoUpdateProdMsg(boolean sbt, boolean sblf)
  {
    // Chains to the private constructor, which does nothing, so the two field assignments below
    // decide the state.
    this();
    m_sbt = sbt;
    m_sblf = sblf;
  }
  
  
  /** Sizer method
   * @return the SBT flag */
  public boolean getSBT()
  {
    return m_sbt;
  }
  
  
  /** Sizer method
   * @return the SBLF flag */
  public boolean getSBLF()
  {
    return m_sblf;
  }
  
  
  /**
   * Implemented by receivers of this message. Each is handed the message so it can read both
   * flags.
   */
  public interface Listener extends CPMessageListener
  {
    /** The method to notify when this message has been processed */
    public void setAutoUpdateProdMsgSent(CPSetAutoUpdateProdMsg message);
  }
  
  // Loads a class by name, rethrowing a missing class as NoClassDefFoundError
  static Class classForName(String classname)
  {
    // A missing class becomes an Error instead of a checked exception, so callers need no throws
    // clause.
    try
      { return Class.forName(classname); }
    catch (ClassNotFoundException cnfe)
      { throw new NoClassDefFoundError(cnfe.getMessage()); }
  }
}
