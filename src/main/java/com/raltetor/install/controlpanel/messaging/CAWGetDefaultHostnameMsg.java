/*
 * Singleton message without a payload: getInstance clears the static success and error state
 * inherited from CPMessage and returns INSTANCE; listeners implement getDefaultHostnameMsgSent
 * with no argument.
 */
package com.raltetor.install.controlpanel.messaging;

public class CAWGetDefaultHostnameMsg extends CPMessage
{
	// PUBLIC
	// Method to get message.
	public static CAWGetDefaultHostnameMsg getInstance()
	{
		success = true;
		errorMessage = null;
		return INSTANCE;
	}

    // LISTENER INTERFACE
    static public interface Listener extends CPMessageListener
	{
		public void getDefaultHostnameMsgSent();
	}


	// PRIVATE (Singleton)
	private CAWGetDefaultHostnameMsg()
	{
	}


	// INSTANCE
	public static final CAWGetDefaultHostnameMsg INSTANCE = new CAWGetDefaultHostnameMsg();
}
