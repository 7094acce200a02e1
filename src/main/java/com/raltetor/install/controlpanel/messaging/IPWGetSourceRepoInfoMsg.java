package com.raltetor.install.controlpanel.messaging;

/**
 *   The following message is used to get the source repo info for a particular product in the Source Repository.
 */
public class IPWGetSourceRepoInfoMsg extends CPMessage
{
	/**
	 * A stateless singleton. Listeners are called without the message, so the reply has to come
	 * back by another route, such as IPWSetSourceRepoInfoMsg.
	 */
	public static final IPWGetSourceRepoInfoMsg INSTANCE = new IPWGetSourceRepoInfoMsg();

    /**
     * Listener interface for IPWGetSourceRepoInfoMsgs.
     */
    public interface Listener extends CPMessageListener
    {
       /**
        * Receive notification that a GetSourceRepoInfoMsg has been sent.
        */
       void getSourceRepoInfoMsgSent();
    }

    private IPWGetSourceRepoInfoMsg(){}

   /**
    * Obtain instance of IPWGetSourceRepoInfoMsg.
    * @return IPWGetSourceRepoInfoMsg - Returned message.
    */
    public static IPWGetSourceRepoInfoMsg getInstance()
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
