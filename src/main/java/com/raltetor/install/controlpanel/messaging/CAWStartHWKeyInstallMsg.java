/*
 * A data-free singleton signal. getInstance resets the static success flag and error text of
 * CPMessage and hands back INSTANCE. Listeners respond through installHWKeys, which receives no
 * message because none is needed.
 */
package com.raltetor.install.controlpanel.messaging;

public class CAWStartHWKeyInstallMsg extends CPMessage {

	public static final CAWStartHWKeyInstallMsg INSTANCE = 
											new CAWStartHWKeyInstallMsg();
	
	private CAWStartHWKeyInstallMsg() {}
	
	public static CAWStartHWKeyInstallMsg getInstance() {
		CPMessage.success = true;
		CPMessage.errorMessage = null;
		return CAWStartHWKeyInstallMsg.INSTANCE;
	}
	
	static Class unitTestClass;
    
    public interface Listener extends CPMessageListener {
    	public void installHWKeys();
    }
    /**
     * Converts the checked ClassNotFoundException into NoClassDefFoundError carrying the same
     * text.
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
