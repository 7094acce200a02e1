/*
 * Loads the stored install data when constructed, optionally lays an input file's properties over
 * it, and then answers broker messages about the platform list, the selected OS and the input-file
 * data. The constructor registers this object for four message types, and removeMsgListeners
 * unregisters the same four. m_os and m_filteredOSList are set only in setVCOMsgSent and are read
 * by the platform-list and selected-OS handlers. Until a VCO message arrives, those handlers
 * therefore report no selected OS.
 */
package com.raltetor.install.controlpanel.site;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.messaging.CPExitMsg;
import com.raltetor.install.controlpanel.messaging.CPInstallExitMsg;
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

public class Site implements IPWGetPlatformListMsg.Listener,
                             IPWSetVCOMsg.Listener,
                             SITEGetInputFileDataMsg.Listener,
                             IPWGetSelectedOSMsg.Listener
{
   /**
    * Holds the loaded lists and properties; the OS entries every handler reads come from here.
    */
   private SitePersistentData m_persist = null;

   /**
    * Current OS selection, null until a VCO matches in setVCOMsgSent.
    */
   private OS m_os = null;
   /**
    * Subset of OS entries whose VCO was in the last valid set received; starts empty, never null.
    */
   private ArrayList m_filteredOSList = new ArrayList();

   /**
    * Input-file properties, null when no file was given; handed out as-is by
    * getInputFileDataMsgSent.
    */
   private Properties m_overrideData = null;
   /**
    * Set when loading the input file fails and cleared only by resetErrorMsg.
    */
   private boolean inputFileError = false;
   private String inputFileErrorMsg = null;

   public Site(File inputFile)
   {
      m_persist = new SitePersistentData();
      CPMessageBroker.addMsgListener(IPWGetPlatformListMsg.getInstance(),
                                     this);
      CPMessageBroker.addMsgListener(IPWGetSelectedOSMsg.getInstance(), this);
      CPMessageBroker.addMsgListener(IPWSetVCOMsg.getInstance(), this);
      CPMessageBroker.addMsgListener(SITEGetInputFileDataMsg.getInstance(),
                                     this);
      // Status, error text and the loaded lists are all read back from this same message object
      // after the send.
      SITELoadInstallDataMsg cntMsg =
         new SITELoadInstallDataMsg(true);
      CPMessageBroker.sendMessage(cntMsg);
      if (!cntMsg.isSuccess())
      {
         // An error naming the user data file is recoverable: the user is warned, the file is
         // moved to the .old name, and the lists on the message are stored anyway before its error
         // status is cleared. Any other load error is fatal.
         if(cntMsg.getErrorMsg().contains("userData.xml.gz")) 
         {
			Install.msgout(6,
			"CP0030",
			new StringBuffer("Error Reading Startup Data"),
			new StringBuffer("An error occurred " +
			"while attempting to read the startup data."),
			new JTextArea("Make sure your userData.xml.gz" +
			" file is in the Mentor Graphics Install execution path and is in the right format." +
			"\n\nDetails: " +
			cntMsg.getErrorMsg() +
			"\n\nUsing the default values for userData.xml.gz file. " +
			"\nThe old file has been renamed as userData.xml.gz.old." +
			"\n\n"));
			
         File userData = new File("data", "userData.xml.gz");
         File userDataOld = new File("data", "userData.xml.gz.old");
         userData.renameTo(userDataOld);
			setPersistentData(cntMsg);
			cntMsg.resetErrorStatus();
         }
         else
         {
      	// Silent mode is reset before the error is reported, then exit and install-exit (code 1)
      	// messages are sent.
      	if (Install.isSilentMode())
            Install.resetSilentSwitch();
			Install.msgout(6,
			  "CP0030",
	        new StringBuffer("Error Reading Startup Data"),
	        new StringBuffer("An error occurred " +
			  "while attempting to read the startup data."),
			  new JTextArea("Make sure your installData.xml.gz" +
			  " file is in the Mentor Graphics Install execution path and is in the right format." +
			  "\n\nDetails: " +
			  cntMsg.getErrorMsg() +
			  "\nPlease re-install the Mentor Graphics Installer to restore the file." +
			  "\n\n"));
  	      CPMessageBroker.sendMessage(CPExitMsg.getInstance());
  	      CPInstallExitMsg endMsg=CPInstallExitMsg.getInstance(1);
    	   CPMessageBroker.sendMessage(endMsg);
         }      
      }
      else
         setPersistentData(cntMsg);
      // Input-file properties override the stored ones; a load failure is only recorded for
      // hasInputError, and the returned properties are still applied.
      if (inputFile != null)
      {
         SITELoadInputFileMsg imsg =
            new SITELoadInputFileMsg(inputFile.getAbsolutePath());
         CPMessageBroker.sendMessage(imsg);
         if (!imsg.isSuccess())
         {
            inputFileError = true;
            inputFileErrorMsg = imsg.getErrorMsg();
         }
         m_overrideData = imsg.getProperties();
         m_persist.overrideProperties(m_overrideData);
      }
   }

   public void setPersistentData(SITELoadInstallDataMsg msg)
   {
      m_persist.setSources(msg.getSrcList());
      m_persist.setTargets(msg.getTarList());
      m_persist.setDocTargets(msg.getDocTarList());
      m_persist.setOSs(msg.getOSList());
      m_persist.setProperties(msg.getProperties());
      m_persist.setInstallers(msg.getInstallerList());
      m_persist.setBatches(msg.getBatchList());
      m_persist.setNetworks(msg.getNetworkList());
   }

   public boolean hasInputError()
   {
      return inputFileError;
   }

   public String getInputFileErrorMsg()
   {
      return inputFileErrorMsg;
   }

   public void resetErrorMsg()
   {
      inputFileError = false;
      inputFileErrorMsg = null;
   }

   public void getPlatformListMsgSent(IPWGetPlatformListMsg msg)
   {
      String curVersion = System.getProperty("os.version");
      String osname = System.getProperty("os.name");
      boolean defOSSet = false;

      ArrayList osList = m_persist.getOSList();
      if (osList != null)
      {
         for (int i = 0; i < osList.size(); i++)
         {
            OS os = (OS)osList.get(i);
            msg.addPlatform(os);
            // Every entry is listed, but the default stops changing once defOSSet is true. A match
            // of the internal name within os.name sets the default. It locks only on Windows with
            // MWE, or when the version equals os.version ignoring case. Example: two matching
            // entries with versions 2.4 then 2.6 on a 2.6 host; 2.4 becomes the default unlocked,
            // then 2.6 replaces it and locks.
            if (defOSSet)
               continue;
            if (osname.lastIndexOf(os.getInternalName()) != -1)
            {
               msg.setDefaultPlatform(os);
               if (Install.isWindowsOS() && Install.hasMWE())
                  defOSSet = true;
               if (os.getVersion().compareToIgnoreCase(curVersion) == 0)
                  defOSSet = true;
            }
         }
      }
      msg.addFilteredVCOList(m_filteredOSList);
      msg.setSelectedOS(m_os);
   }

   public void getSelectedOSMsgSent()
   {
      CPMessageBroker.sendMessage(new IPWSetSelectedOSMsg(m_os));
   }


   public void setVCOMsgSent(IPWSetVCOMsg msg)
   {
      HashSet validVCOList = msg.getValidVCOList();
      // The filtered list is rebuilt only when the message carries a valid set; with a null set
      // the previous list is kept.
      if ((validVCOList != null) && (m_filteredOSList != null))
         m_filteredOSList.clear();
      ArrayList osList = m_persist.getOSList();
      if (osList != null)
      {
         String onVCO = msg.getVCO();
         for (int i = 0; i < osList.size(); i++)
         {
            OS os = (OS)osList.get(i);
            // m_os ends as the last matching entry and is never cleared here, so with no match the
            // earlier selection stays and is broadcast again.
            if (onVCO.compareToIgnoreCase(os.getVCO()) == 0)
               m_os = os;
            if (validVCOList != null)
               if (validVCOList.contains(os.getVCO()))
                  m_filteredOSList.add(os);
         }

         if (m_os != null)
            CPMessageBroker.sendMessage(new IPWSetSelectedOSMsg(m_os));
      }
   }

   public void getInputFileDataMsgSent(SITEGetInputFileDataMsg msg)
   {
      msg.setProperties(m_overrideData);
   }

   /**
    * Undoes the four registrations made in the constructor.
    */
   public void removeMsgListeners()
   {
      CPMessageBroker.removeMsgListener(IPWGetPlatformListMsg.getInstance(),
                                        this);
      CPMessageBroker.removeMsgListener(IPWGetSelectedOSMsg.getInstance(),
                                        this);
      CPMessageBroker.removeMsgListener(IPWSetVCOMsg.getInstance(), this);
      CPMessageBroker.removeMsgListener(SITEGetInputFileDataMsg.getInstance(),
                                        this);
   }
}
