package com.raltetor.install.controlpanel.messaging;

/**
 * Carries a hostname to listeners. The shared INSTANCE always holds null, so a hostname needs the
 * public constructor.
 */
public class CAWSetDefaultHostnameMsg extends CPMessage
{
	// PUBLIC
	// Method to get message.
	public static CAWSetDefaultHostnameMsg getInstance()
	{
		// Returns the shared INSTANCE with a null hostname, and resets the static result state.
		success = true;
		errorMessage = null;
		return INSTANCE;
	}

	/**
	 * Creates the message with the given hostname.
	 */
    public CAWSetDefaultHostnameMsg(String hostname)
    {
	this.hostname = hostname;
    }

	/**
	 * Returns the hostname.
	 */
    public String getHostname()
	{
		return hostname;
	}

    // LISTENER INTERFACE
    static public interface Listener extends CPMessageListener
	{
		public void setDefaultHostname(CAWSetDefaultHostnameMsg message);
	}


	// PRIVATE (Singleton)
	private CAWSetDefaultHostnameMsg()
	{
	}

    private String hostname = null;

	// INSTANCE
	public static final CAWSetDefaultHostnameMsg INSTANCE = new CAWSetDefaultHostnameMsg();
}
