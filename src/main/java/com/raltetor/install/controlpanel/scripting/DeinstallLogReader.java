package com.raltetor.install.controlpanel.scripting;

import com.raltetor.install.controlpanel.engine.DeinstallLogEngine;
import com.raltetor.install.controlpanel.engine.repository.PackagePtr;

import java.io.File;

import org.xml.sax.Attributes;

/**
 * The DeinstallLogReader generates the deinstallLog.xml file in the tmp directory and reads the file to populate the deinstall list.
 * This class makes use of the Singleton pattern.
 */
public class DeinstallLogReader extends LogReader
{
    //log file elements and attributes
	private static final String DEINSTALL_LOG_NAME = "deinstallLog.xml";
    /**
     * Element and attribute names here must match what startLogElement compares against, since the
     * same strings both write and read the log.
     */
    private static final String DEINSTALL_LIST_ELEMENT = "deinstallList";
    private static final String DEINSTALL_ENTRY_ELEMENT = "deinstallEntry";
    private static final String TYPE_ATTRIBUTE = "type";
    private static final String NAME_ATTRIBUTE = "name";
    private static final String VALUE_ATTRIBUTE = "value";

    //attribute values for each <deinstallEntry> type=""
    public static final String TYPE_VALUE_FILE = "file";
    /**
     * These type values are not checked on write or read; whatever string the type attribute holds
     * is passed unchanged to the engine's setEntity.
     */
    public static final String TYPE_VALUE_DIRECTORY = "directory";
    public static final String TYPE_VALUE_LINK = "link";
    public static final String TYPE_VALUE_ENVIRONMENT = "environment";
    public static final String TYPE_VALUE_REGISTRY = "registry";

    /**
     * Set by readLog before parsing starts; startLogElement dereferences it, so parsing before
     * readLog has been called would throw a NullPointerException.
     */
    private DeinstallLogEngine m_deinstallLogEngine = null;

    /**
     * Constructs a DeinstallLogReader
     */
    private DeinstallLogReader()
    {
    }

    /**
     * Instantiate and initialize a singular DeinstallLogReader for every application instance.
     */
    private static final DeinstallLogReader INSTANCE = new DeinstallLogReader();

    /**
     * @return Returns the static instance of the DeinstallLogReader
     */
    public static DeinstallLogReader getInstance()
    {
        // The single shared instance also shares the parser and reader fields of LogReader, so two
        // reads must not run on it at the same time.
        return INSTANCE;
    }

    /**
     * Creates deinstallLog.xml in the tmp directory.
     * 
     * @return True if the file is initialized, false if an error occurs while attempting this
     */
    public boolean initLog()
    {
        return super.initLog(DEINSTALL_LOG_NAME);
    }

    /**
     * Determines if deinstallLog.xml exists yet. If the call to "initLog" failed, then the file
     * will not exist to be returned.
     * 
     * @return True if deinstallLog.xml exists, false otherwise
     */
    public boolean logFileExists()
    {
        return super.logFileExists(DEINSTALL_LOG_NAME);
    }

    /**
     * Adds information about the deinstalled package to the deinstallLog.xml file in the tmp directory.
     * 
     * @param currPackage Contains product info
     * 
     * @return True if writing the tag to the log file is successful, false otherwise
     */
    public boolean writeBeginningPackageTag(PackagePtr.PackagePtrID currPackage)
    {
        //if the file doesn't exist yet then we need to create it.
        if (!logFileExists())
        {
            // The result of initLog is ignored here; if creation failed, writeTag's getValidFile
            // call shows its own error and returns null, so this method still returns false.
            initLog();
        }

        // Attribute values are escaped, so a quote, ampersand or angle bracket in a VCO, root or
        // name keeps the log parsable on read.
        StringBuffer xmlBuf = new StringBuffer(); //create a buffer to hold the xml line

        xmlBuf.append("<" + DEINSTALL_LIST_ELEMENT + " ");
        xmlBuf.append(VCO_ATTRIBUTE + "=\"" + TodoLogReader.escapeAttribute(currPackage.getVCO()) + "\" ");
        xmlBuf.append(PRODUCT_ROOT_ATTRIBUTE + "=\"" + TodoLogReader.escapeAttribute(currPackage.getRoot()) + "\" ");
        // This opening tag stays open until writeEndingPackageTag; every begin needs a matching
        // end before finalizeLog, or the closing root tag nests wrongly and the parse fails.
        xmlBuf.append(NAME_ATTRIBUTE + "=\"" + TodoLogReader.escapeAttribute(currPackage.getName()) + "\">");

        // writeTag does not create the file; it relies on the existence check above.
        return writeTag(xmlBuf.toString());
    }

    /**
     * Writes the closing tag to the log file. This should be written once a package has finished its deinstall.
     * @return True if writing the tag to the log file is successful, false otherwise
     */
    public boolean writeEndingPackageTag()
    {
        // Written on its own line, just as the opening tag, since writeTagToFile appends a newline
        // after each tag.
        return writeTag("</" + DEINSTALL_LIST_ELEMENT +">");
    }


    /**
     * Appends a given XML tag to the log file.
     * @param xmlTag The XML tag to write
     * @return True if writing the tag to the log file is successful, false otherwise
     */
    private boolean writeTag(String xmlTag)
    {
    	//retrieve a valid file. this method checks for write permissions for us.
    	File deinsLogFile = getValidFile(DEINSTALL_LOG_NAME);

    	//if we didn't retrieve a valid file just return false
    	if (deinsLogFile == null)
    	{
    		// getValidFile has already shown the user an error message, so nothing more is
    		// reported here.
    		return false;
    	}

    	return writeTagToFile(deinsLogFile, xmlTag);
    }

    /**
     * Inserts a closing tag at the end of the file. This is necessary to conform to the XML format.
     * 
     * @return True if adding the tag to the log file is successful, false otherwise
     */
    public boolean finalizeLog()
    {
        // Appends the closing root tag; entries written after this call fall outside the root
        // element and break the read.
        return super.finalizeLog(DEINSTALL_LOG_NAME);
    }

    /**
     * Reads the deinstall log to repopulate the deinstall list.
     * @param deinstallLogEngine The engine that receives the packages and entities of the log
     */
    public void readLog(DeinstallLogEngine deinstallLogEngine)
    {
    	// The engine must be stored before readLogFile, because the parse calls startLogElement
    	// synchronously on this thread.
    	m_deinstallLogEngine = deinstallLogEngine;

    	//call to read the log file's entries
    	super.readLogFile(DEINSTALL_LOG_NAME);
    }

    /**
     * Handler for a log file entry. This method is used as a callback to handle the entries in the log file when we call readLog().
     * @param localName The name of the element, e.g. "deinstallEntry"
     * @param attrs The element's attributes
     */
    protected void startLogElement(String localName, Attributes attrs)
    {
        //if this is the start of a packageList entry, set the packageInfo members
        if (localName.equals(DEINSTALL_LIST_ELEMENT))
        {
        	// Attributes absent from the element come back null from getValue and are handed to
        	// the engine as null. Constructor order is name, root, VCO, unlike the writing order.
        	m_deinstallLogEngine.setCurrentPackage(new PackagePtr.PackagePtrID(attrs.getValue(NAME_ATTRIBUTE), attrs.getValue(PRODUCT_ROOT_ATTRIBUTE), attrs.getValue(VCO_ATTRIBUTE)));
        }

        //if we have found an installed entity in the log file, add it to/update it in the deinstall list
        if (localName.equals(DEINSTALL_ENTRY_ELEMENT))
        {
        	// Entries go to whichever package was set last, so an entry written before any opening
        	// list tag has no current package from this reader.
        	m_deinstallLogEngine.setEntity(attrs.getValue(TYPE_ATTRIBUTE), attrs.getValue(NAME_ATTRIBUTE), attrs.getValue(VALUE_ATTRIBUTE));
        }
    }

    /**
     * Nothing happens on a closing tag; the current package stays set until the next opening list
     * tag replaces it.
     */
    protected void endLogElement(String localName)
    {
    }

    /**
     * Removes the deinstall log file.
     */
    public void removeLog()
    {
    	// A missing file is not an error; only a failed delete is reported.
    	super.removeLog(DEINSTALL_LOG_NAME);
    }

    /**
     * Frees any resources held by the LogReader class.
     */
    public void freeResources()
    {
    	super.freeResources();
    }
}
