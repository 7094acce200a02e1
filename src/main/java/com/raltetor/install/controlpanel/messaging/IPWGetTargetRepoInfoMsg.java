package com.raltetor.install.controlpanel.messaging;

/**
 *   The following message is used to get the target repo info from the Installation Plugin.
 */
public class IPWGetTargetRepoInfoMsg extends CPMessage
{
	/**
	 * A stateless singleton whose listener receives no message argument.
	 */
	public static final IPWGetTargetRepoInfoMsg INSTANCE = new IPWGetTargetRepoInfoMsg();
    /**
     * Listener interface for IPWGetTargetRepoInfoMsgs.
     */
    public interface Listener extends CPMessageListener
    {
       /**
        * Receive notification that a GetTargetRepoInfoMsg has been sent.
        */
       void getTargetRepoInfoMsgSent();
    }

    private IPWGetTargetRepoInfoMsg(){}

   /**
    * Obtain instance of IPWGetTargetRepoInfoMsg.
    * @return IPWGetTargetRepoInfoMsg - Returned message.
    */
    public static IPWGetTargetRepoInfoMsg getInstance()
    {
        // Resets the shared success and errorMessage state before the singleton is reused.
        success = true;
        errorMessage = null;
        return INSTANCE;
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
