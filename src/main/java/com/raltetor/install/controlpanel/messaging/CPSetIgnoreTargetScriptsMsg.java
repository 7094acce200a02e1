package com.raltetor.install.controlpanel.messaging;

/**
 * Message carrying whether target scripts are to be ignored. The flag defaults to true, so the
 * shared INSTANCE asks to ignore them.
 */
public class CPSetIgnoreTargetScriptsMsg extends CPMessage
{
  private boolean m_ignoreTargetScripts = true;
  
  // The instance of this object implemented as a singleton
  public final static CPSetIgnoreTargetScriptsMsg INSTANCE = new CPSetIgnoreTargetScriptsMsg();
  
  
  // Private default constructor for singleton
  private CPSetIgnoreTargetScriptsMsg()
  {
  }
  
  
  /** Returns the instance of this message (singleton) */
  public static CPSetIgnoreTargetScriptsMsg getInstance()
  {
    return INSTANCE;
  }
  
  
  /** Constructor for multiple instantiation */
  public CPSetIgnoreTargetScriptsMsg(boolean ignoreTargetScripts)
  {
    // The private constructor is empty; the flag is set by the next line.
    this();
    m_ignoreTargetScripts = ignoreTargetScripts;
  }
  
  
  /** Sizer method
   * @return Returns the flag indicating whether or not to ignore target scripts */
  public boolean ignoreTargetScripts()
  {
    // The accessor is named ignoreTargetScripts() rather than get..., so search for that name when
    // tracing uses.
    return m_ignoreTargetScripts;
  }
  
  
  public interface Listener extends CPMessageListener
  {
    /** The method to notify when this message has been processed */
    public void setIgnoreTargetScriptsMsgSent(CPSetIgnoreTargetScriptsMsg message);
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
