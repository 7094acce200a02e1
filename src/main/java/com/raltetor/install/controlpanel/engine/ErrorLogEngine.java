/*
 * Sorts installer messages by type, forwards each one to the message broker as a log-history
 * message, and can also keep it in one of four lists. Callers report messages through setMessage.
 * A critical message sets the cancel flag and throws, which stops the caller's flow. shouldDisplay
 * and the getters then expose whatever messages were stored.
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
	 * The getters return these lists themselves, so callers share and can modify them.
	 */
	private ArrayList m_criticalList=null;
	private ArrayList m_warningList=null;
	private ArrayList m_informationList=null;
	private ArrayList m_systemList=null;
	private boolean		m_cancelInstallation=false;
	private String		m_cancelMessage=null;

	public ErrorLogEngine()
	{

		m_criticalList=new ArrayList();
		m_warningList=new ArrayList();
		m_informationList=new ArrayList();
		m_systemList=new ArrayList();

		m_cancelInstallation=false;

		m_cancelMessage=null;

	}

	public void setCurrentPackage(	PackagePtr.PackagePtrID ptrId)
	{
	}
	
	/**
	 * type is matched ignoring case, and an unknown type returns without sending anything. A
	 * message is stored only when log equals "true" ignoring case. log_append is used only for
	 * system messages.
	 */
	public void setMessage(	String type,
							String message,
							String log,
							String log_append)
	throws CPException
	{

		if (type.compareToIgnoreCase("critical")==0)
		{
            CPMessageBroker.sendMessage(
                CPLogHistoryMsg.getInstance(16,
                    3,
                    message));

            if (log.compareToIgnoreCase("true")==0)
				m_criticalList.add(message);

		}

		else
		if (type.compareToIgnoreCase("warning")==0)
		{
            CPMessageBroker.sendMessage(
                CPLogHistoryMsg.getInstance(16,
                    2,
                    message));

           if (log.compareToIgnoreCase("true")==0)
				m_warningList.add(message);
		}

		else
		if (type.compareToIgnoreCase("information")==0)
		{
            CPMessageBroker.sendMessage(
                CPLogHistoryMsg.getInstance(16,
                    1,
                    message));

			if (log.compareToIgnoreCase("true")==0)
				m_informationList.add(message);
		}
		else
		if (type.compareToIgnoreCase("system")==0)
		{
            CPMessageBroker.sendMessage(
                CPLogHistoryMsg.getInstance(16,
                    0,
                    message,
                    log_append));

			if (log.compareToIgnoreCase("true")==0)
				m_systemList.add(message);
		}
		else
			return;

		// The throw comes after the message has been sent and stored, so the record survives the
		// exception.
		if (type.compareToIgnoreCase("critical")==0)
		{
			/* cancel Installation after first critical error is found*/
			m_cancelInstallation=true;
			throw new CPException("CRITICAL ERROR ... "+message);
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
	 * Counts only stored messages, so messages that were sent with log not "true" do not make this
	 * true.
	 */
	public boolean shouldDisplay()
	{
		if (
			(m_criticalList.size() > 0)		||
			(m_warningList.size() > 0)		||
			(m_informationList.size() > 0)	||
			(m_systemList.size() > 0)
		)
			return true;
		else
			return false;
	}

	public void cancelInstallation(String msg_id)
	{
		m_cancelInstallation=true;
		m_cancelMessage=msg_id;
	}

	/**
	 * Returns null when nothing was cancelled, and also after a critical message, because that
	 * path sets the flag but no cancel message.
	 */
	public  String isInstallCancelled()
	{
		if (m_cancelInstallation) {
			return m_cancelMessage;
		}
		return null;
	}

    public void removeMsgListeners() {
    }

    public void freeResources() {
        removeMsgListeners();
    }

}
