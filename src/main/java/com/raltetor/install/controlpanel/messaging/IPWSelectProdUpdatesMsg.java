package com.raltetor.install.controlpanel.messaging;

/**
 *   When sent in from the GUI, the following message notifies listeners that the user has selected one or all of the products on the updates tab
 */
public class IPWSelectProdUpdatesMsg extends CPMessage
{
	/**
	 * The defaults are no selection and both filters on; INSTANCE keeps these values because only
	 * the constructor changes them.
	 */
	private boolean m_selectState = false;
	private boolean m_sbt = true;
	private boolean m_sblf = true;
	public static final IPWSelectProdUpdatesMsg INSTANCE = new IPWSelectProdUpdatesMsg();

    public interface Listener extends CPMessageListener
    {
        void selectProductUpdatesMsgSent(IPWSelectProdUpdatesMsg msg);
    }

    private IPWSelectProdUpdatesMsg() {}

	/**
	 * Obtain instance of IPSelectProdUpdatesMsg.
	 * @return IPWSelectProdUpdatesMsg - Returned message.
	 */
	public static IPWSelectProdUpdatesMsg getInstance()
	{
		// Resets the shared success and errorMessage state before reuse.
		success = true;
		errorMessage = null;
		return INSTANCE;
	}


	public IPWSelectProdUpdatesMsg(boolean state, boolean sbt, boolean class_filter) 
	{
		m_selectState = state;
		m_sbt = sbt;
		// The class_filter argument is what getSelectByLicense reports.
		m_sblf = class_filter;
	}

	public boolean getSelectionState()
	{
		return m_selectState;
	}

	public boolean getSelectByTarget()
	{
		return m_sbt;
	}

	public boolean getSelectByLicense()
	{
		return m_sblf;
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
