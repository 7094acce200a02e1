/*
 * Data-free singleton message: getInstance resets the success flag and error message shared
 * through CPMessage, then returns INSTANCE; listeners implement selectHWKeyMsgSent, which takes no
 * argument.
 */
package com.raltetor.install.controlpanel.messaging;

public class CAWAutoSelectHWKeyMsg extends CPMessage
{
	// PUBLIC
	// Method to get message.
	public static CAWAutoSelectHWKeyMsg getInstance()
	{
		success = true;
		errorMessage = null;
		return INSTANCE;
	}

    // LISTENER INTERFACE
    static public interface Listener extends CPMessageListener
	{
		public void selectHWKeyMsgSent();
	}


	// PRIVATE (Singleton)
	private CAWAutoSelectHWKeyMsg()
	{
	}


	// INSTANCE
	public static final CAWAutoSelectHWKeyMsg INSTANCE = new CAWAutoSelectHWKeyMsg();
}
