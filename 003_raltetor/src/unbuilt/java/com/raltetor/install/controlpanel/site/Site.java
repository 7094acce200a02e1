/*
 * Holds the install data model and answers OS and platform queries that arrive over the message
 * broker. The constructor registers four listeners and loads install data through a broker
 * message, exiting the process if that fails. It then overlays properties from an optional input
 * file. setVCOMsgSent chooses the selected OS and rebuilds the filtered OS list,
 * getPlatformListMsgSent and getSelectedOSMsgSent report that shared state back, and
 * removeMsgListeners undoes the four registrations.
 */
package com.raltetor.install.controlpanel.site;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.messaging.CPExitMsg;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.IPWGetPlatformListMsg;
import com.raltetor.install.controlpanel.messaging.IPWGetSelectedOSMsg;
import com.raltetor.install.controlpanel.messaging.IPWSetSelectedOSMsg;
import com.raltetor.install.controlpanel.messaging.IPWSetVCOMsg;
import com.raltetor.install.controlpanel.messaging.SITEGetInputFileDataMsg;
import com.raltetor.install.controlpanel.messaging.SITELoadInputFileMsg;
import com.raltetor.install.controlpanel.messaging.SITELoadInstallDataMsg;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Properties;

import javax.swing.JTextArea;

public class Site implements
			IPWGetPlatformListMsg.Listener,
			IPWSetVCOMsg.Listener,
			SITEGetInputFileDataMsg.Listener,
			IPWGetSelectedOSMsg.Listener
{
	//-----------------------------------------------------
	private SitePersistentData m_persist = null;
	/**
	 * Currently selected OS; stays null until setVCOMsgSent finds an entry whose VCO matches, and
	 * keeps its last value when a later VCO matches nothing.
	 */
	private OS m_os = null;
	/**
	 * Rebuilt by setVCOMsgSent and handed to platform-list requests; empty until the first VCO
	 * message that carries a valid-VCO set.
	 */
	private ArrayList m_filteredOSList = new ArrayList();
	/**
	 * Properties from the input file, or null when the constructor got no file.
	 */
	private Properties m_overrideData = null;

	//-----------------------------------------------------
	/**
	 * Loads the install data and, if an input file is given, overrides
	 * its properties with those of the input file.
	 */
	public Site(
			File inputfile)
	{
		SITELoadInstallDataMsg lidMsg = null;
		SITELoadInputFileMsg liMsg = null;

		m_persist = new SitePersistentData();

		CPMessageBroker.addMsgListener(IPWGetPlatformListMsg.getInstance(), this);
		CPMessageBroker.addMsgListener(IPWGetSelectedOSMsg.getInstance(), this);
		CPMessageBroker.addMsgListener(IPWSetVCOMsg.getInstance(), this);
		CPMessageBroker.addMsgListener(SITEGetInputFileDataMsg.getInstance(), this);

		lidMsg = new SITELoadInstallDataMsg(true);

		// Success and results are read straight from lidMsg once sendMessage returns, so the load
		// must complete during this call.
		CPMessageBroker.sendMessage(lidMsg);

		if(lidMsg.isSuccess() == false)
		{
			StringBuffer head = new StringBuffer("Error Reading Startup Data");
			StringBuffer short_msg = new StringBuffer("An error occurred while attempting to read the startup data.");
			StringBuffer long_msg = new StringBuffer("Make sure your installData.xml.gz file is in the Mentor Graphics Install execution path.\n\nDetails: ");

			long_msg.append(lidMsg.getErrorMsg());
			long_msg.append("\n\n");

			Install.msgout(6, "CP0030", head, short_msg, new JTextArea(long_msg.toString()));

			// On failure the user sees error CP0030, CPExitMsg is broadcast, and the process exits
			// with status 1, so nothing after this branch runs without loaded data.
			CPMessageBroker.sendMessage(CPExitMsg.getInstance());		

			System.exit(1);
		}
		else
		{
			// Save the loaded install data in the data model.
			m_persist.setSources(lidMsg.getSrcList());
			m_persist.setTargets(lidMsg.getTarList());
			m_persist.setOSs(lidMsg.getOSList());
			m_persist.setProperties(lidMsg.getProperties());
		}

		if(inputfile != null)
		{
			liMsg = new SITELoadInputFileMsg(inputfile.getAbsolutePath());
			CPMessageBroker.sendMessage(liMsg);
			// Kept so getInputFileDataMsgSent can hand the same overrides to other listeners
			// later.
			m_overrideData = liMsg.getProperties();
			m_persist.overrideProperties(m_overrideData);
		}
    }

	public void removeMsgListeners()
	{
		CPMessageBroker.removeMsgListener(IPWGetPlatformListMsg.getInstance(), this);
		CPMessageBroker.removeMsgListener(IPWGetSelectedOSMsg.getInstance(), this);
		CPMessageBroker.removeMsgListener(IPWSetVCOMsg.getInstance(), this);
		CPMessageBroker.removeMsgListener(SITEGetInputFileDataMsg.getInstance(), this);
	}

////	////	////	////	////	////	////	IPWGetPlatformListMsg.Listener	////	////	////	////	////	////
////	////	////	////	////	////	////	////	////	////	////	////	////	////	////	////	////

	public void getPlatformListMsgSent(
			IPWGetPlatformListMsg msg)
	{
		OS defaultOS = null;

		boolean isDefaultPlatformFound = false;

		String osVers = System.getProperty("os.version");
		String osName = System.getProperty("os.name");

		// Every OS in the list is added to the message; the checks below only decide which one is
		// marked as default.
		ArrayList mOSList = m_persist.getOSList();

  		if(mOSList != null)
		{
			for(int i = 0; i < mOSList.size(); i++)
			{
				OS slOS = (OS)(mOSList.get(i));

				msg.addPlatform(slOS);

				// An OS whose internal name occurs in osName becomes the
				// default; the search stops once its version matches too.
				if(isDefaultPlatformFound == false)
				{
					// lastIndexOf != -1 is a substring test, so an internal name matches wherever
					// it appears in os.name. With two name matches, the first is set as default
					// even on a version mismatch, and the second then replaces it unless the first
					// had matched the version.
					if(osName.lastIndexOf(slOS.getInternalName()) != -1)
					{
						defaultOS = slOS;

						msg.setDefaultPlatform(defaultOS);

						if(defaultOS.getVersion().compareToIgnoreCase(osVers) == 0)
						{
							isDefaultPlatformFound = true;
						}
					}
				}
			}
		}

		msg.addFilteredVCOList(m_filteredOSList);

		// m_os may still be null here if no VCO has been set.
		msg.setSelectedOS(m_os);

		return;
	}

////	////	////	////	////	////	////	IPWGetSelectedOSMsg.Listener	////	////	////	////	////	////
////	////	////	////	////	////	////	////	////	////	////	////	////	////	////	////	////

	public void getSelectedOSMsgSent()
	{
		IPWSetSelectedOSMsg msg = new IPWSetSelectedOSMsg(m_os);
		CPMessageBroker.sendMessage(msg);
	}

////	////	////	////	////	////	////	IPWSetVCOMsg.Listener	////	////	////	////	////	////
////	////	////	////	////	////	////	////	////	////	////	////	////	////	////	////	////

	public void setVCOMsgSent(IPWSetVCOMsg msg)
	{
		HashSet validVCOList = msg.getValidVCOList();

		// When the message has no valid-VCO set, the old filtered list is left as it was and
		// nothing is added to it below.
		if((validVCOList != null) && (m_filteredOSList != null))
		{
			m_filteredOSList.clear();
		}

		ArrayList mOSList = m_persist.getOSList();

  		if(mOSList != null)
		{

			String vco = msg.getVCO();

			for(int i = 0; i < mOSList.size(); i++)
			{
				OS lOS = (OS)(mOSList.get(i));

				// Case-insensitive match with no break, so if several entries share a VCO the last
				// one becomes m_os.
				if(vco.compareToIgnoreCase(lOS.getVCO()) == 0)
				{
					m_os = lOS;
				}

				if((validVCOList != null) && (validVCOList.contains(lOS.getVCO())))
				{
					m_filteredOSList.add(lOS);
				}

			}

			// Broadcasts the selection, which may be the OS kept from an earlier call when this
			// VCO matched nothing.
			if(m_os != null)
			{
				IPWSetSelectedOSMsg min = new IPWSetSelectedOSMsg(m_os);
				CPMessageBroker.sendMessage(min);
			}
		}
	}

////	////	////	////	////	////	////	SITEGetInputFileDataMsg.Listener	////	////	////	////	////
////	////	////	////	////	////	////	////	////	////	////	////	////	////	////	////	////

	public void getInputFileDataMsgSent(
		SITEGetInputFileDataMsg msg)
	{
		// Null when the site was built without an input file.
		msg.setProperties(m_overrideData);
	}

}
