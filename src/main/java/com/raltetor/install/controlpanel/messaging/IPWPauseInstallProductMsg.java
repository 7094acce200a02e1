package com.raltetor.install.controlpanel.messaging;

/**
 * Message sent to pause a product installation.
 */
public class IPWPauseInstallProductMsg extends CPMessage
{
    /**
     * Listener interface for IPWPauseInstallProductMsgs.
     */
    public interface Listener extends CPMessageListener
    {
        /**
         * Receive notification that a PauseInstallProductMsg has been heard.
         */
        void pauseInstallProductMsgSent();
    }

    /**
     * A stateless singleton; the listener is notified without the message.
     */
    public static final IPWPauseInstallProductMsg INSTANCE = new IPWPauseInstallProductMsg();

    private IPWPauseInstallProductMsg() {}

   /**
    * Obtain instance of IPWPauseInstallProductMsg.
    * @return IPWPauseInstallProductMsg - Returned message.
    */
    public static IPWPauseInstallProductMsg getInstance()
    {
        // Resets the shared success and errorMessage state before reuse.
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
