/*
 * Design error that carries a fixed message about an adhoc connection and returns it unchanged
 * from getErrorMessage.
 */
package com.raltetor.PlatformExpressImpl.design;

public class PxAdhocConnectionError implements PxDesignError {

	private String message = null;

	public PxAdhocConnectionError(String message) {
		this.message = message;
	}

	public String getErrorMessage() {
		return message;
	}
}
