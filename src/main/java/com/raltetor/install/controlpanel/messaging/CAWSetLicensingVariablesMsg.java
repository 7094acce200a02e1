/*
 * Carries four strings, an Env and a Reg value for each of the Mgls and Lm pairs, to listeners of
 * setLicVariables. The shared INSTANCE never has its fields assigned, so all four stay null.
 * Messages with values come from the public four-argument constructor.
 */
package com.raltetor.install.controlpanel.messaging;

public class CAWSetLicensingVariablesMsg extends CPMessage {
	
	private String mglsEnvStr = null;
	private String mglsRegStr = null;
	private String lmEnvStr = null;
	private String lmRegStr = null;
	
	public static final CAWSetLicensingVariablesMsg INSTANCE = 
										new CAWSetLicensingVariablesMsg();
	
	private CAWSetLicensingVariablesMsg() {}
	
	/**
	 * Returns the empty INSTANCE; every getter on it returns null.
	 */
	public static CAWSetLicensingVariablesMsg getInstance() {
		CPMessage.success = true;
		CPMessage.errorMessage = null;
		return CAWSetLicensingVariablesMsg.INSTANCE;
	}
	
	/**
	 * Each call builds a separate message, yet its status lives in CPMessage's static fields.
	 * isSuccess therefore reflects whichever message last changed that status.
	 */
	public CAWSetLicensingVariablesMsg(String mglsEnvStr, 
								String mglsRegStr, String lmEnvStr, String lmRegStr) {
		this.mglsEnvStr = mglsEnvStr;
		this.mglsRegStr = mglsRegStr;
		this.lmEnvStr = lmEnvStr;
		this.lmRegStr = lmRegStr;
		
	}
	
	public String getMglsEnv() {
		return mglsEnvStr;
	}
	
	public String getMglsReg() {
		return mglsRegStr;
	}
	
	public String getLmEnv() {
		return lmEnvStr;
	}
	
	public String getLmReg() {
		return lmRegStr;
	}

	static Class unitTestClass;
    
    public interface Listener extends CPMessageListener {
    	public void setLicVariables(CAWSetLicensingVariablesMsg msg);
    }
    static Class classForName(String s)
    {
        try
        {
            return Class.forName(s);
        }
        catch(ClassNotFoundException classnotfoundexception)
        {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }

}
