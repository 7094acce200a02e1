package com.raltetor.install.controlpanel.messaging;

/**
 * Provides progress information about a product installation.
 */

public class IPWInstallingProductMsg extends CPMessage
{

	/**
	 * These codes are returned by getMsgType. The package-state form of getInstance also stores
	 * its state in the same field, so the meaning of the value depends on which factory filled the
	 * message.
	 */
	public static final int INSTALL_IN_PROGRESS    = 0;
	public static final int INSTALLATION_COMPLETE = 1;
	public static final int INSTALLATION_CANCELLED = 2;
	public static final int COMPLETED_WITH_ERRORS = 3;
	public static final int INSTALLATION_ERROR = 4; // Installation stopped due to an error.
	public static final int RUNNING_SELF_INSTALL_SCRIPTS = 5;
	public static final int RUNNING_PRE_INSTALL_SCRIPTS = 6;
	public static final int RUNNING_POST_INSTALL_SCRIPTS = 7;
	public static final int PREPARING_INSTALLATION = 8;

    /**
     * The value -1 marks a message that no factory has filled.
     */
    private int m_type = -1;
    public int getMsgType() { return m_type; }
    private String m_msg = null;
    private String releaseName = null;
    public String getReleaseName()   { return releaseName; }
    private String productName = null;
    public String getProductName() { return productName; }
    private String fileName = null;
    public String getFileName() { return fileName; }
    private String packageName = null;
    public String getPackageName() { return packageName; }
    private int percentComplete = 0;
    public int getPercentComplete() { return percentComplete; }
    public String getMsg()     {return m_msg; }

    /**
     * The status text for the release, product and file of a progress fill;
     * labelChanged tells whether it differs from the previous fill.
     */
    public boolean labelChanged = false;
    private String label = null;
    public String getLabel() { return label; }

    /**
     * Listener interface for ...Msgs.
     */
    public interface Listener extends CPMessageListener
    {
        /** Receive notification that an InstallingProductMsg has been sent.
          * @param msg Instance of InstallingProductMsg.
          */
        void installingProductMsgSent(IPWInstallingProductMsg msg);
    }

    private IPWInstallingProductMsg() {  }

    /**
     * Every parameterised getInstance overwrites this one shared object. A listener that keeps the
     * reference will see its fields change on the next progress update, and concurrent senders
     * overwrite each other.
     */
    public static final IPWInstallingProductMsg INSTANCE = new IPWInstallingProductMsg();

    /**
     * Obtain instance of IPWInstallingProductMsg.
     * @return IPWInstallingProductMsg - The singleton instance.
     */
    public static IPWInstallingProductMsg getInstance()
    {
        // This form only resets success and errorMessage; the progress fields keep whatever the
        // last fill left.
        success = true;
        errorMessage = null;
    	return INSTANCE;
    }


    /**
     * Obtain the singleton instance filled with file progress.
     */
    public static IPWInstallingProductMsg getInstance(String newReleaseName, String newProductName, String newFileName, int newPercentageComplete)
    {
	    // The message type is 0, which is INSTALL_IN_PROGRESS, and the message text is null.
	    return IPWInstallingProductMsg.getInstance(newReleaseName, newProductName, newFileName, 0, null, newPercentageComplete);
    }

    /**
     * Obtain the singleton instance filled with file progress, message type and message.
     */
    public static IPWInstallingProductMsg getInstance(String newReleaseName, String newProductName, String newFileName, int newMsgType, String newMsg, int newPercentageComplete)
    {
	    // Every field is written, packageName included, so no data is left over from an earlier
	    // fill.
	    INSTANCE.releaseName = newReleaseName;
	    INSTANCE.productName = newProductName;
	    INSTANCE.fileName = newFileName;
	    INSTANCE.packageName = null;
	    INSTANCE.m_type = newMsgType;
	    INSTANCE.m_msg =  newMsg;
	    INSTANCE.percentComplete = newPercentageComplete;
	    String newLabel = newReleaseName + "  " + newProductName + "  " + newFileName;
	    INSTANCE.labelChanged = !newLabel.equals(INSTANCE.label);
	    INSTANCE.label = newLabel;
	    return INSTANCE;
    }
 
    /**
     * Obtain the singleton instance filled with a message type and message, at 100 percent.
     */
    public static IPWInstallingProductMsg getInstance(int newMsgType, String newMsg)
    {
	    INSTANCE.releaseName = null;
	    INSTANCE.productName = null;
	    INSTANCE.fileName = null;
	    INSTANCE.packageName = null;
	    INSTANCE.m_type = newMsgType;
	    INSTANCE.m_msg =  newMsg;
	    // Status-only messages always report 100 percent.
	    INSTANCE.percentComplete = 100;
	    INSTANCE.label = null;
	    return INSTANCE;
    }

    /**
     * Obtain the singleton instance filled with a package name and its install state.
     */
    public static IPWInstallingProductMsg getInstance(String pkgName, int pkgInstState)
    {
	    INSTANCE.releaseName = null;
	    INSTANCE.productName = null;
	    INSTANCE.fileName = null;
	    INSTANCE.packageName = pkgName;
	    // The package install state goes into m_type, and percentComplete is reset to 0.
	    INSTANCE.m_type = pkgInstState;
	    INSTANCE.m_msg =  null;
	    INSTANCE.percentComplete = 0;
	    INSTANCE.label = null;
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
