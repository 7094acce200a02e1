package com.raltetor.install.controlpanel.site;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.engine.InstallationSessionMgr;
import com.raltetor.install.controlpanel.engine.NativeUtils;
import com.raltetor.install.controlpanel.messaging.CPAddTargetMsg;
import com.raltetor.install.controlpanel.messaging.CPExitMsg;
import com.raltetor.install.controlpanel.messaging.CPGetLatestVersionMsg;
import com.raltetor.install.controlpanel.messaging.CPGetMSIOptionsMsg;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.CPRemoveTargetMsg;
import com.raltetor.install.controlpanel.messaging.CPSetAutoUpdateProdMsg;
import com.raltetor.install.controlpanel.messaging.CPSetCheckConflictsMsg;
import com.raltetor.install.controlpanel.messaging.CPSetIgnoreTargetScriptsMsg;
import com.raltetor.install.controlpanel.messaging.IPWGetPersistentSourceTargetMsg;
import com.raltetor.install.controlpanel.messaging.IPWInstallProductMsg;
import com.raltetor.install.controlpanel.messaging.IPWSetPersistentSourceTargetMsg;
import com.raltetor.install.controlpanel.messaging.IPWSetVersionMsg;
import com.raltetor.install.controlpanel.xml.CPXMLwriter;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Properties;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

/**
 * This class manages product specific persistent property data (MSI option
 * settings) and host sensitive persistent property data (list of OS's,
 * source and target lists) The data is written to an XML repository.
 */
public class SitePersistentData  
	implements 
		IPWGetPersistentSourceTargetMsg.Listener,
		IPWInstallProductMsg.Listener,
		IPWSetVersionMsg.Listener,
		CPGetLatestVersionMsg.Listener,
		CPAddTargetMsg.Listener,
		CPRemoveTargetMsg.Listener,
		CPExitMsg.Listener,
		CPSetCheckConflictsMsg.Listener,
		CPGetMSIOptionsMsg.Listener,
		CPSetAutoUpdateProdMsg.Listener,
		CPSetIgnoreTargetScriptsMsg.Listener
{
	/** List of valid OS's for this install software. */
	private static ArrayList					m_osList = null;
	/** Common cross-product persistent properties. */
	private static Properties					m_properties = null;
	/** Overridden persistent property option set */
	private static Properties					m_propOverride = null;
	/** Installation sources, most recent first. */
	private static LinkedList					m_sourceList = null;
	/** Installation targets, most recent first. */
	private static LinkedList					m_targetList = null;

	/** CD rom icon name */
	public static String	CD_SOURCE	= "CD-ROM";
	/** Web download icon name */
	public static String	WEB_SOURCE	= "Mentor Graphics Web Download";
	
	/** Common, cross-product persistent property names. */
	public static String AUTO_SELECT   		 = "option.autoselect";
	public static String LATEST_VERSION		 = "information.latest";
	public static String IGNORE_TARGET_SCRIPTS	 = "option.ignoretargetscripts";
	public static String CHECK_CONFLICTS       	 = "option.checkconflicts";
	public static String SELECT_BYTARGET       	 = "option.selectupdates";
	public static String SELECT_BYLICENSE      	 = "option.sblf";
	
	private static String IGNORE_TARGET_SCRIPTS_OVRD = "MSI_IgnoreTargetScriptOption";
	private static String CHECK_CONFLICTS_OVRD       = "MSI_ConflictDetectionOption";
	private static String SELECT_BYTARGET_OVRD       = "MSI_AutoSelectUpdatesOption";
	private static String SELECT_BYLICENSE_OVRD      = "MSI_LicenseFileSelectionOption";
	private static String TARGET_PATH_OVRD 			 = "MSI_TargetPath";
	private static String SOURCE_PATH_OVRD 			 = "MSI_SourcePath";
				
	/** Default persistent properties (false or true values). */
	public static String FALSE 			= "false";
	public static String TRUE  			= "true";

	/**
	 * Class constructor. Registers listeners with the message broker.
	 */
	public SitePersistentData()
	{
		// Defaults are attached as the Properties parent, so getProperty falls back to them for
		// any key the repository did not supply, while the XML writer can still tell stored values
		// from defaults. The static fields are shared by every instance, so constructing another
		// one resets the stored options to defaults.
		m_properties = new Properties(buildDefaultProperties());
		CPMessageBroker.addMsgListener(IPWGetPersistentSourceTargetMsg.getInstance(), this);
		CPMessageBroker.addMsgListener(IPWInstallProductMsg.getInstance(), this);
		CPMessageBroker.addMsgListener(CPGetLatestVersionMsg.getInstance(), this);
		CPMessageBroker.addMsgListener(IPWSetVersionMsg.getInstance(), this);
		CPMessageBroker.addMsgListener(CPAddTargetMsg.getInstance(), this);
		CPMessageBroker.addMsgListener(CPRemoveTargetMsg.getInstance(), this);
		CPMessageBroker.addMsgListener(CPExitMsg.getInstance(), this);
		CPMessageBroker.addMsgListener(CPSetCheckConflictsMsg.getInstance(), this);
		CPMessageBroker.addMsgListener(CPSetAutoUpdateProdMsg.getInstance(), this);
		CPMessageBroker.addMsgListener(CPGetMSIOptionsMsg.getInstance(), this);
		CPMessageBroker.addMsgListener(CPSetIgnoreTargetScriptsMsg.getInstance(), this);
	}

	/**
	 * Creates and populates default persistent property entries. 
	 *
	 * @return Instance of the Properties class with prepopulated application settings. 
	 */ 
	private Properties buildDefaultProperties()
	{
		Properties p = new Properties();
		p.setProperty(AUTO_SELECT, FALSE);
		// The latest-version default is the running MSI's own version, so a missing repository
		// entry never reads as older than the current build.
		p.setProperty(LATEST_VERSION, Install.getMSIVersion().getFullVersion());
		p.setProperty(IGNORE_TARGET_SCRIPTS, TRUE);
		p.setProperty(CHECK_CONFLICTS, TRUE);
		p.setProperty(SELECT_BYTARGET, TRUE);
		p.setProperty(SELECT_BYLICENSE, TRUE);
		return p;
	}

	/**
	 * Reads exit msg; updates repository before closing.
	 */
	public void exitMsgSent()
	{
    	// get reference to XML writer that writes persistent properties.
    	CPXMLwriter XMLwriter = new CPXMLwriter();
 
    	// update latest version if current MSI is newer than persisted value
    	if (new Install.MSIVersion(Install.getMSIVersion().getFullVersion()).compareTo(getProperties().getProperty(LATEST_VERSION)) > 0)
    		getProperties().setProperty(LATEST_VERSION, Install.getMSIVersion().getFullVersion());

    	// send list of persistent property pairs to XML writer     	
        XMLwriter.writeSitePersistentData(this);
        // Unregisters the writer's listeners so the discarded writer is not still called by the
        // broker after exit.
        XMLwriter.removeMsgListeners();
        XMLwriter = null;
	}

	/* (non-Javadoc)
	 * @see com.raltetor.install.controlpanel.messaging.IPWInstallProductMsg.Listener#installProductMsgSent(com.raltetor.install.controlpanel.messaging.IPWInstallProductMsg)
	 */
	public void installProductMsgSent(IPWInstallProductMsg msg)
	{
		// Moves the source and target to the front of their lists, removing any earlier copy
		// first, so each path appears once and the order stays most recent first.
		int index;
		String source = msg.getSource();
		if ((index = m_sourceList.indexOf(source)) >= 0)
			m_sourceList.remove(index);
		m_sourceList.addFirst(source);
		String target = msg.getTarget();
		if ((index = m_targetList.indexOf(target)) >= 0)
			m_targetList.remove(index);
		m_targetList.addFirst(target);
	}
	
	/**
	 * Return installation source and target lists.
	 */
	public void getPersistSrcTarMsgSent()
	{
		// The lists are passed as the live objects, so a receiver that edits them changes the
		// persisted lists.
		CPMessageBroker.sendMessage(new IPWSetPersistentSourceTargetMsg(m_sourceList, m_targetList));
	}
	
	/**
	 * Updates target list with new target entries.
	 * @param addTgtMsg Message object containing the new target.
	 */
	public void addNewTargetMsgSent(CPAddTargetMsg addTgtMsg)
	{
		int index;
		String newTarget = addTgtMsg.getNewTarget();
		// Same move-to-front rule as an install: a target added twice keeps one entry, at the
		// head.
		if ((index = m_targetList.indexOf(newTarget)) >= 0)
			m_targetList.remove(index);
		m_targetList.addFirst(newTarget);
	}

	/**
	 * Removes target from persistent target list.
	 * @param removeTgtMsg Message contains the target to remove from list.
	 */	
	public void removeTargetMsgSent(CPRemoveTargetMsg removeTgtMsg)
	{
		int index;
		// A target that is not in the list is ignored.
		if ((index = m_targetList.indexOf(removeTgtMsg.getTargetToRemove())) >= 0)
			m_targetList.remove(index);
	}
	
	/**
	 * Sets persistence operating system list.
	 * @param oses List of operating systems.
	 */
	public void setOSs(ArrayList oses)
	{
		m_osList = oses;
	}

	/**
	 * Initial load of the persistent source list.
	 * 
	 * @param sources List of sources.
	 */
	public void setSources(LinkedList sources)
	{
		// The given list is kept and modified in place, not copied. A null list fails on the first
		// contains call.
		m_sourceList = sources;
		
		// Mount point for cd-rom.  It is added at the end of the list.
		if (!Install.isWindowsOS())
		{
			// The CD mount point goes last so that remembered sources keep priority. With an empty
			// list it becomes the only entry.
			if (!m_sourceList.contains("/cdrom"))
			{
				// if there's no data, this will be the first item in the list.
				m_sourceList.addLast("/cdrom");
			}
		}		
		else // <---- Windows...
		{
			// Only Windows reports an original source; null leaves the list unchanged.
			String candidate = getOriginalSource();
			if ( candidate != null )
			{
				if (!m_sourceList.contains(candidate))
				{
					// If we don't have it, we need to add it to the list.
					// MS likes it at the beginning.
					if ( Install.dashRegister() )
					{	
						m_sourceList.addFirst(candidate);
					}
					else
					{
						m_sourceList.addLast(candidate);
					}
				}
				else // it's already in the list
				{
					// MS likes it at the beginning.
					if ( Install.dashRegister() )
					{	
						int index;
						if ((index = m_sourceList.indexOf(candidate)) >= 0)
							m_sourceList.remove(index);
						m_sourceList.addFirst(candidate);
					}
				}
			}
		}
	}

	/**
	 * Assigns targets into memory.
	 * @param targets List of targets.
	 */
	public void setTargets(LinkedList targets)
	{
		m_targetList = targets;
		
		// On MS, C:\MentorGraphics is added after all other entries if it's not already there
		if ( Install.isWindowsOS() && !m_targetList.contains("C:\\MentorGraphics"))
		{
			// if there's no data, this will be the first item in the list.
			m_targetList.addLast("C:\\MentorGraphics");
		}
	}
	
	/**
	 * Populates local property nvpair store from the set acquired from the parser.
	 * Only known property names are copied (other entries are ignored).
	 * 
	 * @param persistentData Name value pair properties, extracted from XML file.
	 */
	public void setProperties(Properties persistentData)
	{
		String tmp;
	
		// Only the six known keys are copied; other keys in the file are dropped. A key with no
		// value keeps the current value or default.
		if (persistentData.containsKey(LATEST_VERSION) && (tmp = persistentData.getProperty(LATEST_VERSION)) != null)
			m_properties.setProperty(LATEST_VERSION, tmp);
	
		if (persistentData.containsKey(IGNORE_TARGET_SCRIPTS) && (tmp = persistentData.getProperty(IGNORE_TARGET_SCRIPTS)) != null)
			m_properties.setProperty(IGNORE_TARGET_SCRIPTS, tmp);

		if (persistentData.containsKey(CHECK_CONFLICTS) && (tmp = persistentData.getProperty(CHECK_CONFLICTS)) != null)
			m_properties.setProperty(CHECK_CONFLICTS, tmp);

		if (persistentData.containsKey(AUTO_SELECT) && (tmp = persistentData.getProperty(AUTO_SELECT)) != null)
			m_properties.setProperty(AUTO_SELECT, tmp);

		if (persistentData.containsKey(SELECT_BYTARGET) && (tmp = persistentData.getProperty(SELECT_BYTARGET)) != null)
			m_properties.setProperty(SELECT_BYTARGET, tmp);

		if (persistentData.containsKey(SELECT_BYLICENSE) && (tmp = persistentData.getProperty(SELECT_BYLICENSE)) != null)
			m_properties.setProperty(SELECT_BYLICENSE, tmp);

	}

	/**
	 * Property overrides always take priority over the standard Options dialog settings.
	 * A separate set of properties (m_propOverride) is built for them; source and
	 * target path overrides are moved to the front of their lists.
	 *
	 * @param override Properties Hashtable containing properties to override 
	 */
	public void overrideProperties(Properties override)
	{
		String tmp = null;
		if (override == null) return;
		// Overrides are layered over m_properties as a child, so unset options still read the
		// user's saved settings, and the saved settings themselves are never changed by an
		// override.
		m_propOverride = new Properties(m_properties); 
		// Override keys are looked up in upper case, so the caller's table must use upper-case
		// names. Values other than true or false in any case are ignored, leaving the saved
		// setting in effect.
		if ( (tmp = override.getProperty(SELECT_BYLICENSE_OVRD.toUpperCase())) != null )
		{
			if( tmp.compareToIgnoreCase("true") == 0 )
				m_propOverride.setProperty(SELECT_BYLICENSE, "true");
			else if( tmp.compareToIgnoreCase("false") == 0 )
				m_propOverride.setProperty(SELECT_BYLICENSE, "false");
		}
		if ( (tmp = override.getProperty(CHECK_CONFLICTS_OVRD.toUpperCase())) != null )
		{
			if( tmp.compareToIgnoreCase("true") == 0 )
				m_propOverride.setProperty(CHECK_CONFLICTS, "true");
			else if( tmp.compareToIgnoreCase("false") == 0 )
				m_propOverride.setProperty(CHECK_CONFLICTS, "false");
		}
		if ( (tmp = override.getProperty(IGNORE_TARGET_SCRIPTS_OVRD.toUpperCase())) != null )
		{
			if( tmp.compareToIgnoreCase("true") == 0 )
				m_propOverride.setProperty(IGNORE_TARGET_SCRIPTS, "true");
			else if( tmp.compareToIgnoreCase("false") == 0 )
				m_propOverride.setProperty(IGNORE_TARGET_SCRIPTS, "false");
		}
		if ( (tmp = override.getProperty(SELECT_BYTARGET_OVRD.toUpperCase())) != null )
		{
			if( tmp.compareToIgnoreCase("true") == 0 )
				m_propOverride.setProperty(SELECT_BYTARGET, "true");
			else if( tmp.compareToIgnoreCase("false") == 0 )
				m_propOverride.setProperty(SELECT_BYTARGET, "false");
		}
		// Source and target path overrides change the persisted lists directly, moving the path to
		// the front the same way an install does.
		if ( (tmp = override.getProperty(SOURCE_PATH_OVRD.toUpperCase())) != null )
		{
			int index;
			if ((index = m_sourceList.indexOf(tmp)) >= 0)
				m_sourceList.remove(index);
			m_sourceList.addFirst(tmp);
		}
		if ( (tmp = override.getProperty(TARGET_PATH_OVRD.toUpperCase())) != null )
		{
			int index;
			if ((index = m_targetList.indexOf(tmp)) >= 0)
				m_targetList.remove(index);
			m_targetList.addFirst(tmp);
		}
	}

	/**
	 * Gets a list of operating systems that this machine knows about.
	 * @return ArrayList containing list of operating system (OS) names.
	 */
	public ArrayList getOSList()
	{
		return m_osList;
	}	
	
	/**
	 * Gets a list of directory names that have been used as installation sources.
	 * @return LinkedList containing list of source paths.
	 */
	public LinkedList getSourceList()
	{
		return m_sourceList;
	}
	
	/**
	 * Gets a list of directory names that have been used as installation targets.
	 * @return LinkedList containing list of target paths.
	 */
	public LinkedList getTargetList()
	{
		return m_targetList;
	}
	
	/**
	 * Gets list of generic property settings.
	 * @return Properties containing latest version and option states
	 * (this is the Properties parent to m_propOverride). 
	 */
	public Properties getProperties()
	{
		return m_properties;
	}
	
	/**
	 * Assigns latest MSI version to passed msg object.
	 * @param msg Contains latest version.
	 */
	public void getLatestVersionMsgSent(CPGetLatestVersionMsg msg)
	{
		msg.setLatestVersion(m_properties.getProperty(LATEST_VERSION));
	}

	/**
	 * Saves the given MSI version if it is newer than the stored one.
	 */
	public void setVersionMsgSent(IPWSetVersionMsg versionMsg)
	{
		String newVersion = versionMsg.getLatestVersion();
		// Compares as MSI versions rather than as strings, so the stored value is replaced only by
		// a strictly newer version.
		Install.MSIVersion MSIVersion = new Install.MSIVersion(newVersion);
		
		if (MSIVersion.compareTo(m_properties.getProperty(LATEST_VERSION)) > 0)
			m_properties.setProperty(LATEST_VERSION, versionMsg.getLatestVersion());
	}

	/**
	 * Puts latest check conflicts option into persistence.
	 */	
	public void setCheckConflictsMsgSent(CPSetCheckConflictsMsg msg)
	{
		m_properties.setProperty(CHECK_CONFLICTS, msg.getCheckConflicts() ? TRUE : FALSE);
	}

	/**
	 * Puts latest ignore pre/post scripts option into persistence.
	 */	
	public void setIgnoreTargetScriptsMsgSent(CPSetIgnoreTargetScriptsMsg msg)
	{
		m_properties.setProperty(IGNORE_TARGET_SCRIPTS, msg.ignoreTargetScripts() ? TRUE : FALSE);
	}

	/**
	 * Returns null if not a MS host.  Otherwise returns the original source
	 * path reported by the native utilities.
	 * 
	 * @return Original installation source.
	 */
	private String getOriginalSource()
	{
		if (!Install.isWindowsOS()) return null;
		NativeUtils util = new NativeUtils();
		return util.getOrigSrc();
	}
	
	/**
	 * Saves SBT and SBLF values in response to request.
	 * 
	 * @param msg Contains update values for the two properties.
	 */	
	public void setAutoUpdateProdMsgSent(CPSetAutoUpdateProdMsg msg)
	{
		m_properties.setProperty(SELECT_BYTARGET, msg.getSBT() ? TRUE : FALSE);
		m_properties.setProperty(SELECT_BYLICENSE, msg.getSBLF() ? TRUE : FALSE);
	}

	/**
	 * Sends all option values stored in persistence to caller. Checks in with
	 * session mgr if in batch mode: SBT/SBLF forced to false if batch mode.
	 * 
	 * @param msg Used to return boolean option values.
	 */
	public void getMSIOptionsMsgSent(CPGetMSIOptionsMsg msg)
	{
		// Once any override table has been applied, all four options are read through it and the
		// reply is flagged as overridden.
		Properties p = m_properties;

		if (null != m_propOverride)
		{
			p = m_propOverride;
			msg.setOverride(true); 
		}
		
		// In batch mode, SBLF and SBT are always off
		if (InstallationSessionMgr.getInstance().isBatchMode())
			msg.setSBLF(false);
		else
		{
			// Only the exact lower-case "true" counts as on; any other stored text reads as off.
			// Every key has a default, so getProperty does not return null here.
			if (p.getProperty(SELECT_BYLICENSE).equals(TRUE))
				msg.setSBLF(true);
			else
				msg.setSBLF(false);			
		}
		
		if (InstallationSessionMgr.getInstance().isBatchMode())
			msg.setSBT(false);
		else
		{
			if (p.getProperty(SELECT_BYTARGET).equals(TRUE))
				msg.setSBT(true);	
			else
				msg.setSBT(false);
		}
		
		if (p.getProperty(CHECK_CONFLICTS).equals(TRUE))
			msg.setCheckConflicts( true );
		else
			msg.setCheckConflicts( false );

		if (p.getProperty(IGNORE_TARGET_SCRIPTS).equals(TRUE))
			msg.setIgnoreTargetScripts( true );
		else
			msg.setIgnoreTargetScripts( false );
	}

	/**
	 * Removes all local message listeners.
	 */
	public void removeMsgListeners()
	{
		CPMessageBroker.removeMsgListener(IPWGetPersistentSourceTargetMsg.getInstance(), this);
		CPMessageBroker.removeMsgListener(IPWInstallProductMsg.getInstance(), this);
		CPMessageBroker.removeMsgListener(CPGetLatestVersionMsg.getInstance(), this);
		CPMessageBroker.removeMsgListener(IPWSetVersionMsg.getInstance(), this);
		CPMessageBroker.removeMsgListener(CPAddTargetMsg.getInstance(), this);
		CPMessageBroker.removeMsgListener(CPRemoveTargetMsg.getInstance(), this);
		CPMessageBroker.removeMsgListener(CPExitMsg.getInstance(), this);
		CPMessageBroker.removeMsgListener(CPSetCheckConflictsMsg.getInstance(), this);
		CPMessageBroker.removeMsgListener(CPSetAutoUpdateProdMsg.getInstance(), this);
		CPMessageBroker.removeMsgListener(CPGetMSIOptionsMsg.getInstance(), this);
		CPMessageBroker.removeMsgListener(CPSetIgnoreTargetScriptsMsg.getInstance(), this);
	}

	/**
	 * Contains no test methods; it only lets the suite reference this class.
	 */
	static class UnitTest extends TestCase
	{
		public UnitTest( String name )
		{
			super( name );
		}

		/*
		 * @see TestCase#setUp()
		 */
		protected void setUp() 
		{
		}
		
		/*
		 * @see TestCase#tearDown()
		 */
		protected void tearDown() 
		{
		}

		/**
		 * Structure the test sequence and return the test suite.
		 * 
		 * @return Test
		 */
		public static Test suite() 
		{
			return new TestSuite(UnitTest.class);
		}
	}
}
