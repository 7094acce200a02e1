package com.raltetor.install.controlpanel.messaging;

import com.raltetor.install.controlpanel.engine.repository.SourceRepository;

/**
 *   The following message is used to set the source repo information for a particular product in the Source Repository.
 */
public class IPWSetSourceRepoInfoMsg extends CPMessage
{
	/**
	 * Null on INSTANCE; only the public constructor supplies the info.
	 */
	private SourceRepository.GUIInfo m_info = null;
	public static final IPWSetSourceRepoInfoMsg INSTANCE = new IPWSetSourceRepoInfoMsg();
    /**
     * Listener interface for IPWSetSourceRepoInfoMsgs.
     */
    public interface Listener extends CPMessageListener
    {
       /**
        * Receive notification that a SetSourceRepoInfoMsg has been sent.
        */
       void setSourceRepoInfoMsgSent(IPWSetSourceRepoInfoMsg msg);
    }

    private IPWSetSourceRepoInfoMsg(){}

   /**
    * Obtain instance of IPWSetSourceRepoInfoMsg.
    * @return IPWSetSourceRepoInfoMsg - Returned message.
    */
    public static IPWSetSourceRepoInfoMsg getInstance()
    {
        // Resets the shared success and errorMessage state before reuse.
        success = true;
        errorMessage = null;
        return INSTANCE;
    }


   /**
    * Constructor for a IPWSetSourceRepoInfoMsg.
    * @param info The source repository GUI info.
    */
    public IPWSetSourceRepoInfoMsg(SourceRepository.GUIInfo info)
    {
        this();
		// Stores the caller's GUIInfo reference as given; the message carries the source repo info
		// back, answering IPWGetSourceRepoInfoMsg.
		m_info = info;
    }

    public SourceRepository.GUIInfo getGUIInfo() { return m_info; }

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
