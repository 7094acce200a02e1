package com.raltetor.install.controlpanel.messaging;

/**
 * Carries one environment string to listeners. The shared INSTANCE holds null, and a new instance
 * holds the given string.
 */
public class CAWEnvStrToListMsg extends CPMessage
{
	// PUBLIC
	// Method to get message.
	public static CAWEnvStrToListMsg getInstance()
	{
		// Resets the static result state but returns the shared INSTANCE, whose string is always
		// null.
		success = true;
		errorMessage = null;
		return INSTANCE;
	}

	/**
	 * The constructor is public, unlike in the other singleton messages, so callers can create an
	 * instance carrying a string.
	 */
	public CAWEnvStrToListMsg(String envStr)
	{
		this.envStr = envStr;
	}

	// Returns the environment string.
    public String getStr()
	{
		return envStr;
	}


    // LISTENER INTERFACE
    static public interface Listener extends CPMessageListener
	{
		public void envStrToListMsgSent(CAWEnvStrToListMsg message);
	}


	// PRIVATE (Singleton)
	private CAWEnvStrToListMsg()
	{
	}

    private String envStr = null;

	// INSTANCE
	public static final CAWEnvStrToListMsg INSTANCE = new CAWEnvStrToListMsg();
}
