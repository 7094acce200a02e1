/*
 * Holds the batch tool settings gathered across the install screens as plain mutable fields with
 * getters and setters. No setter validates or normalizes its input, so stored values are returned
 * exactly as given, null included. Fields start with defaults: the flow is -1 until a screen
 * stores one, silent and agreeEulaLater start true, and eulaCount starts at 1. The four command
 * lists are created on first access and returned live, so callers fill them by adding to the
 * returned list, and their getters never return null.
 */
package com.raltetor.install.controlpanel.gui;

import java.util.ArrayList;

public class BatchToolPojo {

	/**
	 * -1 means no flow has been recorded; BTWelcomeCA writes its defaultFlow (1) or altFlow (2)
	 * here.
	 */
	private int selectedBTflow = -1;
	
	private String networkServerPath  = null;
	private String networkClientPath  = null;
	private String batchServerSource  = null;
	private String batchClientSource  = null;
	private String batchClientMSI  = null;
	private String batchServerMSI  = null;
	private String batchTarget  = null;
	private String batchLogFile = null;  
	private boolean verify = false;
	/**
	 * Unlike the other flags, these two start true, so a freshly built pojo already has them
	 * enabled unless a screen turns them off.
	 */
	private boolean silent = true;
	private boolean agreeEulaLater = true;
	private boolean windows = false;
	private boolean copyLog = false;
	private boolean runAs = false;
	private String filename = null;
	/**
	 * Starts at 1; setEulaCount accepts any int, including zero or negative values, without a
	 * check.
	 */
	private int eulaCount = 1;
	private boolean powerShell = false;
	
	/**
	 * Co-located settings pair a use flag with version strings; the strings stay null until set
	 * and are kept apart from the flag, so a caller must check both.
	 */
	private boolean colocatedPcls = false;
	private String colocatedPclsDisplayVersion = null;
	private String colocatedLicManagerFlexVersion = null;
	private boolean colocatedDongleDrivers = false;
	private String colocatedDongleDriverFileVersion = null;
	private String colocatedDongleDriverFlexVersion = null;
	
	/**
	 * Install, update and overwrite flags all default to false, so nothing in this group is
	 * enabled until a screen sets it.
	 */
	private boolean installPCLS = false;
	private boolean installDongles = false;
	private boolean updateMGLS = false;
	private boolean overwriteENV = false;
	/**
	 * The MGLS and SALT groups each pair an update flag, an overwrite flag and a value string;
	 * these are independent fields, and setting one does not change the others.
	 */
	private String mglsValue = null;
	private boolean updateSALT = false;
	private boolean overwriteSaltENV = false;
	private String saltValue = null;
	private String batchImportLicFile = null;
	private boolean promptForDongles = false;
	private boolean configureLicServer = false;
	private boolean importAllNodelocked = false;
	
	
	/**
	 * Left null until first requested; the matching getter replaces null with an empty list.
	 */
	private ArrayList<String> preCommands = null;
	private ArrayList<String> postCommands = null;
	private ArrayList<String> prePoshCommands = null;
	private ArrayList<String> postPoshCommands = null;
	
	public boolean isInstallPCLS() {
		return installPCLS;
	}
	
	public void setInstallPCLS(boolean val) {
		this.installPCLS = val;
	}
	
	public boolean useCoLocatedPcls() {
		return colocatedPcls;
	}
	
	public void setUseCoLocatedPcls(boolean val) {
		this.colocatedPcls = val;
	}
	
	public String getColocatedPclsDisplayVersion() {
		return colocatedPclsDisplayVersion;
	}
	
	public void setColocatedPclsDisplayVersion(String val) {
		this.colocatedPclsDisplayVersion = val;
	}
	
	public String getColocatedLicManagerFlexVersion() {
		return colocatedLicManagerFlexVersion;
	}
	
	public void setColocatedLicManagerFlexVersion(String val) {
		this.colocatedLicManagerFlexVersion = val;
	}
	
	public boolean isInstallDongles() {
		return installDongles;
	}
	
	public void setInstallDongles(boolean val) {
		this.installDongles = val;
	}
	
	public boolean useCoLocatedDongleDrivers() {
		return colocatedDongleDrivers;
	}
	
	public void setUseCoLocatedDongleDrivers(boolean val) {
		this.colocatedDongleDrivers = val;
	}
	
	public String getColocatedDongleDriverFileVersion() {
		return colocatedDongleDriverFileVersion;
	}
	
	public void setColocatedDongleDriverFileVersion(String val) {
		this.colocatedDongleDriverFileVersion = val;
	}
	
	public String getColocatedDongleDriverFlexVersion() {
		return colocatedDongleDriverFlexVersion;
	}
	
	public void setColocatedDongleDriverFlexVersion(String val) {
		this.colocatedDongleDriverFlexVersion = val;
	}
	
	public boolean isUpdateMGLS() {
		return updateMGLS;
	}
	
	public void setUpdateMGLS(boolean val) {
		this.updateMGLS = val;
	}
	
	public boolean isOverwriteENV() {
		return overwriteENV;
	}
	
	public void setOverwriteENV(boolean val) {
		this.overwriteENV = val;
	}
	
	public String getMGLSValue() {
		return mglsValue;
	}
	
	public void setMGLSValue(String val) {
		this.mglsValue = val;
	}
	
	public boolean isUpdateSALT() {
		return updateSALT;
	}
	
	public void setUpdateSALT(boolean val) {
		this.updateSALT = val;
	}
	
	public boolean isOverwriteSaltENV() {
		return overwriteSaltENV;
	}
	
	public void setOverwriteSaltENV(boolean val) {
		this.overwriteSaltENV = val;
	}
	
	public String getSALTValue() {
		return saltValue;
	}
	
	public void setSALTValue(String val) {
		this.saltValue = val;
	}

	public String getBatchImportLicFile() {
		return batchImportLicFile;
	}
	
	public void setBatchImportLicFile(String val) {
		this.batchImportLicFile = val;
	}
	
	public boolean isImportAllNodelocked() {
		return importAllNodelocked;
	}
	
	public void setImportAllNodelocked(boolean val) {
		this.importAllNodelocked = val;
	}
	
	public boolean isPromptForDongles() {
		return promptForDongles;
	}
	
	public void setPromptForDongles(boolean val) {
		this.promptForDongles = val;
	}
	
	public boolean isConfigureLicServer() {
		return configureLicServer;
	}
	
	public void setConfigureLicServer(boolean val) {
		this.configureLicServer = val;
	}
	
    public int getSelectedBTflow() {
    	return selectedBTflow;
    }
    
    /**
     * Stores any int as given; readers that compare against -1 treat every other value as a chosen
     * flow.
     */
    public void setSelectedBTflow(int flow) {
        this.selectedBTflow = flow; 
    }

    public int getEulaCount () {
    	return eulaCount;
    }

    /**
     * No range check, so the count holds whatever the caller passes.
     */
    public void setEulaCount (int count){
    	eulaCount = count;
    }
	public String getNetworkServerPath() {
		return networkServerPath;
	}
	public void setNetworkServerPath(String networkServerPath) {
		this.networkServerPath = networkServerPath;
	}
	public String getNetworkClientPath() {
		return networkClientPath;
	}
	public void setNetworkClientPath(String networkClientPath) {
		this.networkClientPath = networkClientPath;
	}
	public String getBatchServerSource() {
		return batchServerSource;
	}
	public void setBatchServerSource(String batchServerSource) {
		this.batchServerSource = batchServerSource;
	}
	public String getBatchClientSource() {
		return batchClientSource;
	}
	public void setBatchClientSource(String batchClientSource) {
		this.batchClientSource = batchClientSource;
	}
	
	public String getBatchClientMSI() {
		return batchClientMSI;
	}
	public void setBatchClientMSI(String batchClientMSI) {
		this.batchClientMSI = batchClientMSI;
	}
	
	public String getBatchServerMSI() {
		return batchServerMSI;
	}
	public void setBatchServerMSI(String batchServerMSI) {
		this.batchServerMSI = batchServerMSI;
	}
	public String getBatchLogFile() {
		return batchLogFile;
	}
	public void setBatchLogFile(String batchLogFile) {
		this.batchLogFile = batchLogFile;
	}
	/**
	 * Each boolean setter only assigns its field; the matching is- accessor returns that value
	 * unchanged.
	 */
	public void setVerify(boolean v) {
	this.verify = v;
		
	}
	public void setSilent(boolean s) {
		this.silent  = s;
	}
	public void setWindows(boolean w) {
		this.windows = w;
		
	}
	public boolean isAgreeEulaLater() {
		return agreeEulaLater;
	}

	public void setAgreeEulaLater(boolean value) {
		this.agreeEulaLater = value;
	}

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}
	
	public String getBatchTarget() {
		return batchTarget;
	}

	public void setBatchTarget(String batchTarget) {
		this.batchTarget = batchTarget;
	}
	
	public boolean isSilent() {
		return silent;
	}

	public boolean isVerify() {
		return verify;
	}

	public boolean isWindows() {
		return windows;
	}

	public boolean isCopyLog() {
		return copyLog;
	}

	public void setCopyLog(boolean copyLog) {
		this.copyLog = copyLog;
	}

	public void setRunAs (boolean value) {
		this.runAs = value;
	}
	
	public boolean isRunAs (){
		return runAs;
	}

	public void setPowerShell(boolean value) {
		this.powerShell = value;
		
	}
	
	public boolean isPowerShell () {
		return powerShell;
	}



	/**
	 * Creates the list on the first call and returns the same instance afterwards, so entries
	 * added through one call are visible to every later caller.
	 */
	public ArrayList<String> getPreCommands() {
		if(null == preCommands) {
			preCommands = new ArrayList<String>();
		}
		return preCommands;
	}


	public ArrayList<String> getPostCommands() {
		if(null == postCommands) {
			postCommands = new ArrayList<String>();
		}
		return postCommands;
	}


	/**
	 * Same lazy creation as the other command lists; each list is kept separately.
	 */
	public ArrayList<String> getPrePoshCommands() {
		if(null == prePoshCommands) {
			prePoshCommands = new ArrayList<String>();
		}
		return prePoshCommands;
	}


	public ArrayList<String> getPostPoshCommands() {
		if(null == postPoshCommands) {
			postPoshCommands = new ArrayList<String>();
		}
		return postPoshCommands;
	}
}
