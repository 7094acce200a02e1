package com.raltetor.install.toolkit;

import java.io.File;

/**
 * Version 3.3 of the Director access API, adding target lists, product-selection callbacks, target
 * restarts and licence-server checks to DirectorAccess32.
 */
public interface DirectorAccess33 extends DirectorAccess32
{
    /**
     * allows client to receive array of targets
     */
    public void listenForTargetList ();
	
	/**
	 * returns array of targets
	 * @return array of targets
	 */
	public Object[] getTargetListArray();

    /**
     * adds ShowProductSelectionEvent event 
     * @param prodSelEvent the event to be added
     */
    public void installSetAddShowProdSelEvent (DirectorCallback33.ShowProductSelectionEvent prodSelEvent );

    /**
     * installs. This is used during a restart
     * when the user brings back the product selection panel
     * must be preceded by a call to targetChange(String srcTar)
     */
    public void restartInstall();

    /**
     * used when selecting a different target
     * Must be followed by a call to restartInstall()
     * @param srcTar the new target
     */
    public void targetChange (String srcTar);

	/**
	 * Set an option to skip SBLF check
	 * @param skipSBLF boolean flag
	 */
    public void installSetSkipSBLF (boolean skipSBLF);

	/**
	 * Determines if the server is running for the given option.  
	 * Returns the reason for failure via the return status string.
	 * Return value is boolean (true=success, false=failure)
	 * @param options command line options specified
	 * @param statusString used to return reason for failure
	 */
	public boolean serverRunning(String options, StringBuilder statusString);
    	
	/**
	 * Undoes the message listeners registered by listenForTargetList and
	 * installSetAddShowProdSelEvent.
	 */
	public void removeMsgListeners();

	/**
	 * This returns the results of an "lmstat" run
	 * from the given options.  
	 * @param options command line options specified
	 */
	public File getLmstatOutput(String options);
	/**
	 * This will "grep" the lmstat output to determine if mgcld is instantiated
	 * @param lmstatOut lmstat output from which to grep contents
	 */
	public boolean validMgcldLicense(File lmstatOut);
	/**
	 * This will return an integer number (1-12) for the alpha month given
	 * @param mon alpha month for which to return the integer
	 */
	public int getMonthIndex(String mon);
	/**
	 * Reports whether both strings occur in the file; lineByLine selects whether they are searched
	 * for line by line.
	 */
	public boolean checkForStringsInFile(String string1, String string2, File inputFile, boolean lineByLine);
	/**
	 * Reports whether the string occurs in the given file.
	 */
	public boolean checkForStringInFile(String string1, File inputFile);
	
	/**
	 * Passes licensing information on to the installer.
	 */
	public void setLicensingInfo (String licenseInfo);
	/**
	 * Writes the output of the given process to the given file.
	 */
	public void getProcessOutput(Process p, File fileName);
}
