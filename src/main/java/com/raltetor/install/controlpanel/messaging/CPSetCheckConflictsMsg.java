package com.raltetor.install.controlpanel.messaging;

/**
 * Message carrying whether conflicts are to be checked. The flag defaults to true unless a
 * constructor argument says otherwise.
 */
public class CPSetCheckConflictsMsg extends CPMessage
{
  private boolean m_checkConflicts = true;
  
  // The instance of this object implemented as a singleton
  public final static CPSetCheckConflictsMsg INSTANCE = new CPSetCheckConflictsMsg();
  
  
  // Private default constructor for singleton
  private CPSetCheckConflictsMsg()
  {
  }
  
  
  /** Returns the instance of this message (singleton) */
  public static CPSetCheckConflictsMsg getInstance()
  {
    return INSTANCE;
  }
  
  
  /** Constructor for multiple instantiation */
  public CPSetCheckConflictsMsg(boolean checkConflicts)
  {
    // The private constructor is empty; only the assignment below sets the state.
    this();
    m_checkConflicts = checkConflicts;
  }
  
  
  /** Sizer method
   * @return Returns the flag indicating whether or not to check for conflicts */
  public boolean getCheckConflicts()
  {
    return m_checkConflicts;
  }
  
  
  /**
   * Receivers get the message itself and read getCheckConflicts() from it.
   */
  public interface Listener extends CPMessageListener
  {
    /** The method to notify when this message has been processed */
    public void setCheckConflictsMsgSent(CPSetCheckConflictsMsg message);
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
