/*
 * Sorts error codes by severity, forwards each one to the message broker as a log history entry,
 * and tracks whether the installation should stop. setMessage routes each call by type name,
 * records codes flagged for display in one of four lists, and for a critical error sets the cancel
 * flag and throws. The lists feed the getters and shouldDisplay, while cancelInstallation and
 * isInstallCancelled share the cancel flag and message.
 */
package com.raltetor.install.controlpanel.engine;

import com.raltetor.install.controlpanel.CPException;
import com.raltetor.install.controlpanel.engine.repository.PackagePtr;
import com.raltetor.install.controlpanel.messaging.CPLogHistoryMsg;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;

import java.util.ArrayList;

public class ErrorLogEngine
{
	/**
	 * Created in the constructor and never replaced, so the getters always return a list; the
	 * lists hold error codes only, not message text.
	 */
	private ArrayList m_criticalList = null;
	private ArrayList m_warningList = null;
	private ArrayList m_informationList = null;
	private ArrayList m_systemList = null;
	
	// special flag that says cancel this running thread.
	private boolean m_cancelInstallation=false;
 	private String m_cancelMessage=null;
	
	public ErrorLogEngine()
	{
		m_criticalList = new ArrayList();
		m_warningList = new ArrayList();
		m_informationList = new ArrayList();
		m_systemList = new ArrayList();
		m_cancelInstallation=false;
		m_cancelMessage=null;
	}

	public void setCurrentPackage(PackagePtr.PackagePtrID currentPkgID)
   {
	}
	
	/**
	 * Type and display flag are matched ignoring case, and the code is recorded only when the
	 * display flag is "true". An unknown type returns before anything is sent, recorded or thrown.
	 */
	public void setMessage(String errType, String errCode, String bDisplay,
		String message) throws CPException
	{
		if (errType.compareToIgnoreCase("critical") == 0)
		{
			
			CPMessageBroker.sendMessage(CPLogHistoryMsg.getInstance(16, 3, errCode));
			if (bDisplay.compareToIgnoreCase("true") == 0)
			 	m_criticalList.add(errCode);
		} 
		else if (errType.compareToIgnoreCase("warning") == 0)
		{
			CPMessageBroker.sendMessage(CPLogHistoryMsg.getInstance(16, 2, errCode));
			if (bDisplay.compareToIgnoreCase("true") == 0)
			 	m_warningList.add(errCode);
		} 
		else if (errType.compareToIgnoreCase("information") == 0)
		{
			CPMessageBroker.sendMessage(CPLogHistoryMsg.getInstance(16, 1, errCode));
			if (bDisplay.compareToIgnoreCase("true") == 0)
				m_informationList.add(errCode);
		} 
		else if (errType.compareToIgnoreCase("system") == 0)
		{
			// Only system entries pass the message text along with the code.
			CPMessageBroker.sendMessage(CPLogHistoryMsg.getInstance(16, 0, errCode, message));
			if (bDisplay.compareToIgnoreCase("true") == 0)
				m_systemList.add(errCode);
		} 
		else 
			return;
		
		// A critical error cancels the installation.
		if (errType.compareToIgnoreCase("critical") == 0)
		{
			// The code is already logged, and recorded if displayed, before the throw, so callers
			// that catch the exception still see it in getCriticalErrors.
			m_cancelInstallation=true;
			throw new CPException("CRITICAL ERROR ... "+errCode);
		}
	}

	public ArrayList getCriticalErrors()
	{
		return m_criticalList;
	}

	public ArrayList getWarningErrors()
	{
		return m_warningList;
	}

	public ArrayList getInformationErrors()
	{
		return m_informationList;
	}

	public ArrayList getSystemErrors()
	{
		return m_systemList;
	}
	
	/**
	 * True when any of the four lists holds at least one code.
	 */
	public boolean shouldDisplay()
	{
		boolean bDisplay = false;
		
		if (m_criticalList.size() > 0 || m_warningList.size() > 0 ||
		    m_informationList.size() > 0 || m_systemList.size() > 0)
			bDisplay = true;
		
		return bDisplay;
		
	}

	public void removeMsgListeners() 
	{
	}
	
	public void cancelInstallation(String cancelMessage)
   {
		m_cancelInstallation=true;
		m_cancelMessage=cancelMessage;
      
   }

	/**
	 * Returns the message given to cancelInstallation, or null when the cancel flag is not set.
	 */
	public String isInstallCancelled()
	{
		if (m_cancelInstallation)
			return m_cancelMessage;
		else
			return null;
	}
	
	public void freeResources() 
   {
		removeMsgListeners();
	}
}
