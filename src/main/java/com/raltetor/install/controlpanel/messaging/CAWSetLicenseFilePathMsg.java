package com.raltetor.install.controlpanel.messaging;

import java.util.Vector;

/**
 * A singleton whose paths are set through setPaths. The vector is stored as given, and the value
 * persists between uses of INSTANCE.
 */
public class CAWSetLicenseFilePathMsg extends CPMessage
{
	// PUBLIC
	// Method to get message.
	public static CAWSetLicenseFilePathMsg getInstance()
	{
		// Resets only the static result state. Any paths set earlier are kept.
		success = true;
		errorMessage = null;
		return INSTANCE;
	}

	/**
	 * Call this method to fetch the selected paths.
	 */
    public Vector getPaths()
	{
		return paths;
	}

    /*
     * Sets the paths.
     */
    public void setPaths(Vector paths)
    {
	this.paths = paths;
    }


    // LISTENER INTERFACE
    static public interface Listener extends CPMessageListener
	{
		public void setLicenseFilePath(CAWSetLicenseFilePathMsg message);
	}


	// PRIVATE (Singleton)
	private CAWSetLicenseFilePathMsg()
	{
	}

    /**
     * Stays null until setPaths is called.
     */
    private Vector paths = null;

	// INSTANCE
	public static final CAWSetLicenseFilePathMsg INSTANCE = new CAWSetLicenseFilePathMsg();
}
