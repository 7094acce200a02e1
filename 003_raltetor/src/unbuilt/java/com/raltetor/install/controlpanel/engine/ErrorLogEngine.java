/*
 * Routes engine log messages by level: setMessage sends each recognised message to the broker as a
 * CPLogHistoryMsg (critical 3, warning 2, information 1, system 0). It also keeps the message in
 * the matching list when isCPFile equals "true" in any case. A critical message also sets the
 * cancel flag and throws CPException. shouldDisplay and the getters read these lists after the
 * session, and cancelInstallation or a critical message drives isInstallCancelled.
 */
package com.raltetor.install.controlpanel.engine;

import com.raltetor.install.controlpanel.CPException;
import com.raltetor.install.controlpanel.engine.repository.PackagePtr;
import com.raltetor.install.controlpanel.messaging.CPLogHistoryMsg;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;

import java.util.ArrayList;

/**
 * This class logs errors at the Engine level during an installation
 * session.  Handy for compiling a report about the installation at
 * the conclusion of the installation process.
 */
public class ErrorLogEngine {

    /**
     * The four lists hold only messages flagged for the file; the getters return these same list
     * objects, so changes a caller makes also change what shouldDisplay sees.
     */
    private ArrayList m_criticalList = null;
    private ArrayList m_warningList = null;
    private ArrayList m_informationList = null;
    private ArrayList m_systemList = null;
    
    private boolean m_cancelInstallation = false;
    private String m_cancelMessage = null;
    static Class unitTestClass;
                       

    /**
     * constructor, creates empty message lists and clears
     * the cancellation state.
     */
    public ErrorLogEngine() {
        m_criticalList = new ArrayList();
        m_warningList = new ArrayList();
        m_informationList = new ArrayList();
        m_systemList = new ArrayList();
        m_cancelInstallation = false;
        m_cancelMessage = null;
    }
    
    public void setCurrentPackage(PackagePtr.PackagePtrID msgDataID){
    }
    /**
     * Level and flag are matched ignoring case, so "Critical" and "TRUE" count; a null level or
     * flag makes compareToIgnoreCase throw NullPointerException.
     */
    public void setMessage(String messageLevel, String message, String isCPFile) throws CPException{
        if(messageLevel.compareToIgnoreCase("critical")==0){
            // The broker message is sent before the flag check, so every recognised message
            // reaches listeners even when it is not kept in a list.
            CPMessageBroker.sendMessage( CPLogHistoryMsg.getInstance(16, 3, message) );
            if(isCPFile.compareToIgnoreCase("true")==0)
                m_criticalList.add(message);
        } else if(messageLevel.compareToIgnoreCase("warning")==0){
            CPMessageBroker.sendMessage( CPLogHistoryMsg.getInstance(16, 2, message) );
            if(isCPFile.compareToIgnoreCase("true")==0)
                m_warningList.add(message);
        } else if(messageLevel.compareToIgnoreCase("information")==0){
            CPMessageBroker.sendMessage( CPLogHistoryMsg.getInstance(16, 1, message) );
            if(isCPFile.compareToIgnoreCase("true")==0)
                m_informationList.add(message);
        } else if(messageLevel.compareToIgnoreCase("system")==0){
            CPMessageBroker.sendMessage( CPLogHistoryMsg.getInstance(16, 0, message) );
            if(isCPFile.compareToIgnoreCase("true")==0)
                m_systemList.add(message);
        } else{
            // An unrecognised level is dropped: nothing is sent, stored or thrown.
            return;
        }
        // The throw comes after sending and storing, so a caller that catches the CPException
        // already finds the message in the critical list.
        if(messageLevel.compareToIgnoreCase("critical")==0){
            m_cancelInstallation = true;
            throw new CPException("CRITICAL ERROR ... "+message);
        }
    }

    public ArrayList getCriticalErrors(){
        return m_criticalList;
    }
    public ArrayList getWarningErrors(){
        return m_warningList;
    }
    public ArrayList getInformationErrors(){
        return m_informationList;
    }
    public ArrayList getSystemErrors(){
        return m_systemList;
    }
    public boolean shouldDisplay(){
    	boolean m_display = ((m_criticalList.size() > 0) 
                              || (m_warningList.size() > 0) 
                              || (m_informationList.size() > 0) 
                              || (m_systemList.size() > 0));
    	return m_display;
    }
    
    public void cancelInstallation(String message)
    {
      m_cancelInstallation = true;
      m_cancelMessage = message;
    }

    /**
     * A critical setMessage sets the flag but leaves m_cancelMessage null, so this still returns
     * null then; only cancelInstallation supplies text.
     */
    public String isInstallCancelled(){
       if (m_cancelInstallation == true)
        return m_cancelMessage;
       else
        return null;
    }
    public void removeMsgListeners(){
    }

    public void freeResources(){
        removeMsgListeners();
    }
    /**
     * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch(ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
