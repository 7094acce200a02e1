package com.raltetor.install.controlpanel.messaging;

/**
 *   The following message is used to set the amount of disk space available for a particular installation.
 */
public class IPWSetDiskSpaceAvailableMsg extends CPMessage
{
    /**
     * Only the constructor sets the size, so INSTANCE always reports 0. The unit is not stated
     * here.
     */
    private int size = 0;
    public int getSize() { return size; }
	public static final IPWSetDiskSpaceAvailableMsg INSTANCE = new IPWSetDiskSpaceAvailableMsg();
 
    public interface Listener extends CPMessageListener
    {
        void setDiskSpaceAvailableMsgSent(IPWSetDiskSpaceAvailableMsg msg);
    }

    private IPWSetDiskSpaceAvailableMsg() {}

	/**
	 * Obtain instance of IPWSetDiskSpaceAvailableMsg.
	 * @return IPWSetDiskSpaceAvailableMsg - Returned message.
	 */
	public static IPWSetDiskSpaceAvailableMsg getInstance()
	{
		// Resets the shared success and errorMessage state before reuse.
		success = true;
		errorMessage = null;
		return INSTANCE;
	}


	public IPWSetDiskSpaceAvailableMsg(int s) 
	{
		this.size = s;
	}

        /** Loads a class by name, rethrowing a missing class as NoClassDefFoundError. */
    static Class classForName( String s )
    {
        try
        {
            return Class.forName(s);
        }
        catch( ClassNotFoundException e )
        {
            throw new NoClassDefFoundError( e.getMessage() );
        }
    }

}
