/*
 * Holds a Vector of paths in one shared instance for listeners of setLicenseSoftwarePath.
 * getInstance resets the shared success flag and error text but keeps the last paths set.
 */
package com.raltetor.install.controlpanel.messaging;

import java.util.Vector;

public class CAWSetLicenseSoftwarePathMsg extends CPMessage {
	
	private Vector paths = null;
	
	public static final CAWSetLicenseSoftwarePathMsg INSTANCE = 
										new CAWSetLicenseSoftwarePathMsg();
	
	private CAWSetLicenseSoftwarePathMsg() {}

	public static CAWSetLicenseSoftwarePathMsg getInstance() {
		CPMessage.success = true;
		CPMessage.errorMessage = null;
		return CAWSetLicenseSoftwarePathMsg.INSTANCE;
	}
	
	public Vector getPaths() {
		return paths;
	}
	
    /**
     * Keeps the caller's Vector itself, so readers see any later edits the caller makes to it.
     * null is accepted and returned as is.
     */
    public void setPaths(Vector paths) {
		this.paths = paths;
	}

	static Class unitTestClass;
    
    public interface Listener extends CPMessageListener {
    	public void setLicenseSoftwarePath(CAWSetLicenseSoftwarePathMsg msg);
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
