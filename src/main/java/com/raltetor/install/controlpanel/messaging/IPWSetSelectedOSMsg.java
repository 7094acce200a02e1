package com.raltetor.install.controlpanel.messaging;

import com.raltetor.install.controlpanel.site.OS;

/**
 * Message carrying the selected OS.
 */
public class IPWSetSelectedOSMsg extends CPMessage
{
	/**
	 * Null on INSTANCE, because only the public constructor sets it.
	 */
	private OS  m_os = null;
    public static final IPWSetSelectedOSMsg INSTANCE = new IPWSetSelectedOSMsg();
    /**
     * Listener interface.
     */
    public interface Listener extends CPMessageListener
    {
    	void setSelectedOSMsgSent(IPWSetSelectedOSMsg msg);
    }

    private IPWSetSelectedOSMsg(){}

   /**
    * Obtain instance of IPWSetSelectedOSMsg.
    * @return IPWSetSelectedOSMsg - Returned message.
    */
    public static IPWSetSelectedOSMsg getInstance()
    {
        // Does not reset success or errorMessage.
        return INSTANCE;
    }

   /**
    * Constructor for a IPWSetSelectedOSMsg.
    * @param os The selected OS.
    */
    public IPWSetSelectedOSMsg(OS os)
    {
		m_os = os;
    }
    
    /**
     * Each getter delegates to m_os and throws NullPointerException on INSTANCE or when the
     * constructor was given null.
     */
    public String getOSName() { return m_os.getOSName(); }
    public String getVCO()  { return m_os.getVCO(); }
    public String getVersion() { return m_os.getVersion(); }
    public String getInternalName() { return m_os.getInternalName(); }
    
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
