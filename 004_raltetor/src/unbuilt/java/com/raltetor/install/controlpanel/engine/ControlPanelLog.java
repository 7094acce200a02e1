/*
 * Collects component names reported through dispatchMessage into four lists, one per dispatch
 * code, and forwards each matched report to CPMessageBroker as a CPLogHistoryMsg unless verbose
 * was set. Callers read the lists back through the getters, use hasAnyNames to test whether any
 * name was recorded, and use setMessage and getMessage for a single stored message. A dispatch
 * code matching decodedStrings[8] marks the log as having entries and aborts the call with a
 * ControlPanelException carrying the component name.
 */
package com.raltetor.install.controlpanel.engine;

import com.raltetor.install.controlpanel.ControlPanelException;
import com.raltetor.install.controlpanel.Messages;
import com.raltetor.install.controlpanel.messaging.CPLogHistoryMsg;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;

import java.util.ArrayList;

public class ControlPanelLog {
	private ArrayList reportNames = null;
	private ArrayList warningNames = null;
	private ArrayList errorNames = null;
	private ArrayList infoNames = null;
	private boolean hasEntries = false;
	private String message = null;
	/**
	 * When true, dispatchMessage still records names but sends no CPLogHistoryMsg.
	 */
	private boolean verbose = false;
	private static final String[] decodedStrings = {
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode("")
	};

	// Restores a string stored in XOR-obfuscated form.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int i = 0;
		do {
			int key;
			switch (i % 5) {
				case 0:
					key = 19;
					break;
				case 1:
					key = 121;
					break;
				case 2:
					key = 114;
					break;
				case 3:
					key = 4;
					break;
				default:
					key = 19;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

	public ControlPanelLog(){
		this.reportNames = new ArrayList();
		this.warningNames = new ArrayList();
		this.errorNames = new ArrayList();
		this.infoNames = new ArrayList();
		this.hasEntries = false;
		this.message = null;
	}
	public ControlPanelLog(boolean doVerbose) {
		this();
		this.verbose = doVerbose;
	}
     public void handleEvent(RequirementKey requestKey){
	}

     public void dispatchMessage(String dispatchCode, String componentName, String msgCategory, String msgText)
        throws ControlPanelException {
		// Codes are compared case-insensitively and checked in a fixed order; the second argument
		// to CPLogHistoryMsg.getInstance runs 3, 2, 1, 0 across the four branches, and only the
		// last branch passes msgText along. A name is added to a list only when msgCategory also
		// matches that branch's own category string.
		if(dispatchCode.compareToIgnoreCase(decodedStrings[5]) == 0){
			if (!verbose) CPMessageBroker.sendMessage(CPLogHistoryMsg.getInstance(16, 3, componentName));
			if(msgCategory.compareToIgnoreCase(decodedStrings[3]) == 0){
				this.reportNames.add(componentName);
			}
		}
		else if(dispatchCode.compareToIgnoreCase(decodedStrings[6]) == 0){
			if (!verbose) CPMessageBroker.sendMessage(CPLogHistoryMsg.getInstance(16, 2, componentName));
			if(msgCategory.compareToIgnoreCase(decodedStrings[4]) == 0){
				this.warningNames.add(componentName);
			}
		}
		else if(dispatchCode.compareToIgnoreCase(decodedStrings[0]) == 0){
			if (!verbose) CPMessageBroker.sendMessage(CPLogHistoryMsg.getInstance(16, 1, componentName));
			if(msgCategory.compareToIgnoreCase(decodedStrings[2]) == 0){
				this.errorNames.add(componentName);
			}
		}
		else if(dispatchCode.compareToIgnoreCase(decodedStrings[1]) == 0){
			if (!verbose) CPMessageBroker.sendMessage(CPLogHistoryMsg.getInstance(16, 0, componentName, msgText));
			if(msgCategory.compareToIgnoreCase(decodedStrings[7]) == 0){
				this.infoNames.add(componentName);
			}
		}
		else {
			// An unrecognised dispatch code is ignored: nothing is sent, recorded or thrown.
			return;
		}
		// Only reached when one of the dispatch codes above matched.
		if(dispatchCode.compareToIgnoreCase(decodedStrings[8]) == 0){
			this.hasEntries = true;
			throw new ControlPanelException(Messages.get(decodedStrings[9])+componentName);
		}
	}

	/**
	 * The getters hand out the live lists, so changes a caller makes to them show up in this log.
	 */
	public ArrayList getReportNames() {
		return this.reportNames;
	}

	public ArrayList getWarningNames() {
		return this.warningNames;
	}

	public ArrayList getErrorNames() {
		return this.errorNames;
	}

	public ArrayList getInfoNames() {
		return this.infoNames;
	}

	public boolean hasAnyNames() {
		return this.reportNames.size() > 0 || this.warningNames.size() > 0 || this.errorNames.size() > 0|| this.infoNames.size() > 0;
	}
	public void setMessage(String message) {
		this.hasEntries = true;
		this.message  = message;
	}
	public String getMessage() {
		// hasEntries is set by setMessage and by the throwing path in dispatchMessage; before
		// either, getMessage returns null, and after only the throwing path it still returns null
		// unless setMessage was called.
		if(hasEntries) {
			return this.message;
		} else {
			return null;
		}
	}
}
