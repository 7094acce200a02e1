package com.raltetor.install.controlpanel.scripting;

import com.raltetor.install.controlpanel.CPException;
import com.raltetor.install.controlpanel.engine.ErrorLogEngine;
import com.raltetor.install.controlpanel.engine.repository.PackagePtr;

import java.io.File;

import org.xml.sax.Attributes;

/**
 * This <code>ErrorLogReader</code> class reads and parses the error log file.
 */
public class ErrorLogReader extends LogReader {
	
	// Error log literals
	private static final String ERROR_LOG_NAME = "errorLog.xml";
	private static final String ERROR_LIST_ELEMENT = "errorList";
	private static final String ERROR_ENTRY_ELEMENT = "errorEntry";
	
	// Private attributes for error logging
	private static final String SEVERITY_ATTRIBUTE = "severity";
	private static final String MESSAGE_ATTRIBUTE = "message";
	private static final String SHOW_ATTRIBUTE = "showMsg";
	private static final String CMDLINE_ATTRIBUTE = "cmdLine";

	// Valid severity type attributes
	public static final String SEVERITY_VALUE_CRITICAL = "critical";
	public static final String SEVERITY_VALUE_WARNING = "warning";
	public static final String SEVERITY_VALUE_INFORMATION = "information";
	public static final String SEVERITY_VALUE_SYSTEM = "system";	
	
	// Valid show attribute values
	public static final String SHOW_VALUE_TRUE = "true";
	public static final String SHOW_VALUE_FALSE = "false";

	private ErrorLogEngine m_errorLogEngine = null;
	
	// Singleton instance 
	private static final ErrorLogReader INSTANCE = new ErrorLogReader();
	
	/**
	 * Constructor -- private constructor for singleton pattern
	 */
	private ErrorLogReader() {
		super();
	}
	
	/**
 	 * getInstance -- returns a singleton instance of the <code>ErrorLogReader</code> class
 	 */
	public static ErrorLogReader getInstance() {
		return INSTANCE;
	}
	
	/**
	 * <code>initLog</code>
 	 * 
 	 * initializes a error log file for the current installation session
 	 */
	public boolean initLog() {
		return super.initLog(ERROR_LOG_NAME);
	}

	/**
	 * <code>logFileExists</code>
 	 * 
 	 * indicates if the error log exists
 	 */
	public boolean logFileExists() {
		return super.logFileExists(ERROR_LOG_NAME);
	}

	/**
	 * <code>writeBeginningPackageTag</code>
 	 * 
 	 * writes the initial package log tag to the error log
 	 */	
	public boolean writeBeginningPackageTag(PackagePtr.PackagePtrID packageID) {
		// Creates the log on first use, so the opening logFile root tag comes before the first
		// errorList tag.
		if (!logFileExists())
			initLog();
		
		StringBuffer buffer = new StringBuffer("<").append(ERROR_LIST_ELEMENT).append(' ');
		
		buffer.append(VCO_ATTRIBUTE).append("=\"").append(escapeAttribute(packageID.getVCO())).append("\" ");
		buffer.append(PRODUCT_ROOT_ATTRIBUTE).append("=\"").append(escapeAttribute(packageID.getRoot())).append("\" ");
		// Unlike the deinstall list, the error list carries no type attribute; the name attribute
		// closes the tag.
		buffer.append(NAME_ATTRIBUTE).append("=\"").append(escapeAttribute(packageID.getName())).append("\">");

		return writeTag(buffer.toString());
	}
	
	/**
	 * <code>writeEndingPackageTag</code>
 	 * 
 	 * writes the ending package log tag to the error log
 	 */		
	public boolean writeEndingPackageTag() {
		return writeTag("</" + ERROR_LIST_ELEMENT + ">");
	}
	
	/**
	 * <code>writeTag</code>
 	 * 
 	 * writes a error tag to the error log
 	 */		
	private boolean writeTag(String tag) {
		File errorLog = getValidFile(ERROR_LOG_NAME);
		
		if (errorLog == null)
			return false;
		
		return writeTagToFile(errorLog, tag);
	}
	
	/**
	 * <code>finalizeLog</code>
 	 * 
 	 * writes the final error log file tag
 	 */		
	public boolean finalizeLog() {
		return super.finalizeLog(ERROR_LOG_NAME);
	}
	
	/**
	 * <code>readLog</code>
 	 * 
 	 * reads and parses the error log file
 	 */		
	public void readLog(ErrorLogEngine parser) {
		// Must be set before parsing starts; startLogElement dereferences it on every list and
		// entry element.
		m_errorLogEngine = parser;
		super.readLogFile(ERROR_LOG_NAME);
	}
		
	/**
	 * Override of <code>startLogElement</code> from the LogReader super class
	 */	
	protected void startLogElement(String localName, Attributes attrs) {
		if (localName.equals(ERROR_LIST_ELEMENT)) {
			m_errorLogEngine.setCurrentPackage(new PackagePtr.PackagePtrID(attrs.getValue(LogReader.NAME_ATTRIBUTE), 
					attrs.getValue(LogReader.PRODUCT_ROOT_ATTRIBUTE), attrs.getValue(LogReader.VCO_ATTRIBUTE)));
		} else if (localName.equals(ERROR_ENTRY_ELEMENT)) {
			// A CPException from one entry cancels the installation through the engine; parsing
			// still carries on with the remaining elements.
			try {
				m_errorLogEngine.setMessage(attrs.getValue(SEVERITY_ATTRIBUTE), attrs.getValue(MESSAGE_ATTRIBUTE),
												attrs.getValue(SHOW_ATTRIBUTE), attrs.getValue(CMDLINE_ATTRIBUTE));
			} catch (CPException eE) {
				// if the message could not be set something odd has happened so cancel the installation
				m_errorLogEngine.cancelInstallation(eE.getMessage());
			}
		}
	}
	
	/**
	 * Override of <code>endLogElement</code> from the LogReader super class
	 */		
	protected void endLogElement(String localName) {
		// currently no action is required for end elements while parsing
	}

	public void removeLog()
	{
		super.removeLog(ERROR_LOG_NAME);
	}
	
	public void freeResources()
	{
		super.freeResources();
	}
}
