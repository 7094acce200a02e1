/*
 * Carries an optional help id and a boolean, returned by launchInThread, to listeners of
 * helpButtonSelected. Each public constructor builds a separate message, while getInstance returns
 * the shared INSTANCE after resetting CPMessage's static status.
 */
package com.raltetor.install.controlpanel.messaging;

public class CPHelpButtonMsg extends CPMessage
{

    public CPHelpButtonMsg(boolean b)
    {
        // Delegates with a null help id, so getHelpId returns null for messages built this way.
        this(null, b);
    }

    public CPHelpButtonMsg(String s, boolean b)
    {
        m_helpId = null;
        // Repeats the field defaults, which the arguments overwrite right after.
        threadMe = true;
        m_helpId = s;
        threadMe = b;
    }

    public String getHelpId()
    {
        return m_helpId;
    }

    public boolean launchInThread()
    {
        return threadMe;
    }
    
    private String m_helpId = null;
    private boolean threadMe = true;
    
    /**
     * INSTANCE keeps the initialiser values: a null help id, and launchInThread returns true.
     */
    public static final CPHelpButtonMsg INSTANCE = new CPHelpButtonMsg();
    
    private CPHelpButtonMsg() {}
	public static CPHelpButtonMsg getInstance() {
		CPHelpButtonMsg.success = true;
		CPHelpButtonMsg.errorMessage = null;

		return CPHelpButtonMsg.INSTANCE;
	}

    
    static Class unitTestClass;

    public interface Listener extends CPMessageListener
    {

        public abstract void helpButtonSelected(CPHelpButtonMsg cphelpbuttonmsg);
    }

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
