/*
 * A data-free singleton signal. getInstance resets CPMessage's shared success flag and error text
 * before returning INSTANCE. Listeners respond through freeResorcesMsgSent, which takes no
 * argument.
 */
package com.raltetor.install.controlpanel.messaging;

public class CPFreeResourcesMsg extends CPMessage {
	public static final CPFreeResourcesMsg INSTANCE = 
									new CPFreeResourcesMsg();
	
	private CPFreeResourcesMsg() {}
	public static CPFreeResourcesMsg getInstance() {
		CPFreeResourcesMsg.success = true;
		CPFreeResourcesMsg.errorMessage = null;
		return CPFreeResourcesMsg.INSTANCE;
	}

	static Class unitTestClass;

	public interface Listener extends CPMessageListener
	{
		public abstract void freeResorcesMsgSent();
	}

	/**
	 * Turns a missing class into the unchecked NoClassDefFoundError, keeping its message.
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
