/*
 * Checked exception thrown by XPEvaluator.evaluate, for instance on re-entry from the same thread;
 * constructors just forward message and cause.
 */
package com.raltetor.px.internal.xpath.eval;

public class DependencyExpressionException extends Exception {
	public DependencyExpressionException() {
		super();
	}

	public DependencyExpressionException(String message, Throwable cause) {
		super(message, cause);
	}

	public DependencyExpressionException(String message) {
		super(message);
	}

	public DependencyExpressionException(Throwable cause) {
		super(cause);
	}

}
