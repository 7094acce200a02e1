/*
 * A singleton signal that carries no data. getInstance clears the status shared by all CPMessage
 * subclasses and returns INSTANCE. Listeners react through setupLocalServer, which takes no
 * argument because the message holds nothing.
 */
package com.raltetor.install.controlpanel.messaging;

public class CAWSetupLocalServerMsg extends CPMessage {

	public static final CAWSetupLocalServerMsg INSTANCE = new CAWSetupLocalServerMsg();
	
	private CAWSetupLocalServerMsg() {}
	
	public static CAWSetupLocalServerMsg getInstance() {
		CPMessage.success = true;
		CPMessage.errorMessage = null;
		return CAWSetupLocalServerMsg.INSTANCE;
	}
	
	static Class unitTestClass;
    
    public interface Listener extends CPMessageListener {
    	public void setupLocalServer();
    }
    /**
     * Rethrows a missing class as NoClassDefFoundError with the original message, an unchecked
     * error.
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
