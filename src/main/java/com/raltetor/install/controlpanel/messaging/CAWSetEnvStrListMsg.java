package com.raltetor.install.controlpanel.messaging;

import java.util.ArrayList;

/**
 * Carries a list of paths to listeners. The list is stored as given, so changes made by the caller
 * afterwards show through.
 */
public class CAWSetEnvStrListMsg extends CPMessage
{
	// PUBLIC
	// Method to get message.
	public static CAWSetEnvStrListMsg getInstance()
	{
		// Resets the static result state. The returned INSTANCE always has a null list.
		success = true;
		errorMessage = null;
		return INSTANCE;
	}

	/**
	 * Creates the message with the given path list.
	 */
    	public CAWSetEnvStrListMsg(ArrayList pathList)
	{
	    this.pathList = pathList;
	}

	/**
	 * Returns the path list.
	 */
    public ArrayList getPathList()
	{
	    return pathList;
	}


    // LISTENER INTERFACE
    static public interface Listener extends CPMessageListener
	{
		public void setEnvStrList(CAWSetEnvStrListMsg message);
	}


	// PRIVATE (Singleton)
	private CAWSetEnvStrListMsg()
	{
	}

    private ArrayList pathList = null;

	// INSTANCE
	public static final CAWSetEnvStrListMsg INSTANCE = new CAWSetEnvStrListMsg();
}
