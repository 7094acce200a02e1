/*
 * A singleton signal without data. getInstance clears the status that every CPMessage subclass
 * shares and returns INSTANCE. Listeners act through startLocalServer, which takes no argument
 * since nothing is carried.
 */
package com.raltetor.install.controlpanel.messaging;

public class CAWStartLocalServerMsg extends CPMessage {

	public static final CAWStartLocalServerMsg INSTANCE = 
											new CAWStartLocalServerMsg();
	
	private CAWStartLocalServerMsg() {}
	
	public static CAWStartLocalServerMsg getInstance() {
		CPMessage.success = true;
		CPMessage.errorMessage = null;
		return CAWStartLocalServerMsg.INSTANCE;
	}
	
	static Class unitTestClass;
    
    public interface Listener extends CPMessageListener {
    	public void startLocalServer();
    }
    /**
     * Rethrows a missing class as the unchecked NoClassDefFoundError, keeping its message.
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
