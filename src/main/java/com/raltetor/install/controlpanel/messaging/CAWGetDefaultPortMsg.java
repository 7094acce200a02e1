/*
 * Payload-free singleton message: getInstance resets the success flag and error message shared
 * through CPMessage, then hands back INSTANCE; listeners receive getDefaultPortMsgSent without
 * arguments.
 */
package com.raltetor.install.controlpanel.messaging;

public class CAWGetDefaultPortMsg extends CPMessage
{
	// PUBLIC
	// Method to get message.
	public static CAWGetDefaultPortMsg getInstance()
	{
		success = true;
		errorMessage = null;
		return INSTANCE;
	}

    // LISTENER INTERFACE
    static public interface Listener extends CPMessageListener
	{
		public void getDefaultPortMsgSent();
	}


	// PRIVATE (Singleton)
	private CAWGetDefaultPortMsg()
	{
	}


	// INSTANCE
	public static final CAWGetDefaultPortMsg INSTANCE = new CAWGetDefaultPortMsg();
}
