/*
 * Keeps five boolean options in one shared instance, read and written through matching getters and
 * setters. getInstance clears the status flags shared by every CPMessage subclass but leaves the
 * options as the last caller set them. Listeners receive the instance through
 * getMSIOptionsMsgSent.
 */
package com.raltetor.install.controlpanel.messaging;

public class CPGetMSIOptionsMsg extends CPMessage {

	public void setSBT(boolean s) {
		m_sbt = s;
	}
	
	public void setSBLF(boolean b) {
		m_sblf = b;
	}
	
	public void setCheckConflicts(boolean c) {
		m_conflict = c;
	}
	
	public void setIgnoreTargetScripts(boolean b) {
		m_ignoreTargetScripts = b;
	}
	
	public boolean getSBT() {
		return m_sbt;
	}
	public boolean getSBLF() {
		return m_sblf;
	}
	
	public boolean getCheckConflicts() {
		return m_conflict;
	}
	
	public boolean ignoreTargetScripts() {
		return m_ignoreTargetScripts;
	}

	public boolean getOverride() {
		return m_override;
	}
	
	public void setOverride(boolean b) {
		m_override = b;
	}
	
	/**
	 * Four options start true and the override starts false. These values apply only once, when
	 * INSTANCE is built.
	 */
	private boolean m_sbt = true;
	private boolean m_sblf = true;
	private boolean m_conflict = true;
	private boolean m_ignoreTargetScripts = true;
	private boolean m_override = false;
	public static final CPGetMSIOptionsMsg INSTANCE = new CPGetMSIOptionsMsg();
	
	private CPGetMSIOptionsMsg() {}
	public static CPGetMSIOptionsMsg getInstance() {
		// success and errorMessage are static in CPMessage, so this resets them for every message
		// type, not only this one.
		CPMessage.success = true;
		CPMessage.errorMessage = null;
		return CPGetMSIOptionsMsg.INSTANCE;
	}

    static Class unitTestClass;

    public interface Listener extends CPMessageListener
    {

        public abstract void getMSIOptionsMsgSent(CPGetMSIOptionsMsg cpgetmsioptionsmsg);
    }

    /**
     * Rethrows a missing class as NoClassDefFoundError with the same message, so callers need not
     * catch a checked exception.
     */
    static Class classForName(String s)
    {
        try
        {
            return Class.forName(s);
        }
        catch(ClassNotFoundException classnotfoundexception)
        {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }

}
