package com.raltetor.install.controlpanel.scripting;

import com.raltetor.install.controlpanel.Install;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;

import javax.swing.JTextArea;

import org.apache.xerces.parsers.SAXParser;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * The base class for LogReaders
 */
public abstract class LogReader extends DefaultHandler
{
    /**
     * Root element wrapping all package lists: initLog writes the opening tag and finalizeLog the
     * closing one.
     */
    private static final String LOG_ROOT = "logFile";
    //attributes that can be used by any class
    protected static final String NAME_ATTRIBUTE = "name";
    protected static final String VCO_ATTRIBUTE = "vco";
    protected static final String PRODUCT_ROOT_ATTRIBUTE = "productroot";

    /**
     * One parser per instance, reused by each readLogFile call.
     */
    private XMLReader xmlParser = null;
    /**
     * Kept as a field so endDocument can close it after a parse; it is not closed when the parse
     * throws.
     */
    private BufferedReader logReader = null;

    /**
     * Constructs a LogReader.
     */
    public LogReader()
    {
        // Built directly on the Xerces SAXParser rather than through a factory.
        xmlParser = new SAXParser(); //set the parser
        try
        {
            //the log files never need external entities or DTDs
            xmlParser.setFeature("http://xml.org/sax/features/external-general-entities", false);
            // If any feature is not supported, the exception skips the remaining setFeature calls,
            // yet the parser is still used.
            xmlParser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            xmlParser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        }
        catch (SAXException se)
        {
            //the parser doesn't support one of these features
        }
        // Handlers must be set before parse, or the element callbacks never reach the subclasses.
        xmlParser.setContentHandler(this); //set the content handler to this class since we'll be using it as such
        xmlParser.setErrorHandler(this); //set the error handling to this class as well
    }


    /**
     * Determines if a log file exists yet.
     * 
     * @param logName The log file's name
     * 
     * @return True if the log file exists, false otherwise
     */
    protected boolean logFileExists(String logName)
    {
    	// The path is relative to the process working directory, not to the install location.
    	File logFile = new File("tmp" + File.separator + logName);
        return (logFile.exists());
    }

    /**
     * Removes any existing log file with the given name and creates a fresh xml log file with that name in the tmp directory.
     * 
     * @param logName The log file's name
     * 
     * @return True if file is successfully initialized, false otherwise
     */
    protected boolean initLog(String logName)
    {
        File logFile = new File(
        		"tmp"
                + File.separator
                + logName);

        //if the log file already exists, delete it
        if (logFile.exists())
        {
            // Deleting first makes each initLog start a new document; appending to an old log
            // would produce two root elements.
            if (!logFile.delete()) //if we are unable to delete the file alert the user
            {
                Install.msgout(
                        6,
                        "IPW096",
                        new StringBuffer("Log File Initialization Error"),
                        new StringBuffer("Error initializing the log file."),
                        new JTextArea(new StringBuffer("During installation the Contoso Install program could not initialize the ")
                                                .append(logFile.getPath())
                                                .append(" log file.  The log file may be set with Read Only permissions or may be in use by another program.").toString()));
                return false;
            }
        }

        //we deleted the file or it didn't exist in the first place so lets try to create a new file
        try
        {
        	// If mkdirs fails, createNewFile throws an IOException, which is reported below.
        	logFile.getParentFile().mkdirs(); //create directory if is doesn't already exist
        	// The boolean result is ignored; an existing file was already deleted above, so false
        	// here means a race.
        	logFile.createNewFile();
        }
        catch (IOException ioe) //if for some reason we cannot create the file show an error message
        {
            Install.msgout(
                    6,
                    "IPW097",
                    new StringBuffer("Log File Initialization Error"),
                    new StringBuffer("Error creating the log file."),
                    new JTextArea(new StringBuffer("During installation the Contoso Install program could not create the ")
                                            .append(logFile.getPath())
                                            .append(" log file. \n\nDetails: ")
                                            .append(ioe.getMessage()).toString()));
            return false;
        }

        //check permissions on the file to make sure the user can write to it
        if (!logFile.canWrite()) //if the user cannot write to the file alert them
        {
            Install.msgout(6,
            			   "IPW098",
            			   new StringBuffer("Log File Write Error"),
            			   new StringBuffer("Error writing to log file."),
            			   new JTextArea(new StringBuffer("During installation the Contoso Install program could not write the ")
                           				         .append(logFile.getPath())
                           				         .append(" log file.  The log file may be set with Read Only permissions or may be in use by another program.").toString()));
            return false;
        }

        // The file is left with an open root element until finalizeLog adds the closing tag.
        return writeTagToFile(logFile, "<" + LOG_ROOT + ">"); //write the logFile's opening tag
    }

    /**
     * Retrieves a file with the given name in the tmp directory and then checks if the file was created. If it exists, then checks if the file has write permissions.
     * Returns the file if it passes these checks. Returns null otherwise.
     * 
     * @param logName The name of the file
     * 
     * @return The file if it exists with the correct permissions, null otherwise
     */
    protected File getValidFile(String logName)
    {
    	// Only checks; unlike initLog this never creates the file.
    	File logFile = new File("tmp" + File.separator + logName);

        if (!logFile.exists()) //if the log file doesn't exist show an error message
        {
            Install.msgout(6,
            			   "IPW099",
            			   new StringBuffer("Log File Validation Error"),
            			   new StringBuffer("The log file does not exist."),
            			   new JTextArea(new StringBuffer("The Contoso Install program could not find the ")
			                       					         .append(logFile.getPath())
			                       					         .append(" log file possibly because the Install program could not create it.  The ")
			                       					         .append(logFile.getParent())
			                       					         .append(" directory may be set with Read Only permissions.").toString()));
            return null;
        }

        if (!logFile.canWrite()) //if the user cannot write to the file alert them
        {
            Install.msgout(6,
            			   "IPW100",
            			   new StringBuffer("Log File Write Error"),
            			   new StringBuffer("Error writing to log file."),
            			   new JTextArea(new StringBuffer("During installation the Contoso Install program could not write the ")
        					         			 .append(logFile.getPath())
        					         			 .append(" log file.  The log file may be set with Read Only permissions or may be in use by another program.").toString()));
            return null;
        }

        return logFile;
    }

    /**
     * Appends a given XML tag and a new line to the end of a file.
     * 
     * @param logFile The log file to write the tag to.
     * @param xmlTag The XML tag to write
     *            
     * @return True if writing the tag to the file is successful, false otherwise
     */
    protected boolean writeTagToFile(File logFile, String xmlTag)
    {
        try
        {
            RandomAccessFile randomLog = new RandomAccessFile(logFile, "rw"); //open the log file in read/write mode
            // Seeking to the end makes each write an append; the FileWriter below shares this
            // descriptor and so its position.
            randomLog.seek(randomLog.length());

            // Closing the writer also closes the shared descriptor, so the RandomAccessFile is not
            // used after this. An exception before close leaves both open.
            BufferedWriter out = new BufferedWriter(new FileWriter(randomLog.getFD())); //create a new FileWriter from the RandomAccessFile's file descriptor

            out.write(xmlTag); //write the logEntry to the end of the file
            // One tag per line, so each entry is on its own line in the file.
            out.write("\n"); //insert a new line in between each entry
            out.flush(); //flush the buffer
            out.close(); //close the file--this also calls a flush
        }
        catch (IOException ioe) //if there is an error show the user a warning message
        {
            Install.msgout(
                    6,
                    "IPW101",
                    new StringBuffer("Log File Write Error"),
                    new StringBuffer("Error writing entry to log file."),
                    new JTextArea(new StringBuffer("During installation the Contoso Install program could not write the ")
                    				        .append(logFile.getPath())
                    				        .append(" log file.\n\nDetails: ")
                    				        .append(ioe.getMessage()).toString()));
            return false;
        }

        return true;
    }

    /**
     * Inserts a closing tag at the end of the file. This is necessary to conform to the XML format.
     * 
     * @param logName The log file's name
     * 
     * @return True if adding the tag to the log file is successful, false otherwise
     */
    public boolean finalizeLog(String logName)
    {
    	//retrieve a valid file. this method checks for write permissions for us.
    	File logFile = getValidFile(logName);

    	//if we didn't retrieve a valid file just return false
    	if (logFile == null)
    	{
    		// getValidFile has already reported the reason to the user.
    		return false;
    	}

        // Does not check that the root was opened or not already closed; a second call adds a
        // second closing tag.
        return writeTagToFile(logFile, "</" + LOG_ROOT + ">");
    }

    /**
     * Removes a log file.
     * 
     * @param logName The log file's name
     */
    protected void removeLog(String logName)
    {
    	File logFile = new File("tmp"
                + File.separator
                + logName);

        //if the log file doesn't exist, we don't need to delete it
        if (!logFile.exists())
        {
            // A missing file counts as removed, so calling this twice is harmless.
            return;
        }

        if (!logFile.delete()) //if we are unable to delete the file alert the user
        {
            Install.msgout(
                    6,
                    "IPW102",
                    new StringBuffer("Log File Removal Error"),
                    new StringBuffer("Error removing the log file."),
                    new JTextArea(new StringBuffer("During installation the Contoso Install program could not remove the ")
                    						.append(logFile.getPath())
                    						.append(" log file.  The log file may be set with Read Only permissions or may be in use by another program.").toString()));
        }
    }

    /**
     * Parses the log file, calling the handler methods for its elements.
     * @param logName The log file's name
     */
    protected void readLogFile(String logName)
    {
        File logFile = new File("tmp"
                + File.separator
                + logName);

        //if the log file doesn't exist there is nothing to read
        if (!logFile.exists())
        {
            // No log file means there are no entries to deliver, and no message is shown.
            return;
        }

        try
        {
            logReader = new BufferedReader(new FileReader(logFile));
        }
        catch (FileNotFoundException fnfe)
        {
            // The file can vanish between the exists check and the open; this is treated like a
            // missing file.
            return;
        }

        if (logReader != null) //if the reader is not null parse through the log file, calling the handler methods when specific elements are found
        {
            try
            {
                // Parsing is synchronous; startLogElement and endLogElement run on this thread
                // before parse returns.
                xmlParser.parse(new InputSource(logReader));
            }
            catch (IOException ioe) //if there is an error show the user a warning message
            {
                Install.msgout(
                        6,
                        "IPW103",
                        new StringBuffer("Log File Read Error"),
                        new StringBuffer("An error occurred trying to read the log file."),
                        new JTextArea(new StringBuffer("The Contoso Install program could not read the ")
                        				                .append(logFile.getPath())
                        				                .append(" log file.\n\nDetails: ")
                        				                .append(ioe.getMessage()).toString()));
                // After an IO or parse error, endDocument may not run, so logReader stays open.
                return;
            }
            catch (SAXException se)
            {
                Install.msgout(6,
                			   "IPW104",
                			   new StringBuffer("Log File Read Error"),
                			   new StringBuffer("An error occurred trying to read the log file."),
                			   new JTextArea(new StringBuffer("The Contoso Install program could not read the ")
                						                .append(logFile.getPath())
                						                .append(" log file.\n\nDetails: ")
                						                .append(se.getMessage()).toString()));
                
                // Elements before the malformed point have already reached the engine; their
                // effects are not undone.
                return;
            }
        }
    }

    /* (non-Javadoc)
     * @see org.xml.sax.helpers.DefaultHandler#startDocument()
     */
    public void startDocument()
    {
    }
    
    /* (non-Javadoc)
     * @see org.xml.sax.helpers.DefaultHandler#endDocument()
     */
    public void endDocument()
    {
        if (logReader != null)
        {
            try
            {
                // Closing here relies on the parser reaching the end of the document, which
                // happens only on a successful parse.
                logReader.close(); //after we have finished reading the file we must close it
            }
            catch (IOException ioe)
            {
                Install.msgout(
                        6,
                        "IPW105",
                        new StringBuffer("Log File Close Error"),
                        new StringBuffer("An error occurred trying to close the log file."),
                        new JTextArea(new StringBuffer("The Contoso Install program could not close the log file.")
                        			                    .append("\n\nDetails: ")
                        			                    .append(ioe.getMessage()).toString()));
            }
        }
    }

    public void startElement(String str, String localName, String rawName, Attributes attrs) throws SAXException
    {
        // Only the local name is passed on; with the default namespace features this holds the
        // plain element name because the logs use no namespaces.
        startLogElement(localName, attrs);
    }

    /**
     * A callback for when the xml parser comes across a close element
     * @param localName The name of the element, e.g. "install"
     */
    public void endElement(String uri, String localName, String rawName) throws SAXException
    {
        // Closing tags are forwarded the same way so subclasses can track nesting if needed.
        endLogElement(localName);
    }

    /**
     * A callback for when the xml parser comes across an open element
     * @param localName The name of the element, e.g. "install"
     * @param attrs The element's attributes
     */
    protected abstract void startLogElement(String localName, Attributes attrs);

    /**
     * A callback for when the xml parser comes across a close element
     * @param localName The name of the element, e.g. "install"
     */
    protected abstract void endLogElement(String localName);

    /**
     * Frees any resources held by the LogReader class.
     */
    public void freeResources()
    {
    }
}
