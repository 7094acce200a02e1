/*
 * Singleton message without fields of its own: getInstance resets the success flag and error
 * message shared through CPMessage before returning INSTANCE; listeners implement the
 * argument-free getLicenseFilePathMsgSent.
 */
package com.raltetor.install.controlpanel.messaging;

public class CAWGetLicenseFilePathMsg extends CPMessage
{
	// PUBLIC
	// Method to get message.
	public static CAWGetLicenseFilePathMsg getInstance()
	{
		success = true;
		errorMessage = null;
		return INSTANCE;
	}

    // LISTENER INTERFACE
    static public interface Listener extends CPMessageListener
	{
		public void getLicenseFilePathMsgSent();
	}


	// PRIVATE (Singleton)
	private CAWGetLicenseFilePathMsg()
	{
	}


	// INSTANCE
	public static final CAWGetLicenseFilePathMsg INSTANCE = new CAWGetLicenseFilePathMsg();
}
