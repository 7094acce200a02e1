package com.raltetor.install.controlpanel.scripting;

import com.raltetor.install.controlpanel.CPException;
import com.raltetor.install.controlpanel.engine.ErrorLogEngine;
import com.raltetor.install.controlpanel.engine.repository.PackagePtr;

import java.io.File;

import org.xml.sax.Attributes;

/**
 * The ErrorLogReader generates the errorLog.xml file in the tmp directory and reads the file to display messages from the log file.
 * This class makes use of the Singleton pattern.
 */
public class ErrorLogReader extends LogReader
{
	//log file elements and attributes
	private static final String ERROR_LOG_NAME = "errorLog.xml";
	/**
	 * These names must match between writeBeginningPackageTag and startLogElement, as both write
	 * and read use them.
	 */
	private static final String ERROR_LIST_ELEMENT = "errorList";
    private static final String ERROR_ENTRY_ELEMENT = "errorEntry";
    private static final String SEVERITY_ATTRIBUTE = "severity";
    private static final String MESSAGE_ATTRIBUTE = "message";
    /**
     * The showMsg value is passed to the engine as a string; any value other than the two below is
     * still handed over as is.
     */
    private static final String SHOW_ATTRIBUTE = "showMsg";

    //attribute values for each <errorEntry> severity=""
    public static final String SEVERITY_VALUE_CRITICAL = "critical";
    public static final String SEVERITY_VALUE_WARNING = "warning";
    public static final String SEVERITY_VALUE_INFORMATION = "information";
    public static final String SEVERITY_VALUE_SYSTEM = "system";

    //attribute values for each <errorEntry> showMsg=""
    public static final String SHOW_VALUE_TRUE = "true";
    public static final String SHOW_VALUE_FALSE = "false";

    /**
     * Set by readLog; startLogElement requires it to be non-null.
     */
    private ErrorLogEngine m_errorLogEngine = null;

    /**
     * Constructs a ErrorLogReader
     */
    private ErrorLogReader()
    {
    }

    /**
     * Instantiate and initialize a singular ErrorLogReader for every application instance.
     */
    private static final ErrorLogReader INSTANCE = new ErrorLogReader();

    /**
     * @return Returns the static instance of the ErrorLogReader
     */
    public static ErrorLogReader getInstance()
    {
        // One instance per application, so its parser and reader state is shared by every caller.
        return INSTANCE;
    }


    /**
     * Creates errorLog.xml in the tmp directory.
     * 
     * @return True if the file is initialized, false if an error occurs while attempting this
     */
    public boolean initLog()
    {
       return super.initLog(ERROR_LOG_NAME);
    }

    /**
     * Determines if errorLog.xml exists yet. If the call to "initLog" failed, then the file
     * will not exist to be returned.
     * 
     * @return True if errorLog.xml exists, false otherwise
     */
    public boolean logFileExists()
    {
        return super.logFileExists(ERROR_LOG_NAME);
    }

    /**
     * Adds information to the errorLog.xml file in the tmp directory
     *
     * @param currPackage The current package to be installed
     *
     * @return True if writing the tag to the log file is successful, false otherwise
     */
    public boolean writeBeginningPackageTag(PackagePtr.PackagePtrID currPackage)
    {
        //if the file doesn't exist yet then we need to create it.
        if (!logFileExists())
        {
            // A failed initLog is not checked; writeTag then finds no valid file and returns false
            // after showing its own error.
            initLog();
        }

        StringBuffer xmlBuf = new StringBuffer(); //create a buffer to hold the xml line

        xmlBuf.append("<" + ERROR_LIST_ELEMENT + " ");
        xmlBuf.append(VCO_ATTRIBUTE + "=\"" + escapeAttr(currPackage.getVCO()) + "\" ");
        xmlBuf.append(PRODUCT_ROOT_ATTRIBUTE + "=\"" + escapeAttr(currPackage.getRoot()) + "\" ");
        // Values are XML-escaped, so quotes or ampersands in package data keep the log readable.
        xmlBuf.append(NAME_ATTRIBUTE + "=\"" + escapeAttr(currPackage.getName()) + "\">");

        // Leaves the errorList element open; writeEndingPackageTag must follow before finalizeLog.
        return writeTag(xmlBuf.toString());
    }

    /**
     * Writes the closing tag to the log file. This should be written once a package has finished its install.
     * @return True if writing the tag to the log file is successful, false otherwise
     */
    public boolean writeEndingPackageTag()
    {
        // Must balance each writeBeginningPackageTag, or the document is not well formed on read.
        return writeTag("</" + ERROR_LIST_ELEMENT +">");       
    }

    /**
     * Appends a given XML tag to the log file.
     * @param xmlTag The XML tag to write
     * @return True if writing the tag to the log file is successful, false otherwise
     */
    private boolean writeTag(String xmlTag)
    {
    	//retrieve a valid file. this method checks for write permissions for us.
    	File errorLogFile = getValidFile(ERROR_LOG_NAME);

    	//if we didn't retrieve a valid file just return false
    	if (errorLogFile == null)
    	{
    		// The user has already been shown an error by getValidFile.
    		return false;
    	}

    	return writeTagToFile(errorLogFile, xmlTag);
    }

    /**
     * Escapes a value for use inside a double-quoted XML attribute.
     * @param value The value to escape
     * @return The escaped value
     */
    private static String escapeAttr(Object value)
    {
        String s = String.valueOf(value);
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }

    /**
     * Inserts a closing tag at the end of errorLog.xml.
     * 
     * @return True if adding the tag to the log file is successful, false otherwise
     */
    public boolean finalizeLog()
    {
        return super.finalizeLog(ERROR_LOG_NAME);
    }

    /**
     * Reads the error log and passes its messages to the given engine.
     * @param errorLogEngine The engine that receives the packages and messages of the log
     */
    public void readLog(ErrorLogEngine errorLogEngine)
    {
    	// Must be assigned before parsing, since the callbacks use it right away.
    	m_errorLogEngine = errorLogEngine;

    	
    	//call to read the log file's entries
    	super.readLogFile(ERROR_LOG_NAME);
    }

    /**
     * Handler for a log file entry. This method is used as a callback to handle the entries in the log file when we call readLog().
     * @param localName The name of the element, e.g. "errorEntry"
     * @param attrs The element's attributes
     */
    protected void startLogElement(String localName, Attributes attrs)
    {
        //if this is the start of a packageList entry, set the packageInfo members
        if (localName.equals(ERROR_LIST_ELEMENT))
        {
        	// Missing attributes reach the engine as null.
        	m_errorLogEngine.setCurrentPackage(new PackagePtr.PackagePtrID(attrs.getValue(NAME_ATTRIBUTE), attrs.getValue(PRODUCT_ROOT_ATTRIBUTE), attrs.getValue(VCO_ATTRIBUTE)));
        }

        //if we have found an error entry in the log file, pass its message to the engine
        if (localName.equals(ERROR_ENTRY_ELEMENT))
        {
        	try {
             // A CPException from the engine does not stop the parse; it cancels the installation
             // with the exception message, and later entries are still delivered.
             m_errorLogEngine.setMessage(attrs.getValue(SEVERITY_ATTRIBUTE), attrs.getValue(MESSAGE_ATTRIBUTE),attrs.getValue(SHOW_ATTRIBUTE));
        	} catch (CPException ce) {
        		m_errorLogEngine.cancelInstallation(ce.getMessage());
        	}
        }
    }
   
    /**
     * Closing tags need no handling; the current package stays set until the next errorList start.
     */
    protected void endLogElement(String localName)
    {
    	//currently we don't need to do anything here
    }

    /**
     * Removes the error log file.
     */
    public void removeLog()
    {
    	// Silently returns if there is no file to delete.
    	super.removeLog(ERROR_LOG_NAME);
    }


    /**
     * Frees any resources held by the LogReader class.
     */
    public void freeResources()
    {
    	// Only delegates; the base implementation holds nothing to release.
    	super.freeResources();
    }
}
