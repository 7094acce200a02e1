package com.raltetor.install.controlpanel.scripting;

import com.raltetor.install.controlpanel.CPException;
import com.raltetor.install.controlpanel.engine.ErrorLogEngine;
import com.raltetor.install.controlpanel.engine.repository.PackagePtr;

import java.io.File;

import org.xml.sax.Attributes;

/**
 * Single shared reader for errorLog.xml; it writes the package tags and, when reading, forwards
 * parsed elements to an ErrorLogEngine.
 */
public class ErrorLogReader extends LogReader {
	private static final String ERROR_LOG_NAME  = "errorLog.xml";

	private static final String ERROR_LIST_ELEMENT = "errorList";
	private static final String ERROR_ENTRY_ELEMENT      = "errorEntry";

	// attributes
	private static final String SEVERITY_ATTRIBUTE = "severity";
	private static final String MESSAGE_ATTRIBUTE  = "message";
	private static final String SHOW_ATTRIBUTE     = "showMsg";
	private static final String CMDLINE_ATTRIBUTE  = "cmdLine";
	
	public static final String SEVERITY_VALUE_CRITICAL    = "critical";
	public static final String SEVERITY_VALUE_WARNING     = "warning";
	public static final String SEVERITY_VALUE_INFORMATION = "information";
	public static final String SEVERITY_VALUE_SYSTEM      = "system";
	
	public static final String SHOW_VALUE_TRUE  = "true";
	public static final String SHOW_VALUE_FALSE = "false";
	
	
	// ErrorLogEngine
	private ErrorLogEngine m_errorLogEngine = null;
	
	// Instance
	private static final ErrorLogReader INSTANCE = new ErrorLogReader();

         
    /**
	 * Constructor.
	 */
	private ErrorLogReader() {
	} 
	
	/**
	 * Get the instance of this class.
	 * @return an instance of ErrorLogReader.
	 */
	public static ErrorLogReader getInstance() {
		return INSTANCE;
	}
 	
	/**
	 * <p>This method creates a error log file if one does not exist.</p>
	 * 
	 * @return true if the file is initialized, false otherwise.
	 */		
	public boolean initLog() {
		
		return super.initLog(ERROR_LOG_NAME); 
 
	}
	

	/**
	 * Return true if the error log file exists or false otherwise.
	 *
	 * @return true if the file exists, false otherwise.
	 */		
	public boolean logFileExists() {
		
	    return super.logFileExists(ERROR_LOG_NAME);   
	}

		
		
	/**
	 * <p>This method writes a XML beginning error log package tag.</p>
	 * 
	 * <p>- posible tag: &lt; errorList vco="VCO" productroot="root" name="packageName" &gt; </p>
	 * 
	 * @param packageID - the package name, platform and product root
	 * @return true if successful or false otherwise
	 */	
	public boolean writeBeginningPackageTag( PackagePtr.PackagePtrID packageID ) {
		
		// The file is created on demand, so writing a package tag before initLog still produces a
		// log to append to.
		if ( logFileExists() == false )
			initLog(ERROR_LOG_NAME);
		    
		StringBuffer tag = new StringBuffer( "<" )
		.append( ERROR_LIST_ELEMENT ).append( " " );
		
		// Each attribute value is escaped so a quote or angle bracket in a VCO, root or name
		// cannot end the attribute early; startLogElement reads these same three names back.
		tag.append( "vco" )
		.append( "=" ).append( "\"" )
		.append( escapeAttribute(packageID.getVCO()) ).append( "\"" ).append( " " );
		
		tag.append( "productroot" )
		.append( "=" ).append( "\"" )
		.append( escapeAttribute(packageID.getRoot()) ).append( "\"" ).append( " " );
		
		tag.append( "name" )
		.append( "=" ).append( "\"" )
		.append( escapeAttribute(packageID.getName()) ).append( "\"" ).append( ">" ); 
			
		return writeTag(tag.toString());  
	}

	/**
	 * Escapes the characters that would break a double quoted XML attribute value.
	 *
	 * @param value - the attribute value.
	 * @return the escaped text.
	 */
	private static String escapeAttribute(Object value) {
		// String.valueOf turns a null value into the text "null", so a missing field is written
		// rather than throwing.
		String text = String.valueOf(value);
		// Sized to the input length; escaping only grows the text, for example "a&b" becomes
		// "a&amp;b", five characters longer... the buffer expands as needed.
		StringBuffer escaped = new StringBuffer(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
				case '&': escaped.append("&amp;"); break;
				case '<': escaped.append("&lt;"); break;
				case '>': escaped.append("&gt;"); break;
				case '"': escaped.append("&quot;"); break;
				default: escaped.append(c);
			}
		}
		return escaped.toString();
	}

	/**
	 * <p>This method writes a XML ending error log package tag.</p>
	 * 
	 * <p>- posible tag: &lt;/errorList&gt; </p>
	 *   	 
	 * @return true if successful or false otherwise
	 */	
	public boolean writeEndingPackageTag( ) {
		// Must pair with writeBeginningPackageTag; each package's entries sit between one begin
		// and one end tag.
		return writeTag("</" + ERROR_LIST_ELEMENT + ">"); 
	}
	
	/***
	 * This method attempts to write and xml tag to the error log.
	 * 
	 * @param tag - the tag to write.
	 * @return true if the tag was written and false otherwise.
	 */
	private boolean writeTag(String tag) {
		
	    // A null file means the log is unusable, and the write is reported as failed instead of
	    // throwing.
	    File file = getValidFile(ERROR_LOG_NAME);
	    
	    if ( file == null )
	        return false;
	     
	    return writeTagToFile( file, tag );
	 
	}
	
	
	/**
	 * This method should be called after writing all information to the log file.
	 *   
	 * @return true if the error log is closed or false otherwise.
	 */	
	public boolean finalizeLog() {
		
		return super.finalizeLog(ERROR_LOG_NAME);  
 		
	}
	
 
	/**
	 * 
	 * This method should be called to read the error log file.
	 * @param anErrorLogEngine that reads and stores the error data.
	 */
	public void readLog( ErrorLogEngine anErrorLogEngine) {
		
		// The engine is stored before reading because the parse calls back into startLogElement,
		// which uses it.
		m_errorLogEngine = anErrorLogEngine;
		// call super class
		super.readLogFile(ERROR_LOG_NAME);
		
		
	}
	
 
	/**
	 * This method is call from the super class to send start elements to class.
	 * This method is called by the readLog method that is defined in the super 
	 * class.   
	 * 
	 * @param aName is the element name.
	 * @param anAttrs are the attribute of the elements. 
	 */	
	protected void startLogElement(String aName, Attributes anAttrs) {
 

		// An errorList element sets the current package so the entries that follow are attributed
		// to it.
		if (aName.equals(ERROR_LIST_ELEMENT)) {
			this.m_errorLogEngine.setCurrentPackage( 
					new PackagePtr.PackagePtrID(anAttrs.getValue("name"),
							 anAttrs.getValue("productroot"),
							 anAttrs.getValue("vco")) );
					
			
		} else if (aName.equals(ERROR_ENTRY_ELEMENT)) {
			try {
				// Attributes absent from the entry arrive as null; the engine decides how to treat
				// them.
				this.m_errorLogEngine.setMessage(anAttrs.getValue(SEVERITY_ATTRIBUTE),
						anAttrs.getValue(MESSAGE_ATTRIBUTE),
						anAttrs.getValue(SHOW_ATTRIBUTE),
						anAttrs.getValue(CMDLINE_ATTRIBUTE));
			} catch ( CPException ex ) {
				//hard fail
				this.m_errorLogEngine.cancelInstallation(ex.getMessage());
			}
		} 
		 
	}

	/**
	 * This method is call from the super class to send the name of end elements
	 * to class. This method is called by the readLog method that is defined in the super 
	 * class.   
	 * 
	 * @param aName is the element name.
	 */	 
	protected void endLogElement(String aName) {
 
	}


	/**
 	 * This method is called to remove the log file.
	 */   
	public void removeLog() {
	 	
		super.removeLog(ERROR_LOG_NAME);  
	    	
	}
	
 
	/**
	 * method to free resourced associated with reading the error log.
	 * 
        */
	public void freeResources() {
		super.freeResources();
	
	}
	
}
