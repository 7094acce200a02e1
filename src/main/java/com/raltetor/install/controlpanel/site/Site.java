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

/**
 * <p>This class handles the site data.
 * It allows you to set the platform or OS being used. It also
 * loads the startup data and the optional input file overrides.</p>
 *
 */
public class Site implements IPWGetPlatformListMsg.Listener,
IPWSetVCOMsg.Listener,
SITEGetInputFileDataMsg.Listener,
IPWGetSelectedOSMsg.Listener {

    private SitePersistentData m_persist = null;
    private OS m_os = null;
    private ArrayList m_filteredOSList = new ArrayList();
    private Properties m_overrideData = null;
    private boolean inputFileError = false;
    private String inputFileErrorMsg = null;

    public Site(File inputFile) {
        m_persist = new SitePersistentData();

        CPMessageBroker.addMsgListener(IPWGetPlatformListMsg.getInstance(), this);
        CPMessageBroker.addMsgListener(IPWGetSelectedOSMsg.getInstance(), this);
        CPMessageBroker.addMsgListener(IPWSetVCOMsg.getInstance(), this);
        CPMessageBroker.addMsgListener(SITEGetInputFileDataMsg.getInstance(), this);

        // Startup data must load before input file overrides are applied, because
        // overrideProperties works on the loaded properties.
        SITELoadInstallDataMsg msg = new SITELoadInstallDataMsg(true);
        CPMessageBroker.sendMessage(msg);
        if (!msg.isSuccess()) {
            Install.msgout(6, "CP0030", new StringBuffer("Error Reading Startup Data"),
                    new StringBuffer("An error occurred while attempting to read the startup data."),
                    new JTextArea(new StringBuffer()
                            .append("Make sure your installData.xml.gz file is in the Mentor Graphics Install execution path.")
                            .append("\n\nDetails: ").append(msg.getErrorMsg()).append("\n\n").toString()));
            // On failure the exit messages are sent, but the constructor still goes on to process
            // the input file.
            CPMessageBroker.sendMessage(CPExitMsg.getInstance());
            CPMessageBroker.sendMessage(CPInstallExitMsg.getInstance(1));
        } else {
            m_persist.setSources(msg.getSrcList());
            m_persist.setTargets(msg.getTarList());
            m_persist.setOSs(msg.getOSList());
            m_persist.setProperties(msg.getProperties());
            m_persist.setInstallers(msg.getInstallerList());
            m_persist.setBatches(msg.getBatchList());
        }

        if (inputFile != null) {
            SITELoadInputFileMsg inputFileMsg = new SITELoadInputFileMsg(inputFile.getAbsolutePath());
            CPMessageBroker.sendMessage(inputFileMsg);
            if (!inputFileMsg.isSuccess()) {
                // The error is only recorded; the properties returned are applied even when
                // loading reported failure.
                inputFileError = true;
                inputFileErrorMsg = inputFileMsg.getErrorMsg();
            }
            m_overrideData = inputFileMsg.getProperties();
            m_persist.overrideProperties(m_overrideData);
        }
    }

    /**
     * This method returns true if there is input file error true false
     * otherwise
     *
     * @return true if there is an input file error
     */
    public boolean hasInputError() {
        return inputFileError;
    }

    /**
     * This method returns input file error message
     *
     * @return input file error message
     */
    public String getInputFileErrorMsg() {
        return inputFileErrorMsg;
    }

    /**
     * This method resets input file error message
     */
    public void resetErrorMsg() {
        inputFileError = false;
        inputFileErrorMsg = null;
    }

    /**
     * This method handles the request for the full list of valid VCO/OS.
     * It adds every known OS to the message, marks the one matching the
     * running system as the default, and passes on the filtered list and
     * the selected OS.
     *
     * @param msg receives the list of valid OSes.
     */
    public void getPlatformListMsgSent(IPWGetPlatformListMsg msg) {
        String currentVER = System.getProperty("os.version");
        String currentOS = System.getProperty("os.name");
        OS anOS;
        boolean OSverDefault = false;
        int j;

        ArrayList a = m_persist.getOSList();
        if (a != null) {
            j = a.size();
            for (int i = 0; i < j; i++) {
                anOS = (OS) a.get(i);
                msg.addPlatform(anOS);
                if (!OSverDefault) {
                    // Matches when the internal name occurs anywhere in os.name. The first match
                    // becomes the default, and later matches replace it until one also matches
                    // os.version exactly, ignoring case.
                    if (currentOS.lastIndexOf(anOS.getInternalName()) != -1) {
                        msg.setDefaultPlatform(anOS);
                        String tempver = anOS.getVersion();
                        if ((tempver.compareToIgnoreCase(currentVER)) == 0) {
                            OSverDefault = true;
                        }
                    }
                }
            }
        }

        // Passes the list built by the last setVCOMsgSent; it is empty until then.
        msg.addFilteredVCOList(m_filteredOSList);
        msg.setSelectedOS(m_os);
    }

    /**
     * This method handles message to get selected OS.
     */
    public void getSelectedOSMsgSent() {
        CPMessageBroker.sendMessage(new IPWSetSelectedOSMsg(m_os));
    }

    /**
     * This method handles the request to set the OS. It also notifies
     * the listeners that the selected OS has been set.
     *
     * @param msg contains the VCO and the list of valid VCOs.
     */
    public void setVCOMsgSent(IPWSetVCOMsg msg) {
        HashSet filteredVCOList = msg.getValidVCOList();
        
        // The filtered list is cleared only when a new valid set arrives; with a null set the
        // previous filtered list is kept.
        if (filteredVCOList != null && m_filteredOSList != null) { 
            m_filteredOSList.clear(); 
        }
        
        ArrayList osList = m_persist.getOSList();
        if (osList != null) {
            String vco = msg.getVCO();
            OS anOS;
            for (int i = 0; i < osList.size(); i++) {
                anOS = (OS) osList.get(i);
                // The last OS whose VCO matches, ignoring case, wins; with no match m_os keeps its
                // earlier value.
                if (vco.compareToIgnoreCase(anOS.getVCO()) == 0) {
                    m_os = anOS;
                } 
                // Add all filtered OS to local list
                if (filteredVCOList != null  && filteredVCOList.contains( anOS.getVCO())) {
                    m_filteredOSList.add(anOS);
                }
            }
            // Listeners are notified only once an OS has been selected, now or earlier.
            if (m_os != null) {
                CPMessageBroker.sendMessage(new IPWSetSelectedOSMsg(m_os));
            }
        }
    }

    public void getInputFileDataMsgSent(SITEGetInputFileDataMsg msg) {
        msg.setProperties(m_overrideData);
    }

    /**
     * This method removes this class from the list of classes listening
     * for messages.
     *
     */
    public void removeMsgListeners() {
        // Must mirror the constructor's registrations, or the broker keeps calling this instance.
        CPMessageBroker.removeMsgListener(IPWGetPlatformListMsg.getInstance(), this);
        CPMessageBroker.removeMsgListener(IPWGetSelectedOSMsg.getInstance(), this);
        CPMessageBroker.removeMsgListener(IPWSetVCOMsg.getInstance(), this);
        CPMessageBroker.removeMsgListener(SITEGetInputFileDataMsg.getInstance(), this);
    }
}
