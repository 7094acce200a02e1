package com.raltetor.install.toolkit.customdialogs;

import com.raltetor.install.controlpanel.history.CPHistoryBroker;
import com.raltetor.install.controlpanel.messaging.CPLogHistoryMsg;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;

import javax.swing.JTextArea;

/**
 * Handles logging of dialog errors to the install history log.
 */
public class ErrorLogger {
	
	/**
	 * Error type thrown by error toolkit.
	 */
	public static class RichUIError extends Error {
		/**
		 * Codes stored in a RichUIError and written into the log title as "Dialog Error
		 * [code]"; TKD000 is the default when no code is given.
		 */
		public static final String TKD000 = "TKD000";
		public static final String TKD001 = "TKD001";
		public static final String TKD002 = "TKD002";
		public static final String TKD003 = "TKD003";
		public static final String TKD004 = "TKD004";
		public static final String TKD005 = "TKD005";
		public static final String TKD006 = "TKD006";
		public static final String TKD007 = "TKD007";
		public static final String TKD008 = "TKD008";
		public static final String TKD009 = "TKD009";
		public static final String TKD010 = "TKD010";
		public static final String TKD011 = "TKD011";
		public static final String TKD012 = "TKD012";
		public static final String TKD013 = "TKD013";
		public static final String TKD014 = "TKD014";
		public static final String TKD015 = "TKD015";
		public static final String TKD016 = "TKD016";
		public static final String TKD017 = "TKD017";
		public static final String TKD018 = "TKD018";
		public static final String TKD019 = "TKD019";
		public static final String TKD020 = "TKD020";
		public static final String TKD021 = "TKD021";
		public static final String TKD022 = "TKD022";
		public static final String TKD023 = "TKD023";
		public static final String TKD024 = "TKD024";
		public static final String TKD025 = "TKD025";
		public static final String TKD026 = "TKD026";
		public static final String TKD027 = "TKD027";
		public static final String TKD028 = "TKD028";
		public static final String TKD029 = "TKD029";
		public static final String TKD030 = "TKD030";
		public static final String TKD031 = "TKD031";
		public static final String TKD032 = "TKD032";
		public static final String TKD033 = "TKD033";
		public static final String TKD034 = "TKD034";
		public static final String TKD035 = "TKD035";
		public static final String TKD036 = "TKD036";
		public static final String TKD037 = "TKD037";
		public static final String TKD038 = "TKD038";
		public static final String TKD039 = "TKD039";
		public static final String TKD040 = "TKD040";
		
		/**
		 * Only the three-argument constructor sets this, so errors built from a message or a cause
		 * alone always report TKD000.
		 */
		private String errorCode = TKD000;
		
		public RichUIError(String message) {
			super(message);
		}
		
		public RichUIError(Throwable cause) {
			super(cause);
		}
		
		public RichUIError(String errorCode, String message, Throwable cause) {
			super(message, cause);
			this.errorCode = errorCode;
		}
		
		/**
		 * Throws simple error with specified error code and message.
		 * This is just a convenience method which combines two lines of code into one.
		 */
		public static void throwError(String errorCode, String message) {
			// Declared void but never returns normally, so callers still need their own return or
			// throw after it for the compiler.
			throw new RichUIError(errorCode, message, null);
		}
		
		/**
		 * Throws simple error with specified error code, message, and cause exception.
		 * This is just a convenience method which combines two lines of code into one.
		 */
		public static void throwError(String errorCode, String message, Throwable cause) {
			throw new RichUIError(errorCode, message, cause);
		}
		
		private String getErrorCode() {
			return errorCode;
		}
	}
	
	private static ErrorLogger errorLogger;
	
	/**
	 * Only creates the brokers; sending log messages depends on them existing, and until init
	 * runs, handleError may only print to stderr.
	 */
	private ErrorLogger(boolean useHistory) {
		// must create message broker and history broker, 
		// so that we can send messages to write data to log file.
		new CPMessageBroker();
		new CPHistoryBroker(useHistory);
	}

	public static void init(boolean useHistory) {
		errorLogger = new ErrorLogger(useHistory);
	}
	
	/**
	 * Uses TKD000 and no message, so the message comes from the throwable itself, or its stored
	 * code if it is a RichUIError.
	 */
	public static void handleError(Throwable t) {
		handleError(RichUIError.TKD000, null, t);
	}
	
	/**
	 * This method logs/displays cause of a specified exception. It will check if the error 
	 * is of RichUIError type, and get associated error code for that exception (if any).
	 */
	public static void handleError(String errorCode, String errorMsg, Throwable e) {
		// Cause text and stack frames are collected only for foreign throwables; a RichUIError
		// adds just its message and code.
		StringBuffer errorCause = new StringBuffer();
		if (e != null && !(e instanceof RichUIError)) {
			errorCause.append("\r\n\tError Cause: ");
			Throwable ex = e;
			while (ex != null) {
				String stringRep = ex.toString();
				// A full stack is shown when no message was passed in, or when
				// ".detailedStackTrace" is true; otherwise only the top frame of each cause is
				// kept.
				boolean showFullStack = !(errorMsg != null && BoundProperties.boundProperties.lookupBooleanProperty(".detailedStackTrace", false) == false);
				errorCause.append("\r\n\t\t" + stringRep);
				StackTraceElement[] stackTrace = ex.getStackTrace();
				if (stackTrace != null) {
					StringBuffer stackText = new StringBuffer();
					// with a message and no detailed stack trace requested, show only the top frame
					int limit = stackTrace.length;
					if (limit > 1 && !showFullStack) {
						limit = 1;
					}
					for (int i = 0; i < limit; i++) {
						stackText.append("\r\n\t\t\t" + stackTrace[i]);
					}
					errorCause.append(stackText.toString());
				}
				// Walks the whole cause chain, so a wrapped exception logs every nested cause
				// under the same "Error Cause" heading.
				ex = ex.getCause();
			}
		}

		// The code stored in a RichUIError overrides the errorCode argument, even one passed
		// explicitly.
		if (e != null && e instanceof RichUIError) {
			errorCode = ((RichUIError)e).getErrorCode();
		}
		
		// The message is filled in only when none was given; for a RichUIError with a null message
		// it may remain null and is then left out.
		if (errorMsg == null && e != null) {
			errorMsg = (e instanceof RichUIError) ? ((RichUIError)e).getMessage() : e.toString();
		}
		
		// If caught exception is null pointer, then CPHistoryBroker instance may not exist.
		// Such situation happens when user calls DirectorHelper.handleError method before 
		// calling DirectorHelper.init() method.
		try {
	    	CPMessageBroker.sendMessage(
	    			CPLogHistoryMsg.getInstance(32, 
	    										15, 
	    										RichUIDialog.getTemplatePath(), 
	    										RichUIDialog.getCurrentTitle() == null ? null : new StringBuffer(RichUIDialog.getCurrentTitle()),
	    										new StringBuffer("Dialog Error    [" + errorCode + "]"),
	    										new JTextArea(new StringBuffer(errorMsg == null ? "" : "\r\n\tError Message: " + errorMsg) + errorCause.toString()),
	    										null));
		}
		catch (NullPointerException exx) {
			System.err.println("Error: Failed to write to log file. Make sure to call DirectorHelper.init() at the beginning of the Director.");
		}
	}
	
	/**
	 * Logs the error, and throws it wrapped in a RichUIError. If you wish to log error without throwing an exception, 
	 * use handleError method above.
	 */
	public static void interceptError(Throwable t) {
		// Logged before wrapping, so the log holds the real cause; the thrown RichUIError itself
		// carries TKD000.
		handleError(t);
		throw new RichUIError(t);
	}
	
	/**
	 * This is a convenience method which logs/displays error message.
	 */
	public static void logError(String errorCode, String errMsg) {
		// With no throwable there is no cause section, and errorCode is used exactly as given.
		handleError(errorCode, errMsg, null);
	}
}
