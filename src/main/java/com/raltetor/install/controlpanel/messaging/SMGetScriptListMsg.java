/*
 * Collects install or uninstall scripts for one script mode into two lists of ScriptContext
 * objects, one filled by addSWScriptToList and one by addSIScriptToList. The mode constructor
 * turns a mode constant into an EngPackage script-type string. It then sends the shared options
 * message through the broker and keeps its answer on whether scripts from earlier installs are
 * ignored. Callers feed scripts one at a time with a release number or flag and a pass index. Each
 * script is wrapped and appended only when the mode, type, pass, removal list and that answer
 * allow it, with duplicates skipped through equals. The getters then hand back the same lists.
 */
package com.raltetor.install.controlpanel.messaging;

import com.raltetor.install.controlpanel.engine.repository.EngPackage;
import com.raltetor.install.controlpanel.engine.repository.PackagePtr;
import com.raltetor.install.controlpanel.scripting.ScriptLists;

import java.util.ArrayList;

public class SMGetScriptListMsg extends CPMessage {

//-------------------------------------------------------------------------------
// Fields
//-------------------------------------------------------------------------------

    public static final int PREMODE = 0;
    /**
     * The numbers do not follow the order of the names: POSTUNINSTALLMODE is 2 and
     * PREUNINSTALLMODE is 3. Callers must use the constants, not assumed values.
     */
    public static final int POSTMODE = 1;
    public static final int PREUNINSTALLMODE = 3;
    public static final int POSTUNINSTALLMODE = 2;

    /**
     * Matches none of the constructor's branches, so a message built with NOMODE, like any other
     * unlisted value, keeps a null m_mode.
     */
    public static final int NOMODE = -1;

    /**
     * Holds an EngPackage script-type string rather than the int mode. Both add methods compare
     * each script's type against it, so it must be non-null before they are called.
     */
    private String m_mode = null;

    /**
     * Stays true only on INSTANCE; the mode constructors overwrite it with the options message's
     * answer.
     */
    private boolean m_ignoreTargetScripts = true;

    /**
     * Both add methods create their list if it is still null, so they also work on an instance
     * whose lists were never set up.
     */
    private ArrayList m_SWscriptContextList = null;
    private ArrayList m_SIscriptContextList = null;

	/**
	 * Holds package IDs that are compared with pkgPtr.getID(). Only the two-argument constructor
	 * sets it, and the uninstall branches call contains on it, so uninstall modes need that
	 * constructor.
	 */
	private ArrayList m_removePkgs = null;

//-------------------------------------------------------------------------------
// Singleton
//-------------------------------------------------------------------------------

    public static final SMGetScriptListMsg INSTANCE = new SMGetScriptListMsg();

    private SMGetScriptListMsg () {}

    public static SMGetScriptListMsg getInstance ()
    {
        // Returns INSTANCE as built by the private constructor, with a null mode and null lists,
        // and resets nothing.
        return INSTANCE;
    }

//-------------------------------------------------------------------------------
// Constructor
//-------------------------------------------------------------------------------

    /** Constructor
     * 
     * @param  mode One of PREMODE, POSTMODE, PREUNINSTALLMODE or POSTUNINSTALLMODE,
     * selecting the script type to collect.
     */
    public SMGetScriptListMsg (int mode)
    {
        this();

        // Example: mode 2, which is POSTUNINSTALLMODE, falls through the first two tests and maps
        // to EngPackage.POST_UNINSTALL_SCRIPT_TYPE.
        if (mode == PREMODE)
            m_mode = EngPackage.PRE_INSTALL_SCRIPT_TYPE;
        else if(mode == POSTMODE)
            m_mode = EngPackage.POST_INSTALL_SCRIPT_TYPE;
        else if(mode == PREUNINSTALLMODE)
            m_mode = EngPackage.PRE_UNINSTALL_SCRIPT_TYPE;
        else if(mode == POSTUNINSTALLMODE)
            m_mode = EngPackage.POST_UNINSTALL_SCRIPT_TYPE;

        if (m_SWscriptContextList != null)
            m_SWscriptContextList.clear();

        if (m_SIscriptContextList != null)
            m_SIscriptContextList.clear();

        // Fresh lists mean that each new message starts empty, independent of any earlier message.
        m_SWscriptContextList = new ArrayList();
        m_SIscriptContextList = new ArrayList();

        // send a CPGetMSIOptionsMsg to find out if we want to run scripts
        // from previous installs
        CPGetMSIOptionsMsg msg = CPGetMSIOptionsMsg.getInstance();
        // The flag is read from the shared options instance after it has passed through the
        // broker, so it reflects whatever the broker's handling left in it.
        CPMessageBroker.sendMessage (msg);

        m_ignoreTargetScripts = msg.ignoreTargetScripts();
    }

//-------------------------------------------------------------------------------
// Constructor
//-------------------------------------------------------------------------------

    /** Constructor
     * 
     * @param  mode Script mode, as for the single-argument constructor.
     * @param  removePkgs IDs of the packages being removed.
     */

    public SMGetScriptListMsg (int mode, ArrayList removePkgs)
    {
        // Runs the full mode setup first, including the options query, and then stores the
        // caller's removal list by reference.
        this(mode);
        m_removePkgs = removePkgs;
    }

//-------------------------------------------------------------------------------
// Other Methods
//-------------------------------------------------------------------------------

	// Decides, based on the current mode, whether the script should be added
	// to the software script list.
	
    public void addSWScriptToList (PackagePtr pkgPtr, EngPackage.InstallScript script, int rel, int preAddIndex)
    {

        // A null script is dropped before any list is created or inspected.
        if (script == null)
            return;

		boolean instAdded = false;
		boolean installedScript = rel > 0 ? true : false ;

		// assume all release numbers are positive
        if (m_SWscriptContextList == null)
            m_SWscriptContextList = new ArrayList();

		// m_mode indicates which mode to compare
		ScriptLists.ScriptContext scriptContext = new ScriptLists.ScriptContext (pkgPtr, script);

		// In uninstall modes, a script counts only in pass 1 and only if its type equals the mode;
		// any other pass or type is dropped.
		if (m_mode.compareTo(EngPackage.POST_UNINSTALL_SCRIPT_TYPE) == 0 || m_mode.compareTo(EngPackage.PRE_UNINSTALL_SCRIPT_TYPE) == 0)
		{
					
			if (script.getType().compareTo(m_mode) ==  0 && preAddIndex == 1)
			{
				if(script.runAlways())
				{
					// Example: in post-uninstall mode, a run-always script of package "A" is
					// skipped when "A" is in the removal list, and added when it is not.
					if( script.getType().compareTo(EngPackage.POST_UNINSTALL_SCRIPT_TYPE) == 0 )
					{
						// check against the pkg name, if pkg name exists in m_removePkgs, then it is
						// being removed so dont add post scripts
						if (m_removePkgs.contains(pkgPtr.getID()))
						{
							instAdded = true;		// so we skip below
						}
                
						if ((!instAdded) && (!m_SWscriptContextList.contains (scriptContext)))
							m_SWscriptContextList.add (scriptContext);
					}
					else
					{

						// Pre-uninstall run-always scripts are added for packages being removed.
						// For other packages they are added only when scripts from earlier
						// installs are not ignored.
						if (m_removePkgs.contains(pkgPtr.getID()))
						{
							if (!m_SWscriptContextList.contains (scriptContext))
								m_SWscriptContextList.add (scriptContext);
						}
						else if (!m_ignoreTargetScripts) 
                        {
							if (!m_SWscriptContextList.contains (scriptContext))
								m_SWscriptContextList.add (scriptContext);
                        }
					}
				}
				else 
				{
					// A script that is not run-always is kept only in pre-uninstall mode, and only
					// for a package in the removal list.
					if ((m_removePkgs.contains(pkgPtr.getID())) && (script.getType().compareTo(EngPackage.PRE_UNINSTALL_SCRIPT_TYPE) == 0)) 
					{
						
						if (!m_SWscriptContextList.contains (scriptContext))
							m_SWscriptContextList.add (scriptContext);
					}
				}
			}
		}

		else
		{	
			// In install modes, pass 2 admits only installed scripts of the matching type. Any
			// other pass adds nothing in pre-install mode. In post-install mode it adds run-always
			// scripts of the matching type, but only when scripts from earlier installs are not
			// ignored.
			if (preAddIndex == 2)
			{
				// Example: rel 3 makes installedScript true, so a script of the matching type is
				// added; rel 0 returns without touching the list.
				if (installedScript)
				{
					
					if (script.getType().compareTo(m_mode) == 0)
						if (!m_SWscriptContextList.contains (scriptContext))
							m_SWscriptContextList.add (scriptContext);
				}				
				else
					return;
			}
			
			else if( (m_mode.compareTo(EngPackage.POST_INSTALL_SCRIPT_TYPE) == 0) && (!m_ignoreTargetScripts) )
			{
				// run all scripts regardless if they have been installed before
				if( script.runAlways() && script.getType().compareTo(m_mode) == 0 && (!m_SWscriptContextList.contains (scriptContext)))
					m_SWscriptContextList.add (scriptContext);
			}
			
		}

		return;

    }
    
//-------------------------------------------------------------------------------

    public void addSIScriptToList (PackagePtr pkgPtr, EngPackage.InstallScript script, boolean instAdded, int preAddIndex)
    {
        // A null script is dropped before the list is created.
        if (script == null)
            return;

        if (m_SIscriptContextList == null)
            m_SIscriptContextList = new ArrayList();
            
        ScriptLists.ScriptContext scriptContext = new ScriptLists.ScriptContext (pkgPtr, script);

		// Unlike the software list, there is no mode-specific or release logic here: the caller's
		// instAdded flag decides, together with pass 2 and a type that matches the mode.
		if (instAdded && preAddIndex == 2 && script.getType().compareTo(m_mode) == 0)
		{
			if (!m_SIscriptContextList.contains (scriptContext))
				m_SIscriptContextList.add (scriptContext);
		}
    }
    
//-------------------------------------------------------------------------------

    public ArrayList getSWScriptContextList ()
    {
        // Returns the live list, so scripts added later are visible to anyone who already holds
        // it.
        return m_SWscriptContextList;
    }

//-------------------------------------------------------------------------------

    public ArrayList getSIScriptContextList ()
    {
        // Returns the live list, the same object that addSIScriptToList appends to.
        return m_SIscriptContextList;
    }

//-------------------------------------------------------------------------------
// Listener
//-------------------------------------------------------------------------------

    public static interface Listener
        extends CPMessage.CPMessageListener
    {
        public void getScriptListMsgSent (SMGetScriptListMsg msg);
    }
}
