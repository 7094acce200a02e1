package com.raltetor.install.controlpanel.messaging;

import com.raltetor.install.controlpanel.site.OS;

import java.util.ArrayList;

/*
 * The following message is received by an engine object when
 * the list of currently available platform list is desired.
 */
public class IPWGetPlatformListMsg extends CPMessage
{
    /**
     * The four fields are static, so every instance, including INSTANCE, shares one platform list,
     * default, filtered list and selected OS.
     */
    private static ArrayList m_platformList  = null;
    private static OS        m_defaultPlatform  = null;
    private static ArrayList m_filteredVCOList      = null;
    private static OS        m_selectedOS     = null;

    public static final IPWGetPlatformListMsg INSTANCE = new IPWGetPlatformListMsg();

    /**
     * Listener interface for IPWGetPlatformListMsgs.
     */
    public interface Listener extends CPMessageListener
    {
        /**
         * Receive notification that a GetPlatformListMsg has been sent.
         */
        void getPlatformListMsgSent(IPWGetPlatformListMsg msg);
    }

    private IPWGetPlatformListMsg(){}

   /**
    * Obtain instance of IPWGetPlatformListMsg.
    * @return IPWGetPlatformListMsg - Returned message.
    */
    public static IPWGetPlatformListMsg getInstance()
    {
        // success and errorMessage are reset before the shared instance is handed out again, so a
        // result from an earlier send does not carry over.
        success = true;
        errorMessage = null;
		// The list is emptied rather than replaced so that any holder of the ArrayList from
		// getPlatformList sees the clear; before the first addPlatform it is still null.
		if (m_platformList != null) {
			m_platformList.clear();
		}
		// m_filteredVCOList and m_selectedOS are not reset here and keep their values across
		// getInstance calls.
		m_defaultPlatform = null;
        return INSTANCE;
    }

    /**
     * Add a platform to platformList.
     * @param info OS - information of the platform that is added to the list
     */
    public void addPlatform(OS info)
    {
        // The list is created lazily on the first add, so getPlatformList returns null until then.
        if (m_platformList == null) {
             m_platformList = new ArrayList();
        }
                
        // Duplicates, as judged by OS.equals, are skipped, so adding the same platform twice
        // leaves one entry.
        if( !m_platformList.contains(info) ) {
            m_platformList.add(info);
        }
    }

    /**
     * Get list of platforms currently being passed among objects.
     * @return ArrayList list current being passed around.
     */
    public ArrayList getPlatformList()
    {
        // Returns the live shared list, not a copy; changes made by a caller are seen by every
        // instance.
        return m_platformList;
    }

    /**
     * Get the default platform.
     * @return OS The platform that is currently the default.
     */
    public OS getDefaultPlatform()
    {
        return m_defaultPlatform;
    }

    /**
     * Set the default platform.
     * @param defaultPlatform OS The platform that is currently the default.
     */
    public void setDefaultPlatform( OS defaultPlatform )
    {
        m_defaultPlatform = defaultPlatform;
    }
    
    /**
     * Set list of VCOs currently being passed among objects.
     * @return void
     */
    public void addFilteredVCOList(ArrayList vcoList)
    {
            // The caller's list is stored as given, replacing any earlier one; nothing is appended
            // despite the method name.
            m_filteredVCOList = vcoList;
    }


    public ArrayList getFilteredVCOList()
    {
    	return m_filteredVCOList;
    }
    
    
    /**
     * Set the selected platform.
     * @param selectedOS OS The selected platform.
     */
    public void setSelectedOS( OS selectedOS )
    {
        m_selectedOS = selectedOS;
    }
    
    /**
     * Get the selected Platform.
     * @return OS The selected platform.
     */
    public OS getSelectedOS()
    {
        return m_selectedOS;
    }

    /** Loads a class by name, rethrowing a missing class as NoClassDefFoundError. */
    static Class classForName( String s )
    {
        try
        {
            return Class.forName(s);
        }
        catch( ClassNotFoundException exception )
        {
            throw new NoClassDefFoundError( exception.getMessage() );
        }
    }
}
