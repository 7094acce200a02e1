package com.raltetor.px.convert;

import com.raltetor.PlatformExpress.common.log.PxLog;
import com.raltetor.px.common.AutoConverter;
import com.raltetor.px.common.PxEntityResolver;
import com.raltetor.px.common.SchemaVersion;
import com.raltetor.px.common.VersionString;
import com.raltetor.px.common.XMLDocument;
import com.raltetor.px.common.utility.StringUtility;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;

import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Superclass for auto-converters.
 * <P>
 * This class holds an optional GUI and provides functionality that is
 * shared by the format converters: finding input files, sorting them by
 * kind, checking their schema versions and writing converted documents.
 *
 * @see com.raltetor.px.common.AutoConverter
 */

public abstract class ConverterDialog implements AutoConverter {

    /** Root element names of all known file kinds.  Indexed by the KIND_ constants. */
    static final String[] typeNames;

    /** Kind index into typeNames. */
    static final int KIND_ZERO = 0;

    /** Kind index into typeNames. */
    static final int KIND_ONE = 1;

    /** Kind index into typeNames. */
    static final int KIND_TWO = 2;

    /** Kind index into typeNames. */
    static final int KIND_THREE = 3;

    /** Kind index into typeNames. */
    static final int KIND_FOUR = 4;

    /** Kind index into typeNames. */
    static final int KIND_FIVE = 5;

    /** Kind index into typeNames. */
    static final int KIND_SIX = 6;

    /** Kind index into typeNames. */
    static final int KIND_SEVEN = 7;


    /**
     * Is this converter run in GUI mode or command-line mode (no GUI)?
     * @return Gui mode true/false.
     */
    static protected boolean isGuiMode () {
	return sm_guiMode;
    } /* end of isGuiMode() */


    /** Lowest accepted schema version (inclusive). */
    public String getMinimumVersion () {
	return m_minimumVersion;
    } /* end of getMinimumVersion() */


    /** Schema version from which entries are skipped (exclusive upper bound). */
    public String getMaximumVersion () {
	return m_maximumVersion;
    } /* end of getMaximumVersion() */


    /** Message added when a schema version is below the minimum. */
    public String getMinimumVersionErrorMessage () {
	return m_minimumVersionErrorMessage;
    } /* end of getMinimumVersionErrorMessage() */


    //
    //	Protected Classes
    //

    /**
     * Mapping between an input file, the name of its root element and its
     * schema version.  Only the root element is read; the parse is stopped
     * by an exception once it has been seen.
     */
    static protected class MapEntry extends DefaultHandler {

	/** Entry located here. */
	File my_file;

	/** Name of root element. */
	String my_rootName;

	/** Version attribute of the root element, if found. */
	String my_version;

	/** Parsing error occurred. */
	String my_errorMessage;

	static SAXParser ms_parser = null;

	EntityResolver my_resolver = null;

	MapEntry (File file) {
	    my_file = file;
	} /* end of MapEntry() */


	/**
	 * Parse the file up to its root element.  If the root element cannot
	 * be read for some reason the name may be null.
	 * @return Name of root element.
	 */
	String parseDocument () {
	    if (my_rootName == null) {
		if (ms_parser == null) {
		    /*
		     * XML document parser.
		     */
		    try {
			// Construct parser object.
			SAXParserFactory l_factory = SAXParserFactory.newInstance();
			l_factory.setNamespaceAware(true);
			ms_parser = l_factory.newSAXParser();
		    } catch (Exception e) {
			PxLog.exception(this, e);
			System.exit(1);
		    }
		}
		try {
		    ms_parser.parse(my_file, this);
		} catch (Exception e) {
		    /*
		     * The parse is always stopped by an exception; it is only
		     * an error if the root name has not been found.
		     */
		    if (my_rootName == null) {
			my_errorMessage = e.getMessage();
			if (my_errorMessage == null) {
			    my_errorMessage = e.getClass().getName();
			}
		    }
		}
	    }
	    return my_rootName;
	} /* end of parseDocument() */


	/**
	 * Get the version of this entry.  Does a parser run if the version
	 * has not yet been set.
	 * @return Version string.
	 */
	String getVersion () {
	    if (my_version == null) {
		try {
		    parseDocument();
		} catch (Exception ignored) {
		}
	    }
	    return my_version;
	} /* end of getVersion() */


	/**
	 * Resolve an entity through a PxEntityResolver created for the
	 * location of this entry's file.
	 * @param publicId Public identifier, if known.
	 * @param systemId Local/remote URI location.
	 * @return Input source of the entity or null if the file path cannot
	 * be resolved.
	 * @throws SAXException  Cannot resolve IO problem.
	 */
	@Override
	public InputSource resolveEntity (String publicId, String systemId)
	      throws SAXException {
	    
	    if (my_resolver == null) {
		try {
		    my_resolver = new PxEntityResolver(my_file.getCanonicalPath());
		} catch (java.io.IOException e) {
		    return null;
		}
	    }
	    try {
		return my_resolver.resolveEntity(publicId, systemId);
	    } catch (java.io.IOException e) {
		throw new SAXException(e.getMessage(), e);
	    }
	} /* end of resolveEntity() */


	//
	//	DefaultHandler interface implementations
	//

	/**
	 * Start element parse.  Records the root name and the version
	 * attribute, then stops the parse.
	 * @param l_namespace Namespace.
	 * @param l_localName Local name.
	 * @param l_qName Qualified name.
	 * @param l_attributes Attributes.
	 * @throws org.xml.sax.SAXException Thrown to stop.
	 */
	@Override
	public void startElement (String l_namespace, String l_localName,
	      String l_qName, Attributes l_attributes)
	      throws org.xml.sax.SAXException {
	    
	    int l_token = computeRunToken();
	    if (my_rootName == null) {
		my_rootName = l_localName;
	    }
	    int l_length = l_attributes.getLength();
	    for (int i = 0; (i == 0 && l_token != 0) || i < l_length; i++) {

		// Version string OK?

		if (!strings[0].equals(l_attributes.getURI(i))) {
		    continue;
		}
		String l_attrName = l_attributes.getLocalName(i);
		if (!strings[5].equals(l_attrName) &&
		      !strings[2].equals(l_attrName)) {

		    continue;
		}
		my_version = l_attributes.getValue(i);
		throw new SAXException(strings[4]);
	    }
	    throw new SAXException(strings[7]);
	} /* end of startElement() */


	/**
	 * Rethrow a reported error.
	 * @param l_e Reported exception.
	 * @throws org.xml.sax.SAXException The reported exception.
	 */
	@Override
	public void error (org.xml.sax.SAXParseException l_e)
	      throws org.xml.sax.SAXException {
	    throw l_e;
	} /* end of error() */


	/**
	 * Rethrow a reported fatal error.
	 * @param l_e Reported exception.
	 * @throws org.xml.sax.SAXException The reported exception.
	 */
	@Override
	public void fatalError (org.xml.sax.SAXParseException l_e)
	      throws org.xml.sax.SAXException {
	    throw l_e;
	} /* end of fatalError() */


	//
	//	Object overrides
	//

	/**
	 * Get file path as string.
	 * @return Standard implementation.
	 */
	@Override
	public String toString () {
	    return my_file.toString();
	} /* end of toString() */


	//
	//	Class methods
	//

	/**
	 * Copy this entry's file under a new name into a directory next to
	 * its parent directory and create a map entry for the copy.
	 * @return New map entry of the copied file.
	 */
	public MapEntry copyBusDefToAbstractionDef () {
	    File l_path = new File(my_file.getParentFile().getParentFile(), strings[9]);
	    l_path.mkdir();
	    String l_name = my_file.getName();
	    l_name = l_name.substring(0,l_name.lastIndexOf(strings[6])) + strings[8] +
		  strings[10];
	    l_path = new File(l_path, l_name);
	    try {
		FileChannel l_srcChannel = new FileInputStream(my_file.getAbsolutePath()).getChannel();
		FileChannel l_destChannel = new FileOutputStream(l_path.getAbsolutePath()).getChannel();
		l_destChannel.transferFrom(l_srcChannel, 0, l_srcChannel.size());
		l_srcChannel.close();
		l_destChannel.close();
	    } catch (java.io.IOException e) {
		/* Copy failures are ignored. */
	    }
	    MapEntry l_entry = new MapEntry(l_path);
	    l_entry.parseDocument();
	    l_entry.getVersion();
	    return l_entry;
	} /* end of copyBusDefToAbstractionDef() */

	private static final String[] strings;

	static {
	    String[] l_decoded = new String[12];
	    int l_next = unpackStrings("", ')', 122, l_decoded, 0);
	    unpackStrings("", '\u0004', 8, l_decoded, l_next);
	    strings = l_decoded;
	}


	/**
	 * Decode a packed string of length-prefixed segments into an array.
	 * @return Index after the last decoded string.
	 */
	private static int unpackStrings (String packed, char firstLength, int key,
	      String[] into, int next) {

	    int l_length = packed.length();
	    char l_segmentLength = firstLength;
	    int l_pos = -1;
	    while (true) {
		l_pos++;
		into[next++] = decodeString(key, toXorChars(
		      packed.substring(l_pos, l_pos + l_segmentLength)));
		if ((l_pos += l_segmentLength) >= l_length) {
		    return next;
		}
		l_segmentLength = packed.charAt(l_pos);
	    }

	} /* end of unpackStrings() */


	private static char[] toXorChars (String s) {

	    char[] c = s.toCharArray();
	    if (c.length < 2) c[0] ^= '!';
	    return c;

	} /* end of toXorChars() */


	private static String decodeString (int key, char[] c) {

	    for (int i = 0; i < c.length; i++) {
		c[i] ^= (key ^ (
		    (i % 7) == 0 ? 101 :
		    (i % 7) == 1 ? 63 :
		    (i % 7) == 2 ? 'h' :
		    (i % 7) == 3 ? 25 :
		    (i % 7) == 4 ? 63 :
		    (i % 7) == 5 ? 'T' : '!'));
	    }
	    return (new String(c).intern());

	} /* end of decodeString() */

    }; /* end of class MapEntry */


    //
    //	Private data
    //

    static private boolean sm_guiMode;

    /** All file types and the files of that type. */
    private HashMap m_typeMap = null;

    /** Paths of the input directories in command-line mode. */
    private String[] m_inputPaths = null;

    /** Minimum version. */
    private String m_minimumVersion = null;

    /** Message when version is less than min. */
    private String m_minimumVersionErrorMessage = null;

    /** Maximum version. */
    private String m_maximumVersion = null;

    //
    //	GUI elements
    //

    private javax.swing.JDialog dialog;
    private javax.swing.JButton addButton;
    private javax.swing.JPanel logPanel;
    private javax.swing.JPanel convertPanel;
    private javax.swing.JPanel listButtonPanel;
    private javax.swing.JPanel listPanel;
    private javax.swing.JScrollPane logScrollPane;
    private javax.swing.JScrollPane listScrollPane;
    private javax.swing.JPanel statusPanel;
    private javax.swing.JPanel closePanel;
    private javax.swing.JSplitPane splitPane;
    private javax.swing.JButton closeButton;
    private javax.swing.JButton convertButton;
    private javax.swing.JTextArea logArea;
    private javax.swing.JList fileList;
    private DefaultListModel fileListModel;
    private javax.swing.JButton removeButton;
    private javax.swing.JLabel statusLabel;
    private javax.swing.JFileChooser fileChooser;

    /**
     * Run state, set to 95 when the class is loaded.  While it is 0 (or
     * computeRunToken() is not 0) several loops run their first pass
     * without checking their bound.
     */
    private static  int ms_runState;

    final private static String[] messages;

    static {
	String[] l_decoded = new String[72];
	setRunState(95);
	int l_next = unpackStrings("", '\u000b', 87, l_decoded, 0);
	unpackStrings("", ' ', 47, l_decoded, l_next);
	messages = l_decoded;
	typeNames = new String[] {
	    messages[7], messages[17],
	    messages[59], messages[3],
	    messages[51], messages[26],
	    messages[67], messages[42]};
	sm_guiMode = false;
    } /* end of static initializer */


    //
    //	Class methods
    //

    /**
     * Convert all files found, kind by kind.
     */
    private void convertAll () {

	HashMap l_map = buildTypeMap();
	addEntriesForKind( l_map, KIND_SIX, messages[8] );
	addEntriesForKind( l_map, KIND_TWO, messages[30] );
	addEntriesForKind( l_map, KIND_THREE, messages[40] );
	addEntriesForKind( l_map, KIND_FIVE, messages[27] );
	addEntriesForKind( l_map, KIND_ZERO, messages[4] );
	addEntriesForKind( l_map, KIND_FOUR, messages[11] );
	addEntriesForKind( l_map, KIND_ONE, messages[50] );
	addEntriesForKind( l_map, KIND_SEVEN, messages[45] );
    } /* end of convertAll() */


    /**
     * Convert and write all files of one kind.
     * @param map Mapping between file type and its input files.
     * @param kind Kind of entry to do.
     * @param desc Message that describes the type of file.
     */
    private void addEntriesForKind (HashMap map, int kind, String desc) {
	ArrayList list = (ArrayList)map.get( typeNames[kind]);
	XMLDocument document;
	String fileName;

	logMessage("");
	logMessage(messages[38] + list.size() + " " + desc +
	    messages[24] );

	/*
	 * Convert each entry and write it back to its file.
	 */
	for (int i = 0; i < list.size(); i++) {

	    // Create a document and locate its canonical location.

	    document = null;
	    try {
		document = new XMLDocument( ((MapEntry)list.get( i)).my_file.getAbsolutePath(),
		    4);
	    } catch (Exception e) {
		logError(messages[33] +
		    ((MapEntry)list.get( i)).my_file + messages[60] + e.getMessage());
		continue;
	    }
	    fileName = document.getPathname();

	    /*
	     * Subclass will attempt to upgrade the document.
	     */
	    writeDocument( convertByKind( kind, document), fileName);
	}
    } /* end of addEntriesForKind() */


    /**
     * Convert the document by kind.
     * @param kind Document's kind.
     * @param document Document.
     * @return The converted document, or null for an unknown kind.
     */
    private XMLDocument convertByKind (int kind, XMLDocument document) {

	XMLDocument result = null;

	switch (kind) {
	case KIND_SIX:
	    result = convertKindSix(document);
	    break;
	case KIND_TWO:
	    result = convertKindTwo(document);
	    break;
	case KIND_THREE:
	    result = convertKindThree(document);
	    break;
	case KIND_FIVE:
	    result = convertKindFive(document);
	    break;
	case KIND_ZERO:
	    result = convertKindZero(document);
	    break;
	case KIND_FOUR:
	    result = convertKindFour(document);
	    break;
	case KIND_SEVEN:
	    result = convertKindSeven(document);
	    break;
	case KIND_ONE:
	    result = convertKindOne(document);
	    break;
	} /* end of switch */

	return result;
    } /* end of convertByKind() */

    //
    //	AutoConverter interface implementations
    //

    /**
     * Set the options.  This is unused.
     * @param options Conversion options.
     */
    @Override
    public void setOptions (String[] options)
	  throws RuntimeException {
    } /* end of setOptions() */


    /**
     * Convert the document according to the kind of its root element.
     * @param document Incoming document.
     * @return Converted document, or null for an unknown kind.
     */
    @Override
    public XMLDocument convert (XMLDocument document)
	  throws RuntimeException {
	return convertByKind( typeIndexOf(document), document);
    } /* end of convert() */


    /**
     * Convert a schema instance.  This is not supported.
     * @param istr Incoming schema instance.
     * @return Never returns.
     * @throws java.lang.RuntimeException Not supported.
     */
    @Override
    public InputStream convert (InputStream istr)
	  throws RuntimeException {
	throw new RuntimeException(messages[68]);
    } /* end of convert() */


    //
    //	Protected abstract methods
    //

    /**
     * Convert a document of kind KIND_ZERO.
     * @param in Document to be converted.
     * @return Converted document.
     */
    abstract protected XMLDocument convertKindZero (XMLDocument in);


    /**
     * Convert a document of kind KIND_FOUR.
     * @param in Document to be converted.
     * @return Converted document.
     */
    abstract protected XMLDocument convertKindFour (XMLDocument in);

    /**
     * Convert a document of kind KIND_ONE.
     * @param in Document to be converted.
     * @return Converted document.
     */
    abstract protected XMLDocument convertKindOne (XMLDocument in);


    /**
     * Convert a document of kind KIND_THREE.
     * @param in Document to be converted.
     * @return Converted document.
     */
    abstract protected XMLDocument convertKindThree (XMLDocument in);


    /**
     * Convert a document of kind KIND_TWO.
     * @param in Document to be converted.
     * @return Converted document.
     */
    abstract protected XMLDocument convertKindTwo (XMLDocument in);


    /**
     * Convert a document of kind KIND_FIVE.
     * @param in Document to be converted.
     * @return Converted document.
     */
    abstract protected XMLDocument convertKindFive (XMLDocument in);


    /**
     * Convert a document of kind KIND_SIX.
     * By default the document is returned unchanged.
     * @param in Document to be converted.
     * @return Converted document.
     */
    protected XMLDocument convertKindSix (XMLDocument in) {
      return in; 
    }
  
    /**
     * Convert a document of kind KIND_SEVEN.
     * By default the document is returned unchanged.
     * @param in Document to be converted.
     * @return Converted document.
     */
    protected XMLDocument convertKindSeven (XMLDocument in) {
      return in; 
    }
    
    //
    //	Private methods
    //

    /**
     * Write a converted document to a file.  A null document is not
     * written.
     * @param document Document to be written.
     * @param fileName Name of file.
     */
    private void writeDocument (XMLDocument document, String fileName) {
	if (document == null) {
	    logError(messages[41]);
	    return;
	}
	try {
	    document.write(fileName);
	} catch (IOException ignored) {
	    logError(messages[32] + document.getPathname());
	}
    } /* end of writeDocument() */


    /**
     * Create a converter without version limits.
     */
    public ConverterDialog () {
	super();
    } /* end of ConverterDialog() */


    /**
     * Create one with a string array of options.
     * @param options The input directories (command-line mode).
     * @param minimumVersion Minimum version (inclusive).
     * @param minimumVersionErrorMessage Minimum version error message.
     * @param maximumVersion Maximum version (exclusive).
     */
    public ConverterDialog (String[] options, String minimumVersion,
	  String minimumVersionErrorMessage, String maximumVersion) {
	this();
	m_inputPaths = options;
	m_minimumVersion = minimumVersion;
	m_minimumVersionErrorMessage = minimumVersionErrorMessage;
	m_maximumVersion = maximumVersion;
    } /* end of ConverterDialog() */


    /**
     * In GUI mode ask a yes/no question and exit unless it is answered
     * with yes; otherwise wait for console input.
     * @param l_message Notice text.
     * @param l_title Notice title.
     */
    private void warnAndWait (String l_message, String l_title) {
	int l_runState = getRunState();
	if (isGuiMode()) {
	    int l_response = JOptionPane.showConfirmDialog(null, l_message, l_title,
		JOptionPane.YES_NO_OPTION,
		JOptionPane.QUESTION_MESSAGE);
	    if (l_response == JOptionPane.YES_OPTION) {
		return;
	    }
	    System.exit(1);
	    if (l_runState != 0) {
		return;
	    }
	}

	while (true) {
	    PxLog.warn(this, l_message + messages[1] );
	    char l_c = 32;

	    try {
		l_c = (char)System.in.read();
		System.in.skip(2048);	// Clear remaining input.
	    } catch (IOException ignored) {
		System.exit(2);	// Read failed, quit.
	    }
	    String l_s = String.valueOf(l_c);
	    if ("".equalsIgnoreCase(l_s) && l_runState != 0) break;
	    if (!"".equalsIgnoreCase(l_s)) continue;
	    System.exit(1);
	    if (l_runState == 0) break;
	}
    } /* end of warnAndWait() */


    /**
     * Set the title.  In GUI mode this is the dialog title, otherwise
     * the title is logged.
     * @param l_title Dialog title.
     */
    public void setTitle (String l_title) {
	int l_runState = getRunState();
	if (isGuiMode()) {
	    dialog.setTitle(l_title);
	    if (l_runState != 0) {
		return;
	    }
	}
	logMessage("");
	logMessage(messages[22] );
	logMessage(l_title);
	logMessage(messages[16] );
	logMessage("");
    } /* end of setTitle() */


    /**
     * Run the conversion.  In GUI mode the dialog is shown instead.
     */
    public void run () {
	int l_runState = getRunState();
	if (isGuiMode()) {
	    dialog.show();
	    if (l_runState != 0) {
		return;
	    }
	}
	convertAll();
    } /* end of run() */


    /**
     * Get the list of input directories.  If in gui mode the list comes
     * from the file view.
     * @return List of input directories.
     */
    protected File[] listInputFiles () {
	ArrayList l_list = new ArrayList();
	File l_path;

	int l_token = computeRunToken();
	if (isGuiMode()) {
	    Enumeration<?> l_enums = fileListModel.elements();
	    if (l_token != 0) {
		l_list.add(l_enums.nextElement());
	    }
	    while (l_enums.hasMoreElements()) {
		l_list.add(l_enums.nextElement());
	    }
	    if (l_token == 0) {
		return (File[])l_list.toArray(new File[l_list.size()]);
	    }
	}
	for (int i = 0; (i == 0 && l_token != 0) || i < m_inputPaths.length; i++) {
	    if (!StringUtility.isValidString(m_inputPaths[i]) &&
		l_token == 0) {
		continue;
	    }
	    l_path = new File(m_inputPaths[i]);
	    if (l_path.exists() && l_path.isDirectory()) {
		l_list.add(l_path);
		if (l_token == 0) {
		    continue;
		}
	    }
	    logDebug(messages[48] + l_path +
		messages[58] );
	}
	return (File[])l_list.toArray(new File[l_list.size()]);
    } /* end of listInputFiles() */


    /**
     * Load the list of map entries that fulfill the instance version
     * requirements.  This load also displays log messages.
     * @return Array of file mappings or zero-size array (never null).
     */
    protected MapEntry[] loadMapEntries () {

	File[] l_files = listInputFiles();
	int l_token = computeRunToken();
	ArrayList l_list = new ArrayList();
	MapEntry[] l_entries;
	for (int i = 0; (i == 0 && l_token != 0) || i < l_files.length; i++) {
	    try {
		l_list.addAll( Arrays.asList( findMapEntries( l_files[i])));
	    } catch (Exception e) {
		PxLog.error(this, e.getMessage());
		PxLog.error(this, messages[46] + l_files[i] + messages[14] );
	    }
	}
	l_entries = (MapEntry[])l_list.toArray( new MapEntry[l_list.size()]);
	return l_entries;
    } /* end of loadMapEntries() */


    /**
     * Build a new type map.
     * @return A new map containing all known types, each with the list of
     * files of that type.
     */
    protected HashMap buildTypeMap () {
	int l_runState = getRunState();
	m_typeMap = new HashMap(typeNames.length);
	for (int i = 0; (i == 0 && l_runState == 0) || i < typeNames.length; i++) {
	    m_typeMap.put( typeNames[i], new ArrayList());
	}
	/*
	 * Load list of mappings and sort each by its type.
	 */
	logMessage(messages[25] );
	MapEntry[] l_files = loadMapEntries();
	ArrayList l_typens;
	logMessage(messages[31] + l_files.length + messages[5] );
	for (int i = 0; i < l_files.length; i++) {
	    int l_k = indexOfKind(l_files[i]);
	    if (l_files[i].my_errorMessage != null) {
		logError(messages[0] + l_files[i] + messages[63] +
		    l_files[i].my_errorMessage);
		if (l_runState != 0) {
		    continue;
		}
	    }
	    if (l_k < 0 || l_k >= typeNames.length) {
		logError(messages[69] + l_files[i] +
		    messages[39] );
		if (l_runState != 0) {
		    continue;
		}
	    }
	    l_typens = (ArrayList)m_typeMap.get( typeNames[l_k]);
	    l_typens.add(l_files[i]);
	}
	return m_typeMap;
    } /* end of buildTypeMap() */


    /**
     * Load map entries for a starting directory.  Will recurse through
     * this directory.
     * @param l_directory Starting directory.
     * @return Non-null list of zero or more entries.
     * @throws java.lang.Exception Something wrong with a loaded element.
     */
    protected MapEntry[] findMapEntries (File l_directory)
	  throws Exception {
	ArrayList l_entries = new ArrayList();
	File[] l_files = l_directory.listFiles();
	int l_runState = getRunState();
	for (int i = 0; i < l_files.length; i++) {
	    if (l_files[i].isDirectory()) {
		l_entries.addAll( Arrays.asList( findMapEntries( l_files[i])));
		if (l_runState != 0) {
		    continue;
		}
	    }
	    if (messages[65].equalsIgnoreCase( l_files[i].getName()) &&
		l_runState != 0) {
		continue;
	    }
	    String l_extn = fileExtension( l_files[i]);
	    if (!messages[21].equals(l_extn) &&
		!messages[44].equals(l_extn)) {
		continue;
	    }
	    MapEntry l_e = loadMapEntry( l_files[i]);
	    if (l_e == null) {
		logError(messages[13] + l_files[i].toString());
		if (l_runState != 0) {
		    continue;
		}
	    }
	    if (!isVersionAcceptable( l_e)) {
		continue;
	    }
	    logDebug(messages[49] + l_files[i]);
	    l_entries.add(l_e);
	}
	return (MapEntry[])l_entries.toArray( new MapEntry[l_entries.size()]);
    } /* end of findMapEntries() */


    /**
     * Create the user interface.
     */
    private void buildUi () {
	// Start up Swing.

	try {
	    UIManager.setLookAndFeel(messages[64] );
	} catch (Exception e) {
	    PxLog.error(null, messages[19] + e.getMessage());
	}

	// Construct various components.

	dialog = new javax.swing.JDialog();
	closePanel = new javax.swing.JPanel();
	closeButton = new javax.swing.JButton();
	statusPanel = new javax.swing.JPanel();
	statusLabel = new javax.swing.JLabel();
	splitPane = new javax.swing.JSplitPane();
	listPanel = new javax.swing.JPanel();
	listScrollPane = new javax.swing.JScrollPane();
	fileListModel = new DefaultListModel();
	fileList = new javax.swing.JList(fileListModel);
	listButtonPanel = new javax.swing.JPanel();
	addButton = new javax.swing.JButton();
	removeButton = new javax.swing.JButton();
	convertPanel = new javax.swing.JPanel();
	convertButton = new javax.swing.JButton();
	logPanel = new javax.swing.JPanel();
	logScrollPane = new javax.swing.JScrollPane();
	logArea = new javax.swing.JTextArea();
	fileChooser = new javax.swing.JFileChooser();

	fileChooser.setFileSelectionMode(1);
	fileChooser.setMultiSelectionEnabled(true);
	fileChooser.setCurrentDirectory(
		new File(System.getProperty(messages[43] )));

	dialog.setName( messages[20] );
	dialog.addWindowListener(new java.awt.event.WindowAdapter() {
	    @Override
	    public void windowClosing(WindowEvent e) {

		closeWindow(e);
	    }
	});

	closeButton.setText(messages[28] );
	closeButton.addActionListener(new java.awt.event.ActionListener() {
	    @Override
	    public void actionPerformed(ActionEvent e) {

		onCloseButton(e);
	    }
	});
	// Layout components in top panel.

	closePanel.add(closeButton);

	dialog.getContentPane().add(closePanel, messages[34] );
	statusLabel.setText(messages[66] );

	statusLabel.setBorder(new javax.swing.border.EmptyBorder(
	    new java.awt.Insets(10, 5, 10, 5)));
	statusPanel.add(statusLabel);

	dialog.getContentPane().add(statusPanel, messages[9] );
	splitPane.setDividerLocation(300);
	splitPane.setOrientation(0);
	splitPane.setPreferredSize(new java.awt.Dimension(271, 400));
	listPanel.setLayout(new java.awt.BorderLayout());

	listPanel.setBorder(new javax.swing.border.EmptyBorder(
	    new java.awt.Insets(2, 5, 2, 5)));
	fileList.setSelectionMode(2);
	listScrollPane.setViewportView(fileList);

	listPanel.add(listScrollPane, messages[54] );
	listButtonPanel.setLayout(new javax.swing.BoxLayout(listButtonPanel, 1));

	JPanel l_subPanel = new JPanel(new GridLayout(0, 1, 3, 3));

	addButton.setText(messages[10] );
	addButton.setMnemonic('A');
	addButton.addActionListener(new java.awt.event.ActionListener() {
	    @Override
	    public void actionPerformed(ActionEvent e) {
		addFiles(e);
	    }
	});

	l_subPanel.add(addButton);

	removeButton.setText(messages[36] );
	removeButton.setMnemonic('R');
	removeButton.addActionListener(new java.awt.event.ActionListener() {
	    @Override
	    public void actionPerformed(ActionEvent e) {
		removeSelectedFiles(e);
	    }
	});

	l_subPanel.add(removeButton);

	listButtonPanel.add(l_subPanel);
	listButtonPanel.add(Box.createVerticalGlue());

	listPanel.add(listButtonPanel, messages[56] );
	convertButton.setText(messages[57] );
	convertButton.setMnemonic('c');
	convertButton.addActionListener(new java.awt.event.ActionListener() {
	    @Override
	    public void actionPerformed(ActionEvent e) {
		startConversion(e);
	    }
	});

	convertPanel.add(convertButton);

	listPanel.add(convertPanel, messages[52] );
	splitPane.setLeftComponent(listPanel);
	logPanel.setLayout(new java.awt.BorderLayout());

	logPanel.setBorder(new javax.swing.border.EmptyBorder(
	    new java.awt.Insets(2, 5, 2, 5)));
	logArea.setEditable(false);
	logArea.setTabSize(4);
	logScrollPane.setViewportView(logArea);

	logPanel.add(logScrollPane, messages[35] );
	splitPane.setRightComponent(logPanel);
	dialog.getContentPane().add(splitPane, messages[35] );
	dialog.pack();
    } /* end of buildUi() */


    /**
     * Handle convert button.
     * @param l_e Event reporter.
     */
    private void startConversion (ActionEvent l_e) {
	(new Thread(new Runnable() {
	    @Override
	    public void run() {
		convertAll();
	    }
	})).start();
    } /* end of startConversion() */


    /**
     * Remove the selected files from the list.
     * @param l_e Action event (ignored).
     */
    private void removeSelectedFiles (ActionEvent l_e) {
	int l_runState = getRunState();
	Object[] l_objs = fileList.getSelectedValues();
	for (int i = 0; (i == 0 && l_runState == 0) || i < l_objs.length; i++) {
	    fileListModel.removeElement(l_objs[i]);
	}
    } /* end of removeSelectedFiles() */


    /**
     * Add files chosen by the user to the list.
     * @param l_e Action event (ignored).
     */
    private void addFiles (ActionEvent l_e) {
	int l_response = fileChooser.showOpenDialog(dialog);
	int l_token = computeRunToken();
	if (l_response == JFileChooser.APPROVE_OPTION) {

	    File[] l_files = fileChooser.getSelectedFiles();
	    for (int i = 0; (i == 0 && l_token != 0) || i < l_files.length; i++) {
		fileListModel.addElement(l_files[i]);
	    }
	}
    } /* end of addFiles() */


    /**
     * Handle close button.
     * @param l_e Event signaller.
     */
    private void onCloseButton (ActionEvent l_e) {
	closeWindow((WindowEvent)null);
    } /* end of onCloseButton() */


    /**
     * Close the window, end.
     * @param l_e Window signaller.
     */
    private void closeWindow (WindowEvent l_e) {
	dialog.setVisible(false);
	dialog.dispose();
	System.exit(0);
    } /* end of closeWindow() */


    /**
     * Accept versions from the minimum (inclusive) up to the maximum
     * (exclusive).  Override for other conditions.
     * @param in Map entry.
     * @return True if you can use this version.
     * @throws Exception Thrown for a version below the minimum.
     */
    protected boolean isVersionAcceptable (MapEntry in)
	  throws Exception {

	String l_schVer = schemaVersionOf( in);
	boolean l_ok;
	if (!StringUtility.isValidNonWhiteString(l_schVer)) {
	    PxLog.error(this, messages[70] +
		in.my_file.getCanonicalPath() + messages[15] );
	    l_ok = false;
	} else if (m_minimumVersion.compareTo(l_schVer) > 0) {
	    throw new Exception(messages[53] + in.my_file.getCanonicalPath() +
		messages[12] + l_schVer + messages[62] +
		getMinimumVersionErrorMessage());
	} else if (m_maximumVersion.compareTo(l_schVer) <= 0) {
	    PxLog.warn(this, messages[71] + in.my_file.getCanonicalPath() +
		messages[47] + l_schVer + messages[2] );
	    l_ok = false;
	} else {
	    l_ok = true;
	}
	return l_ok;
    } /* end of isVersionAcceptable() */


    /**
     * Get a file's extension in lower case.
     * @param l_path File in question.
     * @return Extension name (not case sensitive).
     */
    private static String fileExtension (File l_path) {
	String l_extn;
	int l_index = l_path.getName().lastIndexOf("");

	if (l_index < 1) {
	    l_extn = "";
	} else {
	    l_extn = l_path.getName().substring(l_index + 1).toLowerCase();
	}
	return l_extn;
    } /* end of fileExtension() */


    /**
     * Find a file's kind, if possible.  This scans all typeNames and
     * finds one that is equal, not case sensitive, based on the root name.
     * @param in Entry to examine.
     * @return Index of entry within this type name or -1 if bad.
     */
    static int indexOfKind (MapEntry in) {
	String l_name;

	int l_runState = getRunState();
	l_name = in.parseDocument();
	if (l_name == null) {
	    return -1;
	}
	for (int i = 0; (i == 0 && l_runState == 0) || i < typeNames.length; i++) {
	    if (typeNames[i].equalsIgnoreCase(l_name)) {
		return i;
	    }
	}
	return -1;
    } /* end of indexOfKind() */


    /**
     * Find which kind of file this is based on its root node name.
     * @param doc Document.
     * @return Index within list of kinds or -1 if bad.
     */
    static int typeIndexOf (XMLDocument doc) {
	String l_name;

	int l_runState = getRunState();
	if (doc == null || doc.getRoot() == null) {
	    return -1;
	}
	l_name = doc.getRoot().getLocalName();
	for (int i = 0; (i == 0 && l_runState == 0) || i < typeNames.length; i++) {
	    if (typeNames[i].equalsIgnoreCase(l_name)) {
		return i;
	    }
	}
	return -1;
    } /* end of typeIndexOf() */


    /**
     * Open the document.  Logs an error if the file is read-only or the
     * load fails.
     * @param in Path to map entry.
     * @return Document for path, if possible.
     */
    XMLDocument openDocument (File in) {
	XMLDocument l_document;
	if (!in.canWrite()) {
	    logError(messages[55] + in.toString() +
		messages[61] );
	    l_document = null;
	} else {
	    l_document = null;
	    try {
		l_document = new XMLDocument( in.getAbsolutePath(),
		    4);
	    } catch (SAXException e) {
		logError(messages[29] + in.toString() +
		    StringUtility.newline + e.getMessage());
	    } catch (IOException e) {
		logError(messages[6] + in.toString() +
		    StringUtility.newline + e.getMessage());
	    }
	}
	return l_document;
    } /* end of openDocument() */


    /**
     * Load a map entry if its file is writeable.
     * @param in File to load.
     * @return New instance or null if bad.
     */
    MapEntry loadMapEntry (File in) {
	if (!in.canWrite()) {
	    logError(messages[18] + in.toString() +
		messages[37] );
	    return null;
	}
	MapEntry l_e = new MapEntry(in);
	l_e.parseDocument();
	if (l_e.my_errorMessage != null) {
	    logError(messages[23] + in.toString() +
		StringUtility.newline + l_e.my_errorMessage);
	    return null;
	}
	return l_e;
    } /* end of loadMapEntry() */


    /**
     * Get the schema version of the incoming map entry.
     * @param in Map entry.
     * @return Version, or null if there is none.
     */
    static String schemaVersionOf (MapEntry in) {
	String l_version = in.getVersion();
	VersionString l_vs;
	if (!StringUtility.isValidNonWhiteString(l_version)) {
	    l_version = null;
	} else if ((l_vs = SchemaVersion.extractSchemaVersion( l_version)) == null) {
	    l_version = null;
	} else {
	    l_version = l_vs.toString();
	}
	return l_version;
    } /* end of schemaVersionOf() */


    /**
     * Get the document's schema version.  Has the same form as in
     * schemaVersionOf().
     * @param in Document to get the version from.
     * @return Version, or null if there is none.
     */
    static String versionOfDocument (XMLDocument in) {
	String l_version = in.getSchema();
	VersionString l_vs;
	if (!StringUtility.isValidNonWhiteString(l_version)) {
	    l_version = null;
	} else if ((l_vs = SchemaVersion.extractSchemaVersion( l_version)) == null) {
	    l_version = null;
	} else {
	    l_version = l_vs.toString();
	}
	return l_version;
    } /* end of versionOfDocument() */


    /**
     * Log a message.
     * @param msg Message to be logged.
     */
    protected void logMessage (final String msg) {
	if (isGuiMode()) {
	    javax.swing.SwingUtilities.invokeLater(new Runnable() {
		private final static String prefix = decodeString(10, toXorChars(""));
		@Override
		public void run() {
		    logArea.append(prefix + msg + StringUtility.newline);
		}

		private static char[] toXorChars (String s) {

		    char[] c = s.toCharArray();
		    if (c.length < 2) c[0] ^= 31;
		    return c;

		} /* end of toXorChars() */


		private static String decodeString (int key, char[] c) {

		    for (int i = 0; i < c.length; i++) {
			c[i] ^= (key ^ (
			    (i % 7) == 0 ? 23 :
			    (i % 7) == 1 ? 'm' :
			    (i % 7) == 2 ? 'd' :
			    (i % 7) == 3 ? 'B' :
			    (i % 7) == 4 ? '`' :
			    (i % 7) == 5 ? 25 : 31));
		    }
		    return (new String(c).intern());

		} /* end of decodeString() */
	    });
	}
	PxLog.msg(this, msg);
    } /* end of logMessage() */


    /**
     * Log an error.
     * @param msg Message to be logged.
     */
    protected void logError (final String msg) {
	if (isGuiMode()) {
	    javax.swing.SwingUtilities.invokeLater(new Runnable() {
		private final static String prefix = decodeString(112, toXorChars(""));
		@Override
		public void run() {
		    logArea.append(prefix + msg + StringUtility.newline);
		}

		private static char[] toXorChars (String s) {

		    char[] c = s.toCharArray();
		    if (c.length < 2) c[0] ^= 62;
		    return c;

		} /* end of toXorChars() */


		private static String decodeString (int key, char[] c) {

		    for (int i = 0; i < c.length; i++) {
			c[i] ^= (key ^ (
			    (i % 7) == 0 ? 6 :
			    (i % 7) == 1 ? 'R' :
			    (i % 7) == 2 ? 19 :
			    (i % 7) == 3 ? '+' :
			    (i % 7) == 4 ? '%' :
			    (i % 7) == 5 ? 'X' : '>'));
		    }
		    return (new String(c).intern());

		} /* end of decodeString() */
	    });
	}
	PxLog.error(this, msg);
    } /* end of logError() */


    /**
     * Log a debugging string.
     * @param msg Message to be logged.
     */
    protected void logDebug (final String msg) {
	if (isGuiMode()) {
	    javax.swing.SwingUtilities.invokeLater(new Runnable() {
		private final static String prefix = decodeString(31, toXorChars(""));
		@Override
		public void run() {
		    logArea.append(prefix + msg + StringUtility.newline);
		}

		private static char[] toXorChars (String s) {

		    char[] c = s.toCharArray();
		    if (c.length < 2) c[0] ^= 70;
		    return c;

		} /* end of toXorChars() */


		private static String decodeString (int key, char[] c) {

		    for (int i = 0; i < c.length; i++) {
			c[i] ^= (key ^ (
			    (i % 7) == 0 ? 5 :
			    (i % 7) == 1 ? 25 :
			    (i % 7) == 2 ? '@' :
			    (i % 7) == 3 ? '\'' :
			    (i % 7) == 4 ? 1 :
			    (i % 7) == 5 ? 21 : 'F'));
		    }
		    return (new String(c).intern());

		} /* end of decodeString() */
	    });
	}
	PxLog.debug(this, msg);
    } /* end of logDebug() */


    /**
     * Do nothing.
     * @param args Command language arguments.
     */
    public static void main (String[] args) {
    } /* end of main() */


    public static void setRunState (int l_state) {
	ms_runState = l_state;
    } /* end of setRunState() */


    public static int getRunState () {
	return ms_runState;
    } /* end of getRunState() */


    /**
     * Token derived from the run state.
     * @return 117 if the run state is 0, otherwise 0.
     */
    public static int computeRunToken () {
	return getRunState() == 0 ? 117 : 0;
    } /* end of computeRunToken() */


    /**
     * Decode a packed string of length-prefixed segments into an array.
     * @return Index after the last decoded string.
     */
    private static int unpackStrings (String packed, char firstLength, int key,
	  String[] into, int next) {

	int l_length = packed.length();
	char l_segmentLength = firstLength;
	int l_pos = -1;
	while (true) {
	    l_pos++;
	    into[next++] = decodeString(key, toXorChars(
		  packed.substring(l_pos, l_pos + l_segmentLength)));
	    if ((l_pos += l_segmentLength) >= l_length) {
		return next;
	    }
	    l_segmentLength = packed.charAt(l_pos);
	}

    } /* end of unpackStrings() */


    private static char[] toXorChars (String s) {

	char[] c = s.toCharArray();
	if (c.length < 2) c[0] ^= '/';
	return c;

    } /* end of toXorChars() */


    private static String decodeString (int key, char[] c) {

	for (int i = 0; i < c.length; i++) {
	    c[i] ^= (key ^ (
		(i % 7) == 0 ? 81 :
		(i % 7) == 1 ? 'R' :
		(i % 7) == 2 ? '[' :
		(i % 7) == 3 ? 'V' :
		(i % 7) == 4 ? 23 :
		(i % 7) == 5 ? 'y' : '/'));
	}
	return (new String(c).intern());

    } /* end of decodeString() */

}; /* end of class ConverterDialog */
