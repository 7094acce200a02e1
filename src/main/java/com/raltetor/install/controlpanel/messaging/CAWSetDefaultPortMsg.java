package com.raltetor.install.controlpanel.messaging;

/**
 * Carries a port to listeners. The port is a String and is not parsed here.
 */
public class CAWSetDefaultPortMsg extends CPMessage
{
	// PUBLIC
	// Method to get message.
	public static CAWSetDefaultPortMsg getInstance()
	{
		// Resets the static result state. The returned INSTANCE always has a null port.
		success = true;
		errorMessage = null;
		return INSTANCE;
	}

	/**
	 * Creates the message with the given port.
	 */
    	public CAWSetDefaultPortMsg(String port)
	{
	    this.port = port;
	}

	/**
	 * Returns the port.
	 */
   	public String getPort()
	{
		return port;
	}


    // LISTENER INTERFACE
    static public interface Listener extends CPMessageListener
	{
		public void setDefaultPort(CAWSetDefaultPortMsg message);
	}


	// PRIVATE (Singleton)
	private CAWSetDefaultPortMsg()
	{
	}

    private String port = null;

	// INSTANCE
	public static final CAWSetDefaultPortMsg INSTANCE = new CAWSetDefaultPortMsg();
}
