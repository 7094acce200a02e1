package com.raltetor.install.controlpanel.messaging;

/**
 * Provides the source and target of a product installation.
 */

public class IPWInstallProductMsg extends CPMessage
{
    /**
     * Only the public constructor sets source and target, so both read null on INSTANCE.
     */
    private String source = null;
    public String getSource() { return source; }
    private String target = null;
    public String getTarget() { return target; }


    /**
     * Listener interface for ...Msgs.
     */
    public interface Listener extends CPMessageListener
    {
        /** Receive notification that an InstallProductMsg has been sent.
          * @param msg Instance of InstallProductMsg.
          */
        void installProductMsgSent(IPWInstallProductMsg msg);
    }

    public static final IPWInstallProductMsg INSTANCE = new IPWInstallProductMsg();

    private IPWInstallProductMsg() {  }

    /**
     * Obtain instance of IPWInstallProductMsg.
     * @return IPWInstallProductMsg - The singleton instance.
     */
    public static IPWInstallProductMsg getInstance()
    {
        // Does not reset success or errorMessage, unlike most messages in this package.
        return INSTANCE;
    }

    /**
     * Constructor for a IPWInstallProductMsg.
     */
    public IPWInstallProductMsg(String newsource, String newtarget)
    {
	    // Each caller gets a new object with its own source and target, independent of INSTANCE.
	    source = newsource;
	    target = newtarget;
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
