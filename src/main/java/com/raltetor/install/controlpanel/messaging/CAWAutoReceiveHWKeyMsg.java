package com.raltetor.install.controlpanel.messaging;

/**
 * A singleton message carrying the hardware key choices to Listener implementations.
 */
public class CAWAutoReceiveHWKeyMsg extends CPMessage
{
	// PUBLIC
	// Method to get message.
	public static CAWAutoReceiveHWKeyMsg getInstance()
	{
		// success and errorMessage are static, so every call to getInstance resets the shared
		// result state.
		success = true;
		errorMessage = null;
		return INSTANCE;
	}

    // returns the hardware key selections
    public boolean getDallas()
    {
        return dallas;
    }
    public boolean getRainbow()
    {
        return rainbow;
    }
    // sets the hardware key selections
    public void setDallas(boolean dallas)
    {
        this.dallas = dallas;
    }
    public void setRainbow(boolean rainbow)
    {
        this.rainbow = rainbow;
    }

    // LISTENER INTERFACE
    static public interface Listener extends CPMessageListener
	{
		public void setHWKeys(CAWAutoReceiveHWKeyMsg message);
	}


	// PRIVATE (Singleton)
	private CAWAutoReceiveHWKeyMsg()
	{
	}

    /**
     * Both choices default to false until they are set.
     */
    private boolean dallas = false;
    private boolean rainbow = false;

	// INSTANCE
	public static final CAWAutoReceiveHWKeyMsg INSTANCE = new CAWAutoReceiveHWKeyMsg();
}
