package com.raltetor.install.controlpanel.messaging;

/**
 * IPWGetSelectedOSMsg.java
 */

public class IPWGetSelectedOSMsg extends CPMessage
{
    /**
     * A stateless singleton; the listener callback takes no message argument, so only success and
     * errorMessage travel with it.
     */
    public static final IPWGetSelectedOSMsg INSTANCE = new IPWGetSelectedOSMsg();

    private IPWGetSelectedOSMsg() {

    }

    public interface Listener extends CPMessageListener
    {
        void getSelectedOSMsgSent();
    }

   /**
    * Obtain instance of IPWGetSelectedOSMsg.
    * @return IPWGetSelectedOSMsg - Returned message.
    */
    public static IPWGetSelectedOSMsg getInstance()
    {
    	// Clears the shared success and errorMessage state so the singleton starts each use as a
    	// success.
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
