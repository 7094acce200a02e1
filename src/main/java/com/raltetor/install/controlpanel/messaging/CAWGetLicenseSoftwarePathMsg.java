/*
 * Singleton message with no payload: getInstance sets the static success flag from CPMessage back
 * to true, clears the error message, and returns INSTANCE; listeners implement
 * getLicenseSoftwarePathMsgSent, taking nothing.
 */
package com.raltetor.install.controlpanel.messaging;

public class CAWGetLicenseSoftwarePathMsg extends CPMessage
{
	// PUBLIC
	// Method to get message.
	public static CAWGetLicenseSoftwarePathMsg getInstance()
	{
		success = true;
		errorMessage = null;
		return INSTANCE;
	}

    // LISTENER INTERFACE
    static public interface Listener extends CPMessageListener
	{
		public void getLicenseSoftwarePathMsgSent();
	}


	// PRIVATE (Singleton)
	private CAWGetLicenseSoftwarePathMsg()
	{
	}


	// INSTANCE
	public static final CAWGetLicenseSoftwarePathMsg INSTANCE = new CAWGetLicenseSoftwarePathMsg();
}
