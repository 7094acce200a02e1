/*
 * Carries four strings to listeners through setEnvVariables. getInstance resets the static success
 * flag and error message from CPMessage and returns INSTANCE, whose four fields stay null because
 * the private constructor sets nothing.
 */
package com.raltetor.install.controlpanel.messaging;

public class CAWSetEnvVariablesMsg extends CPMessage
{
	// PUBLIC
	// Method to get message.
	public static CAWSetEnvVariablesMsg getInstance()
	{
		success = true;
		errorMessage = null;
		return INSTANCE;
	}

	/**
	 * Unlike INSTANCE, each object built here holds the four given strings, and the four getters
	 * return them unchanged; null arguments stay null.
	 */
	public CAWSetEnvVariablesMsg(String mglsEnvStr, String mglsRegStr, 
				     String lmEnvStr, String lmRegStr)
	{
		this.mglsEnvStr = mglsEnvStr;
		this.mglsRegStr = mglsRegStr;
		this.lmEnvStr = lmEnvStr;
		this.lmRegStr = lmRegStr;
	}

	public String getMglsEnv()
	{
		return mglsEnvStr;
	}

	public String getMglsReg()
	{
		return mglsRegStr;
	}

	public String getLmEnv()
	{
		return lmEnvStr;
	}

	public String getLmReg()
	{
		return lmRegStr;
	}


    // LISTENER INTERFACE
    static public interface Listener extends CPMessageListener
	{
		public void setEnvVariables(CAWSetEnvVariablesMsg message);
	}


	// PRIVATE (Singleton)
	private CAWSetEnvVariablesMsg()
	{
	}

    private String mglsEnvStr = null;
    private String mglsRegStr = null;
    private String lmEnvStr = null;
    private String lmRegStr = null;

	// INSTANCE
	public static final CAWSetEnvVariablesMsg INSTANCE = new CAWSetEnvVariablesMsg();
}
