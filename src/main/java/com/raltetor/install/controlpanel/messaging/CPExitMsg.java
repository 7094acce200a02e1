/*
 * An exit signal without data. getInstance clears the success flag and error text that CPMessage
 * keeps static for every message, then returns the one INSTANCE. Listeners react through
 * exitMsgSent, which takes no argument.
 */
package com.raltetor.install.controlpanel.messaging;

public class CPExitMsg extends CPMessage
{
    public static final CPExitMsg INSTANCE = new CPExitMsg();
    
    private CPExitMsg() {}
	public static CPExitMsg getInstance() {
		CPExitMsg.success = true;
		CPExitMsg.errorMessage = null;
		return CPExitMsg.INSTANCE;
	}


    static Class unitTestClass;

    public interface Listener extends CPMessageListener
    {

        public abstract void exitMsgSent();
    }

    /**
     * Wraps ClassNotFoundException in NoClassDefFoundError with the same message.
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
