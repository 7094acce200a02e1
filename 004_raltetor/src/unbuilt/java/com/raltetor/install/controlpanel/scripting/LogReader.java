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

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 * This abstract <code>LogReader</code> class reads and parses the log files
 */
public abstract class LogReader extends DefaultHandler {
	
	// logging literals
	private static final String LOG_ROOT = "logFile"; 
	
	// Protected attributes for logging
	protected static final String NAME_ATTRIBUTE = "name";
	protected static final String VCO_ATTRIBUTE = "vco";
	protected static final String PRODUCT_ROOT_ATTRIBUTE = "productroot";
	
	private XMLReader xmlParser = null;
	private BufferedReader logReader = null;
	
	/**
	 * Constructor -- initializes the SAX parser
	 */
	public LogReader() {
		
		//If we are on AIX then allow the possibility that we may be using xerces. If not use the built in JAXP parser.
		try {
			// On AIX the Apache Xerces parser is requested by class name; elsewhere the JDK's
			// internal Xerces is used.
			if (Install.runningOnAIX) {
				xmlParser = XMLReaderFactory.createXMLReader("org.apache.xerces.parsers.SAXParser");
			}
			else
				xmlParser = XMLReaderFactory.createXMLReader("com.sun.org.apache.xerces.internal.parsers.SAXParser");

		} catch (SAXException ex) {
			Install.msgout(6, "CP0040", new StringBuffer("Parser Error"), new StringBuffer("Could Not load parser"),
					new JTextArea("Details: " + ex.getMessage()));
		}
			
		// If creating the parser threw, xmlParser is still null here and this call throws
		// NullPointerException out of the constructor.
		xmlParser.setContentHandler(this);
		xmlParser.setErrorHandler(this);

		// log files never need external entities or DTDs, so do not resolve them
		try {
			// These features are turned off one by one, and the first unsupported one ends the
			// block, so any features after it stay at the parser's defaults.
			xmlParser.setFeature("http://xml.org/sax/features/external-general-entities", false);
			xmlParser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			xmlParser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (SAXException ex) {
			// parser does not support these features; continue with its defaults
		}
	}

	/**
	 * <code>escapeAttribute</code>
	 * 
	 * escapes the passed value for use inside a double quoted XML attribute
	 */
	protected static String escapeAttribute(Object value) {
		// A null value becomes the text "null" rather than an empty attribute.
		String text = String.valueOf(value);
		StringBuffer escaped = new StringBuffer(text.length());
		
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
				case '&': escaped.append("&amp;"); break;
				case '<': escaped.append("&lt;"); break;
				case '>': escaped.append("&gt;"); break;
				case '"': escaped.append("&quot;"); break;
				// Escaping both quote characters keeps the result valid inside either kind of
				// attribute quote.
				case '\'': escaped.append("&apos;"); break;
				default: escaped.append(c);
			}
		}
		
		return escaped.toString();
	}

	/**
	 * <code>logFileExists</code>
 	 * 
 	 * indicates if the corresponding log exists	 
 	 */	
	protected boolean logFileExists(String logName) {
		// All logs sit under tmp/<pid>/ relative to the working directory, so each installer
		// process keeps its own set.
		return (new File("tmp" + File.separator + Install.getPid() + File.separator + logName)).exists();
	}
	
	/**
	 * <code>initLog</code>
 	 * 
 	 * initializes a log file for the current installation session
 	 */
	protected boolean initLog(String logName) {
		File logFile = new File("tmp" + File.separator + Install.getPid() + File.separator + logName);
		
		// An existing log is deleted and started again rather than appended to, so each session
		// begins with a single logFile root.
		if (logFile.exists() && !logFile.delete()) {
			Install.msgout(6, "IPW096", new StringBuffer("Log File Initialization Error"), new StringBuffer("Error initializing the log file."),
					new JTextArea("During installation the Mentor Graphics Install program could not initialize the " + logFile.getPath()
							+ " log file.  The log file may be set with Read Only permissions or may be in use by another program."));
			return false;
		} else {		
			try {
				// Creates the per-process directory if it is missing; the result of mkdirs is not
				// checked, so a failure shows up as an IOException from createNewFile.
				logFile.getParentFile().mkdirs();
				logFile.createNewFile();
			} catch (IOException ex) {
				Install.msgout(6, "IPW097", new StringBuffer("Log File Initialization Error"), new StringBuffer("Error creating the log file."),
						new JTextArea("During installation the Mentor Graphics Install program could not create the " + logFile.getPath() + " log file. \n\nDetails: " + ex.getMessage()));
				return false;
			}
			
			if (!logFile.canWrite()) {
				Install.msgout(6, "IPW098", new StringBuffer("Log File Write Error"),
						new StringBuffer("Error writing to log file."),
						new JTextArea("During installation the Mentor Graphics Install program could not write the " + logFile.getPath()
								+ " log file.  The log file may be set with Read Only permissions or may be in use by another program."));
				return false;
			}
		}
	
		// Writes only the opening root; finalizeLog writes the closing tag. Until then the file is
		// not well-formed XML.
		return writeTagToFile(logFile, "<" + LOG_ROOT + ">"); 
	}
	
	/**
	 * <code>getValidFile</code>
 	 * 
 	 * indicates if the corresponding log exists and if it is valid for writing
 	 */	
	protected File getValidFile(String logName) {
		File logFile = new File("tmp" + File.separator + Install.getPid() + File.separator + logName);
		
		if (!logFile.exists()) {
			Install.msgout(6, "IPW099", new StringBuffer("Log File Validation Error"), new StringBuffer("The log file does not exist."),
					new JTextArea("The Mentor Graphics Install program could not find the " + logFile.getPath() +
							" log file possibly because the Install program could not create it.  The " + 
							logFile.getParent() + " directory may be set with Read Only permissions."));
			return null;
		}
		
		if (!logFile.canWrite()) {
			Install.msgout(6, "IPW100", new StringBuffer("Log File Write Error"), new StringBuffer("Error writing to log file."),
					new JTextArea("During installation the Mentor Graphics Install program could not write the " + logFile.getPath()
							+ " log file.  The log file may be set with Read Only permissions or may be in use by another program."));
			return null;
		}
			
		return logFile;
	}
	
	/**
	 * <code>writeTagToFile</code>
 	 * 
 	 * writes the passed tag to the passed file
 	 */	
	protected boolean writeTagToFile(File tagFile, String tag) {
		try {		
			RandomAccessFile logAccess = new RandomAccessFile(tagFile, "rw");
			
			// Seeking to the end makes each write an append, so a file of length 0 is written from
			// the start.
			logAccess.seek(logAccess.length());
			
			// Closing the writer closes the shared file descriptor, which also ends the use of the
			// RandomAccessFile. On an IOException neither is closed.
			BufferedWriter bufWriter = new BufferedWriter(new FileWriter(logAccess.getFD()));
			bufWriter.write(tag);
			// Each tag goes on its own line, and the buffer is flushed before close so it is on
			// disk by the time this returns true.
			bufWriter.write("\n");
			bufWriter.flush();
			bufWriter.close();
		} catch (IOException ex) {
			Install.msgout(6, "IPW101", new StringBuffer("Log File Write Error"),
					new StringBuffer("Error writing entry to log file."),
					new JTextArea("During installation the Mentor Graphics Install program could not write the "
							+ tagFile.getPath() + " log file.\n\nDetails: " + ex.getMessage()));
			return false;
		}
		
		return true;
	}	
	
	/**
	 * <code>finalizeLog</code>
 	 * 
 	 * writes the final log file tag
 	 */		
	public boolean finalizeLog(String logName) {
		File logFile = getValidFile(logName);
		
		if (logFile == null)
			return false;
		
		// Without this closing tag, readLogFile reports a SAX error when the file is parsed.
		return writeTagToFile(logFile, "</" + LOG_ROOT + ">");
	}
	
	/**
	 * <code>removeLog</code>
 	 * 
 	 * removes the passed log
 	 */	
	protected void removeLog(String logName) {
		File logFile = new File("tmp" + File.separator + Install.getPid() + File.separator + logName);
		
		if (logFile.exists()) {
			if (!logFile.delete()) {
				Install.msgout(6, "IPW102", new StringBuffer("Log File Removal Error"),
						new StringBuffer("Error removing the log file."),
						new JTextArea("During installation the Mentor Graphics Install program could not remove the "
								+ logFile.getPath() + " log file.  The log file may be set with Read Only permissions or may be in use by another program."));
			}
			
			// Deletes the per-process directory once the last log is gone; the directory is kept
			// while other files remain in it.
			if (logFile.getParentFile().listFiles().length == 0)
				logFile.getParentFile().delete();  // empty dir and remove

		}
	}
	
	/**
	 * <code>readLogFile</code>
 	 * 
 	 * reads and parses the passed log file
 	 */		
	protected void readLogFile(String logName) {
		File logFile = new File("tmp" + File.separator + Install.getPid() + File.separator + logName);
				
		// no parse needed if log doesn't exist
		if (!logFile.exists())
			return;
		
		try {
			logReader = new BufferedReader(new FileReader(logFile));
		} catch (FileNotFoundException ex) {
			return;
		}
					
		if (logReader != null) {	
			try {
				// Parsing is synchronous, and callbacks run on this thread, passing through
				// startElement to the subclass handlers.
				xmlParser.parse(new InputSource(logReader));
			} catch (IOException ex) {  // throws IOException
				Install.msgout(6, "IPW103", new StringBuffer("Log File Read Error"),
						new StringBuffer("An error occurred trying to read the log file."),
						new JTextArea("The Mentor Graphics Install program could not read the " + logFile.getPath() + " log file.\n\nDetails: " + ex.getMessage()));
				return;
			} catch (SAXException ex) { // throws SAXException
				Install.msgout(6, "IPW104", new StringBuffer("Log File Read Error"),
						new StringBuffer("An error occurred trying to read the log file."),
						new JTextArea("The Mentor Graphics Install program could not read the " + logFile.getPath() + " log file.\n\nDetails: " + ex.getMessage()));
				return;
			}
		}
	}
	
	/**
	 * Override of <code>startDocument</code> from superclass
	 * 
 	 * no action is required at the start of the document
 	 */		
	public void startDocument() {
		// No work
	}
	
	/**
	 * Override of <code>endDocument</code> from superclass
	 * 
 	 * closes the Log Reader stream
 	 */	
	public void endDocument() {
		// The reader is closed only when the document ends; if parsing fails early, logReader
		// stays open until a later parse replaces it.
		if (logReader != null) {
	    	try {
				logReader.close();
			} catch (IOException ex) {
				Install.msgout(6, "IPW105", new StringBuffer("Log File Close Error"),
						new StringBuffer("An error occurred trying to close the log file."),
						new JTextArea("The Mentor Graphics Install program could not close the log file.\n\nDetails: " + ex.getMessage()));
			}
		}
	}
	
	/**
	 * Override of <code>startElement</code> from superclass DefaultHandler
	 * 
 	 * handles start element parsing
 	 */	
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {
		// Dispatch uses localName, so the parser must report local names for the subclasses'
		// element checks to match.
		startLogElement(localName, atts);
	}
		
	/**
	 * Override of <code>endElement</code> from superclass DefaultHandler
	 * 
 	 * handles end element parsing
	 * 
 	 */	
	public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
		endLogElement(localName);
	}
	
	/**
	 * <code>startLogElement</code>
	 * 
 	 * Abstract method for handling start element parsing of subclasses
	 * 
 	 */		
	protected abstract void startLogElement(String localName, Attributes attrs);
	
	/**
	 * <code>endLogElement</code>
	 * 
 	 * Abstract method for handling end element parsing of subclasses
 	 */		
	protected abstract void endLogElement(String localName);	
	
	public void freeResources()
	{
		
	}
}
