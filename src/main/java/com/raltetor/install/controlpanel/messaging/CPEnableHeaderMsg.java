/*
 * Carries one boolean to listeners of enableHeaderMsgSent in a shared singleton.
 * getInstance(boolean) resets the shared status and stores the new state. The no-argument form
 * resets the status but keeps whatever state was stored last, which is true at start.
 */
package com.raltetor.install.controlpanel.messaging;

public class CPEnableHeaderMsg extends CPMessage
{
    private boolean state = true;
    
    public boolean getState() {
        return state;
    }
    public static final CPEnableHeaderMsg INSTANCE = new CPEnableHeaderMsg();
    
    private CPEnableHeaderMsg() {}
	public static CPEnableHeaderMsg getInstance() {
		CPMessage.success = true;
		CPMessage.errorMessage = null;
		return CPEnableHeaderMsg.INSTANCE;
	}

	public static CPEnableHeaderMsg getInstance(boolean state) {
		CPMessage.success = true;
		CPMessage.errorMessage = null;
		// Example: getInstance(false) followed by getInstance() still gives getState() false.
		CPEnableHeaderMsg.INSTANCE.state = state;
		return CPEnableHeaderMsg.INSTANCE;
	}


    static Class unitTestClass;

    public interface Listener extends CPMessageListener
    {

        public abstract void enableHeaderMsgSent(CPEnableHeaderMsg cpenableheadermsg);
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
