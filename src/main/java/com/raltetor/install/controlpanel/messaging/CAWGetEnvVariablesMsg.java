/*
 * Singleton message carrying no data: getInstance restores the static success flag to true, nulls
 * the error message from CPMessage and returns INSTANCE; listeners implement
 * getEnvVariablesMsgSent.
 */
package com.raltetor.install.controlpanel.messaging;

public class CAWGetEnvVariablesMsg extends CPMessage
{
	// PUBLIC
	// Method to get message.
	public static CAWGetEnvVariablesMsg getInstance()
	{
		success = true;
		errorMessage = null;
		return INSTANCE;
	}
    
    // LISTENER INTERFACE
    static public interface Listener extends CPMessageListener
	{
		public void getEnvVariablesMsgSent();
	}


	// PRIVATE (Singleton)
	private CAWGetEnvVariablesMsg()
	{
	}


	// INSTANCE
	public static final CAWGetEnvVariablesMsg INSTANCE = new CAWGetEnvVariablesMsg();
}
