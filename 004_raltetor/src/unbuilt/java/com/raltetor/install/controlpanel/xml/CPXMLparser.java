/*
 * Loads the installer's XML metadata and settings files with a SAX reader, driven by requests that
 * arrive through CPMessageBroker. Each request handler stores its inputs in fields, sets
 * parseState and calls parseXML. parseXML makes one pass per bundle or release source file: it
 * opens the matching stream (a loose gzip file, an entry in a zip bundle, an offset inside a
 * bundle file, a classpath resource or a plain XML file) and hands it to parseFile. The SAX
 * callbacks route each element to the start and end handlers for the current parseState, which
 * build releases, products, package pointers and packages, or fill lists and properties supplied
 * by the request. The current release, product, VCO info and package are kept in fields shared
 * between callbacks, and static pause and cancel flags are checked at element starts in five of
 * the eight states through waitSpin.
 */
package com.raltetor.install.controlpanel.xml;

import com.raltetor.install.controlpanel.CPException;
import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.crypto.StreamGen;
import com.raltetor.install.controlpanel.engine.InstallationSessionMgr;
import com.raltetor.install.controlpanel.engine.repository.Category;
import com.raltetor.install.controlpanel.engine.repository.EngPackage;
import com.raltetor.install.controlpanel.engine.repository.MIB_entry;
import com.raltetor.install.controlpanel.engine.repository.Media;
import com.raltetor.install.controlpanel.engine.repository.PackagePtr;
import com.raltetor.install.controlpanel.engine.repository.Product;
import com.raltetor.install.controlpanel.engine.repository.Release;
import com.raltetor.install.controlpanel.engine.repository.Repository;
import com.raltetor.install.controlpanel.engine.repository.ScriptDeinstallManager;
import com.raltetor.install.controlpanel.engine.repository.SourceRepository;
import com.raltetor.install.controlpanel.messaging.CPBusyMsg;
import com.raltetor.install.controlpanel.messaging.CPLogHistoryMsg;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.ENGLoadDeinstallListMsg;
import com.raltetor.install.controlpanel.messaging.ENGLoadPackagesMsg;
import com.raltetor.install.controlpanel.messaging.ENGLoadReleaseContentMsg;
import com.raltetor.install.controlpanel.messaging.ENGLoadReleasesMsg;
import com.raltetor.install.controlpanel.messaging.IPWCancelInstallProductMsg;
import com.raltetor.install.controlpanel.messaging.IPWPauseInstallProductMsg;
import com.raltetor.install.controlpanel.messaging.IPWResumeInstallProductMsg;
import com.raltetor.install.controlpanel.messaging.IPWSetVersionMsg;
import com.raltetor.install.controlpanel.messaging.SITELoadBatchFileMsg;
import com.raltetor.install.controlpanel.messaging.SITELoadInputFileMsg;
import com.raltetor.install.controlpanel.messaging.SITELoadInstallDataMsg;
import com.raltetor.install.controlpanel.site.OS;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Properties;
import java.util.Stack;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.JTextArea;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 * One instance serves every request type it registers for in its constructor. It is its own SAX
 * content and error handler, so the fields below carry parse progress from one callback to the
 * next. They stay valid only while a single parse runs, which parseXML's synchronization enforces
 * per instance.
 */
public class CPXMLparser extends DefaultHandler 
                                     implements ENGLoadReleasesMsg.Listener,
                                     IPWCancelInstallProductMsg.Listener,
                                     IPWPauseInstallProductMsg.Listener,
                                     IPWResumeInstallProductMsg.Listener,
                                     ENGLoadReleaseContentMsg.Listener,
                                     ENGLoadPackagesMsg.Listener,
                                     ENGLoadDeinstallListMsg.Listener,
				     SITELoadInstallDataMsg.Listener,
				     SITELoadInputFileMsg.Listener,
				     SITELoadBatchFileMsg.Listener {
    
    /**
     * Parse modes. The value in parseState decides which file parseXML opens and which start and
     * end handlers the SAX callbacks call.
     */
    private static final int PARSE_RELEASE_LIST     = 0;
    private static final int PARSE_RELEASE_CONTENT  = 1;
    private static final int PARSE_PACKAGE          = 2;
    private static final int PARSE_INSTALL_DATA     = 3;
    private static final int PARSE_DEINSTALL_LIST   = 4;
    private static final int PARSE_USER_DATA        = 5;
    private static final int PARSE_INPUT_FILE       = 6;
    private static final int PARSE_BATCH_FILE       = 7;
    
    /**
     * Set by each request handler just before it calls parseXML. It is not reset afterwards, so it
     * keeps the last mode used.
     */
    private int parseState = PARSE_RELEASE_LIST;
    
    /**
     * Only non-null during a release-list load, because loadReleasesMsgSent clears it when the
     * load ends. Content and package loads therefore take their file count from the release
     * instead.
     */
    private Repository               m_repository = null;
    /**
     * The release being filled. In release-list mode it is the current release element; in content
     * and package modes it is the release passed in the request.
     */
    private Release                  m_release    = null;
    private Product                  m_product    = null;
    /**
     * Category found or created for the current productCategory element; cleared when that element
     * ends.
     */
    private Category                 m_category   = null;
    /**
     * Media created by the current media element; atomicID elements attach to it and fail if it is
     * null.
     */
    private Media                    m_media      = null;
    private String		      m_loadVCO    = null; // VCO of current package
    /**
     * Package that installScript, dir, link and file elements are added to; cleared at the end of
     * each atomic element.
     */
    private EngPackage                  m_package    = null;
    /**
     * Pointer supplied by a package request or created by a packagePtr element. When it is null
     * during a package load, atomic elements look their pointers up by id.
     */
    private PackagePtr               m_packagePtr = null;
    
    /**
     * Collections taken from SITELoadInstallDataMsg. The install-data and user-data handlers
     * append to whichever objects the request returned, and skip a list the request left null,
     * except the OS list, which is created if missing.
     */
    private ArrayList                m_osList         = null;
    private LinkedList               m_srcList        = null;
    private LinkedList               m_tarList        = null;
    private LinkedList               m_docTarList     = null;
    private LinkedList               m_installerList  = null;
    private LinkedList               m_batchList      = null;
    private LinkedList               m_networkList    = null;
    /**
     * Receives option name/value pairs from userData.xml.gz.
     */
    private Properties               m_properties     = null;
    
    /**
     * VCO info returned by addBuiltOn for the open VCOBuiltOn element. VCORunsOn, authcode, EULA,
     * release-note and packagePtr elements fail if it is null, and the end of VCOBuiltOn clears
     * it.
     */
    private Product.VCOInfo          m_currentVCOInfo = null;
    
    /**
     * Deinstall manager from the request; it supplies the release path of the deinstall list and
     * receives one entry per packagePtr element.
     */
    private ScriptDeinstallManager   m_deinstallMgr   = null;
    
    /**
     * Attributes of the most recent deinstallItem element. They are not cleared, so every
     * packagePtr that follows reuses them until the next deinstallItem replaces them.
     */
    private String                   m_currentType  = null;
    private String                   m_currentPath  = null;
    private String                   m_currentValue = null;
    private String                   m_currentVerify = null;
    
    /**
     * Filled by the input-file handler with keys made from upper-cased element names, then handed
     * back through SITELoadInputFileMsg.
     */
    private Properties               m_inputOverride   = null;
    /**
     * Paths of the input and batch files; openInstallData reads them as plain, uncompressed XML.
     */
    private String                   m_inputFilePath   = null;
    private String                   m_batchFilePath   = null;
    
    /**
     * Static, so it is shared by all instances. While true, package loads skip dir, link and file
     * elements but still record install scripts; loadPackagesMsgSent sets it from the request and
     * clears it afterwards.
     */
    private static boolean           m_scriptsOnly     = false;
    /**
     * True between the start and end of a groupList element. Product elements inside a group list
     * are skipped, and the end of productList does not remove conflicting PIDs while it is true.
     */
    private boolean		     m_parsingGroupList = false;
    
    /**
     * Versions taken from installVersion elements. Each may be given once per releaseList
     * document, since a second non-null value raises an error; the releaseList start element
     * resets both.
     */
    private String                   m_minVer         = null;
    private String                   m_latestVer      = null;
        
    /**
     * One SAX reader, reused for every parse this instance runs.
     */
    private XMLReader                m_xmlParser;
    /**
     * Stream the SAX reader consumes. openInstallData sets it for each pass, and parseFile and
     * endDocument close it.
     */
    private BufferedInputStream      m_fileInput=null;
    
    /**
     * Source path passed to createRelease for each release element; parseXML sets it per pass, for
     * example to one MIS file path in a multi-source repository.
     */
    private String                   currentMIS=null;
    /**
     * Index of the release's zipped source used in the current pass; bundle lookups in content and
     * package mode read it.
     */
    private int			     releaseIndex=0;
    
    /**
     * sha1 attribute of the current VCOBuiltOn element. At that element's end it is compared with
     * the VCO info's checksum, and a mismatch drops the product.
     */
    private String                   m_checksum=null;
    
    //
    // These members are used for XML parsing
    //
    private Stack                    	m_currentElement    = null;
    
    /**
     * Every metadata file name is a base name plus this suffix, for example "releaseList" +
     * ".xml.gz"; package files also insert the VCO, as in "packages" + vco + ".xml.gz".
     */
    public static final String FILE_SUFFIX          = ".xml.gz";
    public static final String RELEASE_LIST_FILE    = "releaseList";
    public static final String RELEASE_CONTENT_FILE = "releaseContent";
    public static final String PACKAGE_FILE         = "packages";
    public static final String INSTALL_DATA_FILE    = "installData";
    public static final String USER_DATA_FILE    = "userData";
    public static final String DEINSTALL_LIST_FILE  = "deinstallList";
    public static final String BATCH_FILE  = "batchFile";
    
    /**
     * Element names. The metadata handlers compare them case-sensitively with equals; the
     * input-file and batch-file handlers compare case-insensitively.
     */
    public static final String RELEASE_ELEMENT       = "release";
    public static final String VALUE_STATEMENT_ELEMENT       = "valueStatement";
    public static final String PRODUCTPTR_ELEMENT       = "productPtr";
    public static final String INSTALL_VERSION_ELEMENT = "installVersion";
    public static final String ADL_ENABLED_ELEMENT = "ADLEnabled";
    public static final String PRODUCT_ELEMENT   = "product";
    public static final String PRODUCT_LIST_ELEMENT   = "productList";
    public static final String PRODUCT_CATEGORY_ELEMENT = "productCategory";
    public static final String VCO_BUILT_ELEMENT = "VCOBuiltOn";
    public static final String VCO_RUNS_ELEMENT = "VCORunsOn";
    public static final String VCO_AUTHCODE_ELEMENT = "VCOAuthcode";
    public static final String VCO_AUTHCODE_SET_ELEMENT = "VCOAuthcodeSet";
    public static final String PKGPTR_ELEMENT = "packagePtr";
    public static final String MEDIA_LIST_ELEMENT = "mediaList";
    public static final String MEDIA_ELEMENT = "media";
    public static final String ATOMIC_ID_ELEMENT = "atomicID";
    public static final String ATOMIC_ELEMENT = "atomic";
    public static final String ALIAS_ELEMENT = "alias";
    public static final String FILE_ELEMENT  = "file";
    public static final String DIR_ELEMENT   = "dir";
    public static final String LINK_ELEMENT  = "link";
    public static final String ABSTRACT_ELEMENT = "productAbstract";
    public static final String PLATFORM_LIST_ELEMENT  = "platformList";
    public static final String PLATFORM_ELEMENT = "platform";
    public static final String PACKAGE_LIST_ELEMENT = "packageList";
    public static final String PERSISTENT_DATA_ELEMENT = "persistentData";
    public static final String SOURCE_ELEMENT = "source";
    public static final String TARGET_ELEMENT = "target";
    public static final String DOC_TARGET_ELEMENT = "docTarget";
    public static final String INSTALL_TYPE_ELEMENT = "installType";
    public static final String OPTION_ELEMENT = "option";
    public static final String TIME_STAMP_ELEMENT = "timeStamp";
    public static final String INSTALL_SCRIPT_ELEMENT = "installScript";
    public static final String DEINSTALL_ITEM_ELEMENT = "deinstallItem";
    public static final String METADATA_VERSION_ELEMENT = "metadataVersion";
    public static final String MSI_INPUT_TARGET_ELEMENT = "MSI_TargetPath";
    public static final String MSI_INPUT_DOC_TARGET_ELEMENT  = "MSI_DocTargetPath";
    public static final String MSI_INPUT_INSTALL_TYPE_ELEMENT  = "MSI_InstallType";
    public static final String MSI_INPUT_SOURCE_ELEMENT = "MSI_SourcePath";
    public static final String MSI_OPT_SBLF = "MSI_LicenseFileSelectionOption";
    public static final String MSI_OPT_SBLFTIMEOUT = "MSI_SBLFTimeoutOption";
    public static final String MSI_OPT_CONFLICT = "MSI_ConflictDetectionOption";
    public static final String MSI_OPT_IGNORETARGETSCRIPTS = "MSI_IgnoreTargetScriptOption";
    public static final String MSI_OPT_AUTOSELECT = "MSI_AutoSelectUpdatesOption";
    public static final String MSI_SCRIPT_ARGS = "MSI_ScriptArgs";
    public static final String SUBSTITUTE_VCO = "substituteVCO";
    public static final String PREREQUISITE_LIST = "prerequisiteList";
    public static final String PREREQUISITE = "prerequisite";
    public static final String INSTALLER_ELEMENT = "installer";
    public static final String BATCH_ELEMENT     = "batch";
    public static final String NETWORK_ELEMENT   = "network";
    public static final String VCO_DEFINITION_ELEMENT   = "vcoDefinition";
    public static final String CATEGORY_ORDER_LIST_ELEMENT = "categoryOrderList";
    public static final String CATEGORY_ELEMENT = "category";
    public static final String EULA_ELEMENT = "eula";
    public static final String GROUP_LIST_ELEMENT = "groupList";
    public static final String GROUP_ELEMENT = "group";
    public static final String DEPENDENTON_LIST_ELEMENT = "DependentOnList";
    public static final String DEPENDENTON_ELEMENT = "DependentOn";
    public static final String RELEASE_NOTE_ELEMENT = "releaseNotes";
    public static final String SHA1_ELEMENT = "sha1";
    public static final String CRYPT_KEY_ELEMENT = "partnum";
    
    /**
     * Attribute names read from Attributes.getValue; a missing attribute yields null, which most
     * setters below receive unchanged.
     */
    public static final String VALUE_ATTRIBUTE       = "value";
    public static final String NAME_ATTRIBUTE        = "name";
    public static final String ID_ATTRIBUTE = "id";
    public static final String RELEASE_DATE_ATTRIBUTE= "releaseDate";
    public static final String PATH_ATTRIBUTE        = "path";
    public static final String ADL_SUB_DIR_ATTRIBUTE = "ADLSubDir";
    public static final String ADL_TARGET_ATTRIBUTE = "ADLTarget";
    public static final String TYPE_ATTRIBUTE        = "type";
    public static final String FEATURE_ATTRIBUTE     = "feature";
    public static final String FEATURE_VERSION_ATTRIBUTE= "version";
    public static final String VCO_ATTRIBUTE         = "vco";
    public static final String SOURCE_ATTRIBUTE      = "source";
    public static final String TARGET_ATTRIBUTE      = "target";
    public static final String CKSUM_ATTRIBUTE       = "cksum";
    public static final String SIZE_ATTRIBUTE        = "size";
    public static final String MODE_ATTRIBUTE        = "mode";
    public static final String MTIME_ATTRIBUTE       = "mtime";
    public static final String VERIFYBEFOREREMOVE_ATTRIBUTE       = "verifyBeforeRemove";
    public static final String SKIPVERIFY_ATTRIBUTE           = "skipVerify";
    public static final String CLEANUP_ATTRIBUTE              = "cleanUp";
    public static final String VERSION_ATTRIBUTE     = "ver";
    public static final String INAME_ATTRIBUTE       = "iname";
    public static final String URI_ATTRIBUTE         = "uri";
    public static final String MINIMUM_ATTRIBUTE     = "minimum";
    public static final String LATEST_ATTRIBUTE      = "latest";
    public static final String COMPRESS_ATTRIBUTE    = "compress";
    public static final String PRODUCT_TYPE_ATTRIBUTE= "productType";
    public static final String PRODUCT_PRESELECT_ATTRIBUTE = "preSelect";
    public static final String PRODUCT_RELEASE_ATTRIBUTE = "releaseName";
    public static final String PRODUCT_CATEGORY_PATH_ATTRIBUTE = "path";
    public static final String PRODUCT_CATEGORY_DELIMITER_ATTRIBUTE = "delimiter";
    public static final String PRODUCT_CATEGORY_ABSTRACT_ATTRIBUTE = "abstract";
    public static final String EXTENSION_ATTRIBUTE = "extension";
    public static final String MGCHOME_ATTRIBUTE = "mgchome";
    public static final String RUN_ORDER_ATTRIBUTE = "runOrder";
    public static final String RUN_ALWAYS_ATTRIBUTE = "runAlways";
    public static final String METADATA_VERSION_ATTRIBUTE = "version";
    public static final String SILENT_ATTRIBUTE = "silent";
    public static final String EXTRA_ATTRIBUTE = "extra";
    public static final String PRODUCT_ROOT_ATTRIBUTE = "productroot";
    public static final String APPLYROOT_ATTRIBUTE = "applyroot";
    public static final String PRESCRIPT_ATTRIBUTE = "pre";
    public static final String POSTSCRIPT_ATTRIBUTE = "post";
    public static final String IF_VCO = "if_vco";
    public static final String THEN_VCO = "then_vco";
    public static final String RELEASE_TYPE    = "releaseType";
    public static final String OVER_WRITE_ATTRIBUTE = "overWrite";
    public static final String DISPLAY_ORDER_ATTRIBUTE = "displayOrder";
    public static final String DEFINITION_ATTRIBUTE = "definition";
    public static final String PRODUCT_GROUP_ATTRIBUTE    = "productGroup";
    public static final String GROUP_TYPE_ATTRIBUTE = "groupType";
    public static final String DISPLAY_RELEASENOTES_ATTRIBUTE = "displayReleaseNotes";
    public static final String SOIL_ATTRIBUTE = "soil";
    
    /**
     * Display order for products without a displayOrder attribute. It starts at -1 and drops by
     * one for each such product, so three of them get -1, -2 and -3. This class never resets it,
     * so numbering continues across loads on the same instance.
     */
    public int runningDisplayOrder = -1;
    
    /**
     * Nine sizes: 1, then powers of two from 512 up to 65536.
     */
    public static final ArrayList blockSizes = new ArrayList();    
    static {
        blockSizes.add(new Integer(1));
        blockSizes.add(new Integer(512));
        blockSizes.add(new Integer(1024));
        blockSizes.add(new Integer(2048));
        blockSizes.add(new Integer(4096));
        blockSizes.add(new Integer(8192));
        blockSizes.add(new Integer(16384));
        blockSizes.add(new Integer(32768));		
        blockSizes.add(new Integer(65536));
    }
    
    /**
     * Zip entry of the metadata file currently read from a zip bundle; getEntry leaves it null
     * when the name is absent.
     */
    private ZipEntry filePathEntry = null;
    
    /**
     * Cancel flag, static and guarded by its own lock, so a cancel from any instance stops the
     * parses of every instance at their next element check.
     */
    private static boolean m_continueFlag              = true;
    private static Object m_continueFlagLock           = new Object();
    
    /**
     * Pause flag, also static; initThreadFlags clears it and waitSpin blocks while it is set.
     */
    private static boolean m_pauseFlag              = true;
    private static Object m_pauseFlagLock           = new Object();

	/**
	 * Per-pass bundle handles, reset at the start of parseXML: srcBundle is a file whose entries
	 * are read at byte offsets, misFile is a zip bundle, and istream is the raw stream of the
	 * entry being read.
	 */
	private File srcBundle;
	private ZipFile misFile;
	private InputStream istream;
    
    /**
     * Builds the SAX reader, makes this object its handler and registers for the ten request types
     * it implements.
     */
    public CPXMLparser(){
		try{   
	    	// On AIX the Apache Xerces parser class is requested; on other systems, the Xerces
	    	// copy bundled inside the JDK.
	    	if(Install.runningOnAIX) {
				m_xmlParser = XMLReaderFactory.createXMLReader("org.apache.xerces.parsers.SAXParser");
	    	}else{
				m_xmlParser = XMLReaderFactory.createXMLReader("com.sun.org.apache.xerces.internal.parsers.SAXParser");
	    	}
	    	// Validation is off, so a document referring to a DTD is not checked against it, and
	    	// DTD URIs are not resolved.
	    	m_xmlParser.setFeature("http://xml.org/sax/features/validation",false);
	    	m_xmlParser.setFeature("http://xml.org/sax/features/resolve-dtd-uris",false);
	    	// external entities are never resolved
	    	m_xmlParser.setFeature("http://xml.org/sax/features/external-general-entities",false);
	    	m_xmlParser.setFeature("http://xml.org/sax/features/external-parameter-entities",false);
		} catch(SAXException ex) {   
			// A reader that cannot be created is reported through Install.msgout; m_xmlParser then
			// stays null.
			Install.msgout(6,
						  "CP0040",
						  new StringBuffer("Parser Error"),
						  new StringBuffer("Could Not load parser"),
						  new JTextArea("Details: " + ex.getMessage()));
		}
	
		// DefaultHandler ignores recoverable errors and rethrows fatal ones, so malformed XML ends
		// the parse with a SAXException that parseFile reports.
		m_xmlParser.setContentHandler(this);
		m_xmlParser.setErrorHandler(this);
        // The element stack is created once and reused across parses.
        m_currentElement = new Stack();
		
		// Registration order does not matter here; each request type is routed to its own listener
		// method below.
		CPMessageBroker.addMsgListener(ENGLoadReleasesMsg.getInstance(),this);
        CPMessageBroker.addMsgListener(ENGLoadReleaseContentMsg.getInstance(),this);
        CPMessageBroker.addMsgListener(ENGLoadPackagesMsg.getInstance(),this);
        CPMessageBroker.addMsgListener(ENGLoadDeinstallListMsg.getInstance(),this);
        CPMessageBroker.addMsgListener(SITELoadInstallDataMsg.getInstance(),this);
        // Cancel, pause and resume requests set the static flags that element handlers check
        // through waitSpin and getContinueFlag.
        CPMessageBroker.addMsgListener(IPWCancelInstallProductMsg.getInstance(),this);
        CPMessageBroker.addMsgListener(IPWPauseInstallProductMsg.getInstance(),this);
        CPMessageBroker.addMsgListener(IPWResumeInstallProductMsg.getInstance(),this);
	    CPMessageBroker.addMsgListener(SITELoadInputFileMsg.getInstance(),this);
	    CPMessageBroker.addMsgListener(SITELoadBatchFileMsg.getInstance(),this);
    }
    
    //
    // SAX parser callbacks
    //
    public void startDocument(){
        //Nothing to do
    }
    
    /**
     * Closes the current input as soon as the document is fully read; parseFile closes it again
     * afterwards, and errors from this close are shown through Install.msgout rather than thrown.
     */
    public void endDocument(){
		try {
			if ((m_fileInput != null)){
	    		m_fileInput.close();
			}
		} catch(Exception e) {
			Install.msgout(6,
						  "CP0040",
						  new StringBuffer("File Close Error"),
						  new StringBuffer("Error closing data file."),
						  new JTextArea("An error occurred while attempting to close the data file.\n\nDetails: " + e.getMessage()));
		}
    }
    
    /**
     * The name is pushed before dispatch so that character handlers, which peek at the stack, see
     * the element whose text they receive.
     */
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		m_currentElement.push(localName);


		try{
	    	// Dispatches on parseState. The release-list, content, package, deinstall and
	    	// install-data handlers throw on bad data; the user-data, input-file and batch-file
	    	// handlers ignore names they do not know.
	    	if (parseState == PARSE_RELEASE_LIST) {
				startReleaseElement(localName,attributes);
	    	} else if(parseState == PARSE_RELEASE_CONTENT) {
				startRlsContentElement(localName,attributes);
	    	} else if(parseState == PARSE_PACKAGE) {
				startPackageElement(localName,attributes);
            }else if(parseState == PARSE_DEINSTALL_LIST) {
                startDeinstallListElement(localName,attributes);
            }else if(parseState == PARSE_INSTALL_DATA) {
                startInstallDataElement(localName,attributes);
            }else if(parseState == PARSE_USER_DATA) {
                startUserDataElement(localName,attributes);
			}else if(parseState == PARSE_INPUT_FILE) {
				startInputFileElement(localName,attributes);
			}else if(parseState == PARSE_BATCH_FILE) {
				startBatchFileElement(localName,attributes);
	    	}
		} catch (SAXException ex){
	    	// Stop further reading before passing the error on.
	    	cancelXMLParse();
	    	// cancelXMLParse clears the static continue flag, so any other parse running on
	    	// another instance also stops at its next element.
	    	throw ex;
		} catch (CPException ex){
	    	cancelXMLParse();
	    	// The CPException is kept as the SAXException's embedded exception, so parseFile can
	    	// recover it and keep its silent flag.
	    	throw new SAXException(ex);
		}
    }    
    
    /**
     * Only release-list and release-content files carry element text that is used; text in other
     * modes is dropped.
     */
    public void characters(char ch[], int start, int length) throws SAXException {
	if (parseState == PARSE_RELEASE_LIST) {
	    	releaseCharacters(ch,start,length);
	} else if(parseState == PARSE_RELEASE_CONTENT) {
	    	contentCharacters(ch,start,length);
   	}
   }
    
    public void endElement(String uri, String localName, String qName) throws SAXException
    {	
	try{
	    // With a well-formed document the closing name always equals the stack top, so the else
	    // branch is a guard against a stack left in disorder.
	    if ( localName.equals((String)m_currentElement.peek()) ){
		// Only four modes have end handlers; install data, user data, input files and batch files
		// need no end-of-element work.
		if (parseState == PARSE_RELEASE_LIST) {
		    endReleaseElement(localName);
		} else if(parseState == PARSE_RELEASE_CONTENT) {
		    endRlsContentElement(localName);
		} else if(parseState == PARSE_PACKAGE) {
		    endPackageElement(localName);
		} else if(parseState == PARSE_DEINSTALL_LIST) {
		    endDeinstallListElement(localName);
		} 
	    } else {
		throw new SAXException("Error loading XML data.");
	    }
	} catch (SAXException ex){
	    throw ex;
	}
	// Pop happens after the end handler so the element is still on top while the handler runs.
	m_currentElement.pop();
    } 
    
    //
    // Parsing Methods        
    //
    
    private void parseXML(boolean failState, String metadataVersion) throws CPException, FileNotFoundException{
		// Overload without an explicit source path, used by every request handler in this class.
		parseXML(failState, metadataVersion, null);
    }
    
    /**
     * Synchronized so two requests cannot interleave on the shared fields and the single reader.
     * Each loop iteration opens one bundle or source file, picks the file to read for the current
     * mode, opens its stream and parses it. fileCount is the number of MIS files in a multi-source
     * repository, the release's file count in content and package modes, and otherwise 1.
     */
    private synchronized void parseXML(boolean failState, String metadataVersion, String currentMIS) throws CPException, FileNotFoundException{
		// Bundle cases leave filePath empty and read from istream instead; openInstallData then
		// takes its bundle branch because no file exists at that path.
		String filePath          = "";
		URL                  url = null;
		GZIPInputStream   dataIn = null;
		int fileCount=1;
		srcBundle=null;
		istream = null;
		misFile=null;
		this.currentMIS="";
		
		if(null!=m_repository){
			// check to see if we're looking at loose metadata, an explicit path has been provided
			if(null!=currentMIS){
				this.currentMIS=currentMIS;
				currentMIS=currentMIS + File.separator + "_msidata" ;
			}else{
				this.currentMIS=m_repository.getRepositoryPath();
			}
			// A multi-source repository gets one pass per MIS file listed, is treated as a zip
			// bundle and publishes its file list to the session manager; a single SourceRepository
			// clears that list.
			if(m_repository.multiSource){
				fileCount=m_repository.getMISFileList().length;
				m_repository.misBundle=true;
				InstallationSessionMgr.getInstance().setMISFiles(m_repository.getMISFileList());	
			}else if(m_repository instanceof SourceRepository){
				InstallationSessionMgr.getInstance().setMISFiles(null);
			}
			// Clearing m_release here keeps fileCount from being overridden by a release left over
			// from an earlier load.
			m_release=null;
		}
		if(null!=m_release){
			fileCount=m_release.getFileCount();
		}
		for(int i=0;i<fileCount;i++){
			if(null!=m_repository){
			if(m_repository.multiSource){
				// Each pass points at one MIS file, for example repository path "/r" and file
				// "a.mis" give "/r" + separator + "a.mis".
				this.currentMIS=m_repository.getRepositoryPath() + File.separator + m_repository.getMISFileList()[i];
			}}
			if(null!=m_release){
				// Records which of the release's zipped sources this pass reads; openBundle,
				// openReleaseContent and openPackage index with it.
				releaseIndex=i;
			}
			openBundle(failState,this.currentMIS);
	
		if (parseState == PARSE_RELEASE_LIST) {
			// The top directory is reset before the release list is read. For a SourceRepository,
			// ADL is switched off until an ADLEnabled element in this file turns it back on.
			m_repository.setTopDir(null);
			if(m_repository instanceof SourceRepository){
				((SourceRepository)m_repository).processArchivedSrc(this.currentMIS);
				((SourceRepository)m_repository).setADLEnabled(false);
				InstallationSessionMgr.getInstance().setADLEnabled(false);
			}
			// Passes the local path with the "_msidata" suffix, or null, in which case
			// openReleaseList uses the repository's MSI data path.
			filePath = openReleaseList(failState,currentMIS);
		} else if(parseState == PARSE_RELEASE_CONTENT) {
			filePath = openReleaseContent(failState);
		} else if(parseState == PARSE_PACKAGE) {
			try{
			// A package file missing from this bundle only skips this pass, so packages spread
			// over several bundles can be loaded one file at a time.
			filePath = openPackage(failState,metadataVersion);
			}catch(PackageNotFound e){continue;}
		} else if(parseState == PARSE_DEINSTALL_LIST) {
			// The deinstall list is always read as a loose file under the release path.
			filePath = Install.nativePath(m_deinstallMgr.getReleasePath() + File.separator + DEINSTALL_LIST_FILE + FILE_SUFFIX);
		} 
		else if(parseState == PARSE_INSTALL_DATA) {
			// Install data is a resource on the system class path, so it is opened through a URL
			// instead of a file path.
			url = ClassLoader.getSystemResource(INSTALL_DATA_FILE + FILE_SUFFIX);
		}else if(parseState == PARSE_USER_DATA) {
			// A path relative to the working directory, matching the existence check in
			// loadInstallDataMsgSent.
			filePath = Install.nativePath("data" + File.separator + USER_DATA_FILE + FILE_SUFFIX);
		}else if(parseState == PARSE_INPUT_FILE) {
			filePath = m_inputFilePath;
	    } else if(parseState == PARSE_BATCH_FILE ){
			filePath = m_batchFilePath;
		}			
		try{
		// PackageNotFound ends the whole parseXML call, skipping any remaining passes. Other open
		// errors are raised only when failState is true; otherwise the pass goes on to parseFile
		// with whatever input was set.
		dataIn = openInstallData(filePath,url);
		} catch (PackageNotFound e) {
			return;
		} catch (java.io.FileNotFoundException e) {
			if(failState){
				throw e;
			}
	   	}catch (Exception e){
			if(failState){
				throw new CPException("ERROR reading zip file! ... " + e.getMessage());
			}
		}

		// The raw entry stream and zip are passed so parseFile can close them once the document is
		// read.
		parseFile(failState, filePath, istream, dataIn, misFile);

		}

    }
	
	
	/**
	 * In release-list mode the bundle at bundlePath is opened as a zip if the repository is a MIS
	 * bundle, and recorded as a File if it is a MIB bundle. In content and package modes the
	 * release's zipped source at releaseIndex is used instead. Failures are raised only when
	 * failState is true; other modes open nothing.
	 */
	private void openBundle(boolean failState, String bundlePath) throws CPException{
		if(parseState == PARSE_RELEASE_LIST) {
			if(m_repository.misBundle){
				try{
					File file=new File(bundlePath);
					// A directory cannot be opened as a zip, so when failState is set it is
					// rejected here before ZipFile is tried.
					if(file.isDirectory()&&failState){
						throw new CPException("The directory [" + file.getName() + "] can not end in \".mis\" .");
					}
					// With failState false an unreadable bundle leaves misFile null, and later
					// entry lookups then fail in their own error handling.
					this.misFile= new ZipFile(bundlePath);
				}catch(CPException e2){
					throw e2;
				}catch(Exception e){
					if(failState)
						throw new CPException("ERROR Unable to read the file >" + bundlePath + "<");
				}
			}
			if(m_repository.mibBundle){
				// MIB bundles are not opened here; each metadata read opens a new FileInputStream
				// on this file and skips to the entry's offset.
				this.srcBundle=new File(bundlePath);
			}
		} else if((parseState==PARSE_RELEASE_CONTENT) || (parseState==PARSE_PACKAGE)){
			if(m_release.isMISbundle()){
			try{
				this.misFile=new ZipFile(m_release.getZippedSource(releaseIndex).getRepositoryPath());
			}catch(Exception e){
					if(failState)
					throw new CPException("ERROR Unable to read the file >" + bundlePath + "<");
			}}
			if(m_release.isMIBbundle()){
			try{
				this.srcBundle=new File(m_release.getZippedSource(releaseIndex).getRepositoryPath());
			}catch(Exception e){
					if(failState)
					throw new CPException("ERROR Unable to read the file >" + bundlePath + "<");
			}
		}
		} 
	}
	
	/**
	 * Returns the loose-file path of the release list, or an empty path after setting istream when
	 * the repository is a bundle.
	 */
	private String openReleaseList(boolean failState,String path) throws CPException{
		String filePath = "";
		
		String filePathPrefix = m_repository.getMSIDataPath();
		
		if(null!=path){
			filePathPrefix = path;
		}
		
		if(m_repository.misBundle){
			// Zip entry names use "/" on every platform. A missing entry leaves filePathEntry
			// null, which makes getInputStream fail and is reported below when failState is true.
			filePathEntry = misFile.getEntry(m_repository.getTopDir() + "/" + "_msidata" + "/" + RELEASE_LIST_FILE + FILE_SUFFIX);
			try {
				istream = misFile.getInputStream(filePathEntry);
			} catch (Exception e) {
				if(failState)
				throw new CPException("ERROR file >" + RELEASE_LIST_FILE + FILE_SUFFIX +"< not found within the source."); 
			}
		}else if(m_repository.mibBundle){
			// Entries of a MIB bundle are found by the end of their name. When none matches,
			// istream stays null and openInstallData wraps that null stream.
			MIB_entry entry=MIB_entry.getSpecificEntryEndingWithThis(RELEASE_LIST_FILE + FILE_SUFFIX);
			if(entry!=null){
				try{
				// The whole bundle file is opened and skipped to the entry's offset, so the gzip
				// reader starts at the first byte of the embedded file.
				istream = new FileInputStream(this.srcBundle);
				istream.skip(entry.getOffset());
				}catch(Exception e){
					if(failState)
					throw new CPException("ERROR file >" + RELEASE_LIST_FILE + FILE_SUFFIX +"< not found within the source."); 
				}
			}	
		}else{
			// Loose metadata, for example prefix "/s/_msidata" gives "/s/_msidata" + separator +
			// "releaseList.xml.gz", converted by nativePath.
			filePath = Install.nativePath(filePathPrefix + File.separator + RELEASE_LIST_FILE + FILE_SUFFIX);
		}
		return filePath;
	}
	
	
	/**
	 * Same three source kinds as openReleaseList, but paths come from the release and its zipped
	 * source at releaseIndex.
	 */
	private String openReleaseContent(boolean failState) throws CPException{
	
		String filePath="";
		
	if(m_release.isMISbundle()){
			// Entry name is the source's MSI data entry path, the relative release path and
			// "releaseContent.xml.gz", joined by "/".
			filePathEntry = misFile.getEntry(m_release.getZippedSource(releaseIndex).getMSIDataEntryPath() + "/" + m_release.getZippedSource(releaseIndex).getRelativeReleasePath() + "/" + RELEASE_CONTENT_FILE + FILE_SUFFIX);
			try {
				istream = misFile.getInputStream(filePathEntry);
			} catch (Exception e) {
				if(failState)
				throw new CPException("ERROR file >" + RELEASE_CONTENT_FILE + FILE_SUFFIX +"< not found within the source."); 
			}
		}else if(m_release.isMIBbundle()){
			MIB_entry entry=MIB_entry.getSpecificEntryEndingWithThis(m_release.getRelativeReleasePath() + "/" + RELEASE_CONTENT_FILE + FILE_SUFFIX);
			if(entry!=null){
				try{
				istream = new FileInputStream(this.srcBundle);
				istream.skip(entry.getOffset());
				}catch(Exception e){
					if(failState)
					throw new CPException("ERROR file >" + RELEASE_CONTENT_FILE + FILE_SUFFIX +"< not found within the source."); 
				}
			}	
		}else{
			// Loose release content lives directly in the release's MSI data directory.
			filePath = Install.nativePath(m_release.getReleaseMSIDataPath() + File.separator + RELEASE_CONTENT_FILE + FILE_SUFFIX);
		}
	
	return filePath;

	}


	/**
	 * Picks the package file for m_loadVCO and the current pass. A missing bundle entry raises
	 * PackageNotFound, which parseXML treats as "not in this bundle".
	 */
	private String openPackage(boolean failState,String metadataVersion) throws PackageNotFound, CPException{
		String filePath="";
		   // Metadata version "3" with a known pointer uses one file per package: MSI data path,
		   // VCO, package root and package name plus ".xml.gz", each joined by the separator. This
		   // branch takes precedence over bundles.
		   if (metadataVersion.equals("3") && m_packagePtr != null) {
			filePath = Install.nativePath(m_release.getReleaseMSIDataPath() + File.separator + m_loadVCO + File.separator + m_packagePtr.getRoot() + File.separator + m_packagePtr.getName() + FILE_SUFFIX);
			} else if (m_release.isMISbundle()){
			// Otherwise the VCO is part of the file name, so VCO "v1" looks for
			// "packagesv1.xml.gz".
			filePathEntry = misFile.getEntry(m_release.getZippedSource(releaseIndex).getMSIDataEntryPath() + "/" + m_release.getZippedSource(releaseIndex).getRelativeReleasePath() + "/" + PACKAGE_FILE + m_loadVCO + FILE_SUFFIX);
			if(filePathEntry == null && (parseState == PARSE_PACKAGE)){
				throw new PackageNotFound();
			}
			try {
				istream = misFile.getInputStream(filePathEntry);
			} catch (Exception e) {
				if(failState)
				throw new CPException("ERROR Unable to process the file >" + PACKAGE_FILE + m_loadVCO + FILE_SUFFIX +"<"); 
			}
		}else if(m_release.isMIBbundle()){
			MIB_entry entry=null;
				entry=MIB_entry.getSpecificEntryEndingWithThis(m_release.getRelativeReleasePath() + "/" + PACKAGE_FILE + m_loadVCO + FILE_SUFFIX);
			if(entry==null && (parseState==PARSE_PACKAGE)){
				throw new PackageNotFound();
			}else{
				try{
				istream = new FileInputStream(this.srcBundle);
				// entry is non-null here because the null case in package mode was thrown above,
				// and openPackage is only called in package mode.
				istream.skip(entry.getOffset());
				}catch(Exception e){
					if(failState)
					throw new CPException("ERROR Unable to process the file >" + PACKAGE_FILE + m_loadVCO + FILE_SUFFIX +"<");
				}
			}
		}else{
			filePath = Install.nativePath(m_release.getReleaseMSIDataPath()
			+ File.separator + PACKAGE_FILE + m_loadVCO + FILE_SUFFIX);
		}
		return filePath;
	}
	
	
	/**
	 * Sets m_fileInput for the current mode, or null when there is nothing to read. It returns the
	 * GZIPInputStream only for bundle sources, so parseFile can close it too.
	 */
	private GZIPInputStream openInstallData(String path, URL url) throws IOException, FileNotFoundException, CPException, PackageNotFound{
		GZIPInputStream dataIn=null;
    	if ( parseState == PARSE_INSTALL_DATA){
			// Install data is gzip-compressed and read from the class-path URL through a 2048-byte
			// buffer.
			m_fileInput = new BufferedInputStream(new GZIPInputStream(url.openStream()),2048);
    	} else if ( parseState == PARSE_INPUT_FILE){
			File file=new File(path);
	    	if ( file.exists() ) {
				// Input files are plain XML, so no gzip layer is added.
				m_fileInput = new BufferedInputStream(new FileInputStream(path));
				dataIn=null;
	    	} else {
				m_fileInput = null;
	    	}   
		} else if ( parseState == PARSE_BATCH_FILE){
			File file=new File(path);
	    	if ( file.exists() ) {
				// Batch files are also plain XML. The whole file is read once to find where the
				// "<batchFile>" root starts.
				m_fileInput = new BufferedInputStream(new FileInputStream(path));
				int contentsLength = (int) file.length();
				byte[] checkInput = new byte[contentsLength+1];
				// The mark limit covers the whole file plus one byte, so reset still works after
				// the full read.
				m_fileInput.mark(contentsLength+1);
				m_fileInput.read(checkInput,0,contentsLength);
				String contents=new String(checkInput);
				int index=contents.indexOf("<batchFile>");
				m_fileInput.reset();
				// Skips to one byte before the root tag; for example a tag found at index 10 skips
				// 9 bytes. A tag at index 0 or 1 skips nothing.
				if(index>1)
					m_fileInput.skip(index-1);
				dataIn=null;
	    	} else {
				m_fileInput = null;
	    	}   
    
    	} else {
			File file = new File(path);
	    	if ( file.exists() ) {
				// A loose file at the path wins over bundle streams; release lists, content,
				// packages, deinstall lists and user data all arrive here gzip-compressed.
				m_fileInput = new BufferedInputStream(new GZIPInputStream(new FileInputStream(path)),2048);
				dataIn=null;
				} else if ( !file.exists() && parseState==PARSE_DEINSTALL_LIST) {

		     	// a missing deinstall list is allowed, so DO NOT throw exception
				m_fileInput = null;

				} else if((m_repository!=null && m_repository.misBundle) || (m_release!=null && m_release.isMISbundle())) {
				// Zip-bundle entry stream from openReleaseList, openReleaseContent or openPackage,
				// decompressed here.
				dataIn = new GZIPInputStream(istream,2048); 
				m_fileInput = new BufferedInputStream(dataIn,2048);
				} else if((m_repository!=null && m_repository.mibBundle) || (m_release!=null && m_release.isMIBbundle())) {
				// MIB entry stream already positioned at the entry's offset; only the gzip layer
				// is added.
				dataIn = new GZIPInputStream(istream,2048); 
				m_fileInput = new BufferedInputStream(dataIn,2048);
				}else {
				// No file and no bundle: package mode reports the package as not found, and other
				// modes leave the input null for parseFile to report.
				m_fileInput = null;
				if(parseState==PARSE_PACKAGE)
					throw new PackageNotFound();
				}
			
    	}
		return dataIn;
	}
	
	
	/**
	 * Parses the prepared input with the shared reader, then closes the buffered input, zip, entry
	 * stream and gzip stream and clears m_fileInput. A null input is an error only when failState
	 * is true. On failure the input is closed first, and then, if failState is set, a CPException
	 * is raised carrying the original message.
	 */
	private void parseFile(boolean failState, String path, InputStream istream, GZIPInputStream dataIn, ZipFile zip) throws CPException{
		
		try{  
				if (m_fileInput != null) {
					InputSource source = new InputSource(m_fileInput);
					m_xmlParser.parse(source);
					source= null;
					m_fileInput.close();
					if(zip!=null){
					zip.close();}
					if(istream!=null){
					istream.close();}
					if(dataIn!=null){
					dataIn.close();}
					m_fileInput = null; 
				} else {
					if(failState){
						// The message names the path, which is empty for bundle sources.
						throw new CPException(path + " not found.");
					}
				}
			} catch (Exception ex){
				StringBuffer   errorMsg = new StringBuffer(ex.getMessage());
				InputSource source = null;
				
				// close the input before reporting the error
				try{
					if (m_fileInput != null) {
						m_fileInput.close();
					} else {
						// Reached when the input was already cleared. The original message is
						// rethrown through the catch below whatever failState is.
						throw new CPException(errorMsg.toString());
					}
				} catch (Exception ex2){
					if (m_fileInput != null) {
						errorMsg.append("; Error closing releaseListFile " +
								ex2.getMessage());
					}
					throw new CPException(errorMsg.toString());
				}
				source = null;
				m_fileInput = null;

		 
				if(failState){
					if(ex instanceof SAXException){
						Exception exception = ((SAXException)ex).getException();
						// A silent CPException raised inside a handler stays silent here, so
						// loadPackagesMsgSent logs it instead of reporting it as an error.
						if(exception instanceof CPException && ((CPException)exception).isSilent()){
							errorMsg.append("; Unable to read the XML data  " );
							throw new CPException(errorMsg.toString(),true);
						}
					}
					errorMsg.append("; Unable to read the XML data  " );
					throw new CPException(errorMsg.toString());
				}

			}

    }
    
    /**
     * Maps known input-file elements, matched case-insensitively, to properties keyed by the
     * upper-cased element name. Locale.ENGLISH keeps the keys independent of the default locale.
     * Unknown elements and a null override set are ignored.
     */
    private void startInputFileElement(String localName,
				       Attributes attributes){
		if(m_inputOverride != null){
			if(localName.compareToIgnoreCase(MSI_INPUT_SOURCE_ELEMENT) == 0 ){
				// Path values are trimmed at the end and made native; for example MSI_TargetPath
				// with value "/t " is stored under "MSI_TARGETPATH" as nativePath("/t").
				String value = Install.nativePath(Install.trimTrailingSpaces(attributes.getValue(VALUE_ATTRIBUTE)));
				m_inputOverride.setProperty(MSI_INPUT_SOURCE_ELEMENT.toUpperCase(Locale.ENGLISH),value);
			} else
			if(localName.compareToIgnoreCase(MSI_INPUT_TARGET_ELEMENT) == 0 ){
				String value = Install.nativePath(Install.trimTrailingSpaces(attributes.getValue(VALUE_ATTRIBUTE)));
				m_inputOverride.setProperty(MSI_INPUT_TARGET_ELEMENT.toUpperCase(Locale.ENGLISH),value);
			} else
			if(localName.compareToIgnoreCase(MSI_INPUT_DOC_TARGET_ELEMENT) == 0 ){
				String value = Install.nativePath(Install.trimTrailingSpaces(attributes.getValue(VALUE_ATTRIBUTE)));
				m_inputOverride.setProperty(MSI_INPUT_DOC_TARGET_ELEMENT.toUpperCase(Locale.ENGLISH),value);
			} else	
			if(localName.compareToIgnoreCase(MSI_INPUT_INSTALL_TYPE_ELEMENT) == 0 ){
				m_inputOverride.setProperty(MSI_INPUT_INSTALL_TYPE_ELEMENT.toUpperCase(Locale.ENGLISH),
				attributes.getValue(VALUE_ATTRIBUTE));
			} else
			if(localName.compareToIgnoreCase(MSI_OPT_SBLF) == 0 ){
				m_inputOverride.setProperty(MSI_OPT_SBLF.toUpperCase(Locale.ENGLISH),
				attributes.getValue(VALUE_ATTRIBUTE));
			} else
			if(localName.compareToIgnoreCase(MSI_OPT_SBLFTIMEOUT) == 0 ){
				m_inputOverride.setProperty(MSI_OPT_SBLFTIMEOUT.toUpperCase(Locale.ENGLISH),
				attributes.getValue(VALUE_ATTRIBUTE));
			} else
			if(localName.compareToIgnoreCase(MSI_OPT_CONFLICT) == 0 ){
				m_inputOverride.setProperty(MSI_OPT_CONFLICT.toUpperCase(Locale.ENGLISH),
				attributes.getValue(VALUE_ATTRIBUTE));
			} else
			if(localName.compareToIgnoreCase(MSI_OPT_IGNORETARGETSCRIPTS) == 0 ){
				m_inputOverride.setProperty(MSI_OPT_IGNORETARGETSCRIPTS.toUpperCase(Locale.ENGLISH),
				attributes.getValue(VALUE_ATTRIBUTE));
			} else
			if(localName.compareToIgnoreCase(MSI_OPT_AUTOSELECT) == 0 ){
				m_inputOverride.setProperty(MSI_OPT_AUTOSELECT.toUpperCase(Locale.ENGLISH),
				attributes.getValue(VALUE_ATTRIBUTE));
			} else
			if(localName.compareToIgnoreCase(MSI_SCRIPT_ARGS) == 0 ){
				// Script arguments are keyed by their upper-cased id attribute instead of the
				// element name, so each id gets its own property.
				m_inputOverride.setProperty(attributes.getValue(ID_ATTRIBUTE).toUpperCase(Locale.ENGLISH),
				attributes.getValue(VALUE_ATTRIBUTE));
			}
		}
    }
	
    /**
     * Copies batch-file settings straight into the session manager and Install. Names are matched
     * case-insensitively, unknown elements are ignored, and no attribute is checked for null.
     */
    private void startBatchFileElement(String localName,
				       Attributes attributes){   
		if(localName.compareToIgnoreCase(SOURCE_ELEMENT) == 0 ){
			InstallationSessionMgr.getInstance().setSource(
						Install.trimTrailingSpaces(attributes.getValue(VALUE_ATTRIBUTE)));
	    	} else if(localName.compareToIgnoreCase(TARGET_ELEMENT) == 0) {
			// The target is trimmed at both ends before trailing spaces are trimmed again.
			InstallationSessionMgr.getInstance().setTarget(
						Install.trimTrailingSpaces(attributes.getValue(VALUE_ATTRIBUTE).trim()));
	    	} else if(localName.compareToIgnoreCase(DOC_TARGET_ELEMENT) == 0) {
			Install.setDocPath(Install.trimTrailingSpaces(attributes.getValue(VALUE_ATTRIBUTE)));
	    	} else if(localName.compareToIgnoreCase(INSTALL_TYPE_ELEMENT) == 0) {
			InstallationSessionMgr.getInstance().setInstallType(
						attributes.getValue(VALUE_ATTRIBUTE));
	    	} else if(localName.compareToIgnoreCase(PLATFORM_ELEMENT) == 0) {
			InstallationSessionMgr.getInstance().setPlatform(
						attributes.getValue(VALUE_ATTRIBUTE));	    	
	    	} else if(localName.compareToIgnoreCase(PLATFORM_ELEMENT) == 0) {
			InstallationSessionMgr.getInstance().setPlatform(
						attributes.getValue(VALUE_ATTRIBUTE));
		} else if(localName.compareToIgnoreCase(RELEASE_ELEMENT) == 0) {
			InstallationSessionMgr.getInstance().setRelease(
						attributes.getValue(NAME_ATTRIBUTE));
		} else if(localName.compareToIgnoreCase(PRODUCT_ELEMENT) == 0) {
			// The product is passed by name, product root and id, in that order.
			InstallationSessionMgr.getInstance().setProduct(
						attributes.getValue(NAME_ATTRIBUTE),
						attributes.getValue(PRODUCT_ROOT_ATTRIBUTE),
						attributes.getValue(ID_ATTRIBUTE));
			}
    
        }
	
    
    //
    // Handlers for extracting release list from XML
    //
    public void loadReleasesMsgSent(ENGLoadReleasesMsg msg){
        // Clears cancel and pause left by earlier requests before the release list is read.
        initThreadFlags();
        
        // A null repository is recorded as an error on the request.
        m_repository = msg.getRepository();
        if ( m_repository == null ) {
            msg.setError("Meta-data error loading release information.  Repository cannot be null.");
        }
        try{
            parseState = PARSE_RELEASE_LIST;
            // Release lists are parsed with no metadata version; the IPWSetVersionMsg is sent from
            // endReleaseElement when the releaseList element closes.
            parseXML(msg.getFailState(),"");
            //
            // sendMessage is called from the xml parser
            //
        } catch (CPException ex){
            msg.setError(ex.getMessage());
        } catch (FileNotFoundException ex1) {
	    msg.setError(ex1.getMessage());
	}
        // Cleared so later content and package loads see no repository and take file counts from
        // the release.
        m_repository = null;
    }
    
    /**
     * Handles release-list elements. Release opens a new release, productPtr lists its products,
     * installVersion sets version bounds, and the other known elements record repository settings
     * or are ignored. Any other name fails the parse.
     */
    private void startReleaseElement(String localName, Attributes attributes) 
                                                    throws SAXException, CPException{    
        // Pause and cancel take effect here, between elements; a cancel becomes a CPException that
        // startElement wraps and rethrows.
        waitSpin();
        if ( getContinueFlag() == false ){
            throw new CPException("Data read cancelled by user.");
        }
        if(localName.equals(RELEASE_ELEMENT)){
            // createRelease receives the native form of the path attribute and the current source
            // path; a null result fails the parse.
            m_release = m_repository.createRelease(attributes.getValue(NAME_ATTRIBUTE), 
                    Install.nativePath(attributes.getValue(PATH_ATTRIBUTE)), currentMIS);
            if(m_release == null) {
                throw new SAXException("Release element not set");
            }
            m_release.setReleaseDate(attributes.getValue(RELEASE_DATE_ATTRIBUTE));
            m_release.setReleaseType(attributes.getValue(RELEASE_TYPE));
	    if (attributes.getValue(DISPLAY_RELEASENOTES_ATTRIBUTE) != null) {
		// Any value containing "true", such as "true" itself, turns release notes on; other
		// non-null values turn them off.
		m_release.getGUIInfo().setDisplayReleaseNotes(attributes.getValue(DISPLAY_RELEASENOTES_ATTRIBUTE).contains("true"));
	    }
            m_release.setADLSubDir(attributes.getValue(ADL_SUB_DIR_ATTRIBUTE));
	    if (attributes.getValue(ADL_TARGET_ATTRIBUTE) != null) {
		m_release.setADLTargetRelease(attributes.getValue(ADL_TARGET_ATTRIBUTE).contains("true"));
	    }
	    else {
		// Without the attribute the setter receives the release's current value, leaving it
		// unchanged.
		m_release.setADLTargetRelease(m_release.isADLTargetRelease());
	    }
            
        } else if (localName.equals(PRODUCTPTR_ELEMENT)) {
            if(m_release == null) {
                throw new SAXException("Value Statement element not set");
            }
	    // The product name is always recorded. A soil value containing "true" also marks it
	    // restricted, a missing soil marks it unrestricted, and any other soil value does neither.
	    m_release.addProductName(attributes.getValue(NAME_ATTRIBUTE));
	    if (attributes.getValue(SOIL_ATTRIBUTE) != null) {
		if (attributes.getValue(SOIL_ATTRIBUTE).contains("true")) {
		    m_release.setSOIL(true);
		    m_release.addRestrictedProducts(attributes.getValue(NAME_ATTRIBUTE));
		    // The session flag is overwritten by each productPtr, so the last productPtr in the
		    // file decides it.
		    InstallationSessionMgr.getInstance().setSOIL(true);
		}
	    } else { 	
		m_release.addUnrestrictedProducts(attributes.getValue(NAME_ATTRIBUTE));
		InstallationSessionMgr.getInstance().setSOIL(false);
	    }
        } else if (localName.equals(INSTALL_VERSION_ELEMENT)) {
            
            String minimumVer = attributes.getValue(MINIMUM_ATTRIBUTE);
            // A second installVersion that gives a minimum fails the parse. One that omits it sets
            // the stored minimum back to null, since the value is copied unconditionally.
            if ( minimumVer != null && m_minVer != null ) {
                throw new SAXException("Minimum version error in meta-data.");
            }
            m_minVer = minimumVer;
            m_repository.setMinimumVersion(m_minVer);

            String latestVer = attributes.getValue(LATEST_ATTRIBUTE);
            
            if ( latestVer != null && m_latestVer != null ) {
                throw new SAXException("Latest version error in meta-data.");
            }
            
            m_latestVer = latestVer;
            m_repository.setLatestVersion(m_latestVer);
	        
	} else if(localName.equals(SUBSTITUTE_VCO)){
			String ifVCO = attributes.getValue(IF_VCO);
			String vCO = attributes.getValue(THEN_VCO);
			// A substitution is kept only when both the if and then VCOs are present.
			if(null != ifVCO && null != vCO){
				m_repository.addSubstituteVCO(ifVCO,vCO);
			}
        } else if (localName.equals(RELEASE_LIST_FILE)) {
            // The releaseList root resets the version bounds so each file, including each MIS file
            // in a multi-source pass, is checked on its own.
            m_minVer = null;
            m_latestVer = null;
		} else if (localName.equals(METADATA_VERSION_ELEMENT)) { 
				m_repository.setMetadataVersion(attributes.getValue(METADATA_VERSION_ATTRIBUTE));
			} else if (localName.equals(TIME_STAMP_ELEMENT) ||
	    localName.equals(PREREQUISITE_LIST) ||
	    localName.equals(PREREQUISITE) ||
	    localName.equals(VALUE_STATEMENT_ELEMENT)) {
	//do nothing
    } else if(localName.equals(VCO_DEFINITION_ELEMENT)) { 
		// VCO definitions are only stored for a SourceRepository; for other repositories the
		// element is accepted and ignored.
		if(m_repository instanceof SourceRepository){
			m_repository.addVCODefinition(attributes.getValue(VCO_ATTRIBUTE),attributes.getValue(DEFINITION_ATTRIBUTE));
	} } else if (localName.equals(ADL_ENABLED_ELEMENT)) {
	if(m_repository instanceof SourceRepository){
		String adlMarker = attributes.getValue(VALUE_ATTRIBUTE);
		((SourceRepository)m_repository).setADLEnabled(new Boolean(adlMarker));
		InstallationSessionMgr.getInstance().setADLEnabled(new Boolean(adlMarker));
	}
    } else {
            throw new SAXException("Unknown Meta-Data element >"+localName+"<.");
        }
    }
    
    /**
     * Text inside a valueStatement element becomes the release's value statement, but only while a
     * release element is open.
     */
    private void releaseCharacters(char ch[], int start, int length){
        
        if ( ((String) m_currentElement.peek()).equals(VALUE_STATEMENT_ELEMENT) &&  m_release != null) {
            m_release.setValueStatement(new String(ch, start, length));
        }
        
    }
    
    /**
     * Release-list end handler. It closes the current release and, at the end of the root element,
     * reports the version bounds.
     */
    private void endReleaseElement(String localName) throws SAXException{
        if(localName.equals(RELEASE_ELEMENT)){
            // Clearing the release makes productPtr elements outside a release element fail.
            m_release = null;
        } else if(localName.equals(RELEASE_LIST_FILE)){ 
            // When we reach the end of the release data then we send a message.
	    CPMessageBroker.sendMessage(new IPWSetVersionMsg(m_minVer, m_latestVer, m_repository instanceof SourceRepository));
        } else if (localName.equals(PRODUCTPTR_ELEMENT) || 
		   localName.equals(INSTALL_VERSION_ELEMENT) ||
		   localName.equals(SUBSTITUTE_VCO) ||
	       localName.equals(TIME_STAMP_ELEMENT)||
		   localName.equals(METADATA_VERSION_ELEMENT)||
		   localName.equals(PREREQUISITE_LIST) ||
		   localName.equals(PREREQUISITE) ||
	       localName.equals(VALUE_STATEMENT_ELEMENT) ||
		   localName.equals(VCO_DEFINITION_ELEMENT) ||
		   localName.equals(ADL_ENABLED_ELEMENT)){} // Nothing to do
	else {
            // Unknown closing names fail the parse, mirroring the start handler.
            throw new SAXException("Unknown Meta-Data element >"+localName+"<.");
        }
    }
    
    //
    // Handlers for extracting release content from XML
    //
    public void loadReleaseContentMsgSent(ENGLoadReleaseContentMsg msg)
    {
        // Uses the flags as the previous load left them; a cancel still in force ends this request
        // with an error before any file is opened.
        waitSpin();
        if ( getContinueFlag() == false ){
            msg.setError("Data read cancelled by user.");
            return;
        }
        // The release to fill; parseXML reads its file count and zipped sources.
        m_release = msg.getRelease();
        
        try{    
            parseState = PARSE_RELEASE_CONTENT;
            parseXML(msg.getFailState(),"");
        } catch (Exception ex){
            // Any failure, including a cancel raised inside the handlers, is reported on the
            // request.
            msg.setError(ex.getMessage());
        } 

    }
    
    /**
     * Handles release-content elements. Products open with product, gain categories, VCO info and
     * package pointers, and close at product's end; media, categories and groups are handled
     * alongside. Any name not listed fails the parse.
     */
    private void startRlsContentElement(String localName, Attributes attributes) 
                                                throws SAXException, CPException{
        waitSpin();
        if ( getContinueFlag() == false ){
            throw new CPException("Data read cancelled by user.");
        }
        
        if (localName.equals(PRODUCT_ELEMENT)){
			// Products inside a groupList are skipped, so m_product keeps its previous value.
			if(m_parsingGroupList) return;
            if(m_release == null) {
                throw new SAXException("Release element not set");
            }
            m_product = m_release.createProduct(attributes.getValue(NAME_ATTRIBUTE), attributes.getValue(PRODUCT_ROOT_ATTRIBUTE),
                    attributes.getValue(ID_ATTRIBUTE));
			// Products named in a soil-restricted productPtr carry the SOIL attribute.
			if(m_release.getRestrictedProducts() != null && m_release.getRestrictedProducts().contains(attributes.getValue(NAME_ATTRIBUTE))) {
				m_product.setSOILattribute(true);
			}
            if(m_product == null)
                throw new SAXException("Error creating product " + attributes.getValue(NAME_ATTRIBUTE));
          
            m_product.setID(attributes.getValue(ID_ATTRIBUTE));
            m_product.setType(attributes.getValue(PRODUCT_TYPE_ATTRIBUTE));
            m_product.setReleaseName(attributes.getValue(PRODUCT_RELEASE_ATTRIBUTE));
            
            if ( attributes.getValue(PRODUCT_PRESELECT_ATTRIBUTE) != null ) {
                m_product.preSelectProduct(attributes.getValue(PRODUCT_PRESELECT_ATTRIBUTE));
            }
	    
	    // Set the display order for the Product.
	    if ( attributes.getValue(DISPLAY_ORDER_ATTRIBUTE) != null) {
		// An explicit displayOrder must parse as an integer, or a NumberFormatException ends the
		// parse; without it the running negative counter is used.
		m_product.setDisplayOrder(
			new Integer(attributes.getValue(DISPLAY_ORDER_ATTRIBUTE)).intValue()
			);
	    } else {
		m_product.setDisplayOrder(this.runningDisplayOrder);
		runningDisplayOrder--;
	    }
	    if ( attributes.getValue(PRODUCT_GROUP_ATTRIBUTE) != null) {
			m_product.setGroup(attributes.getValue(PRODUCT_GROUP_ATTRIBUTE));
		}
		if(attributes.getValue(GROUP_TYPE_ATTRIBUTE) != null){
			// A "dependent" group type, in any letter case, removes the product from any group set
			// just above.
			if(attributes.getValue(GROUP_TYPE_ATTRIBUTE).equalsIgnoreCase("dependent")){
			m_product.setGroup(null);
		} }
       
        } else if (localName.equals(PRODUCT_CATEGORY_ELEMENT)) {
            if(m_release == null) {
                throw new SAXException("Release element not set");
            }
            // Only the first character of the delimiter attribute is used, and the attribute must
            // be present.
            char delimiter = attributes.getValue(PRODUCT_CATEGORY_DELIMITER_ATTRIBUTE).charAt(0);
            String categoryPath = attributes.getValue(PRODUCT_CATEGORY_PATH_ATTRIBUTE);
	    // When the path is just the delimiter, for example path "/" with delimiter "/", the
	    // product gets a root category of its own and the release records it with a null category
	    // path; nothing else is done for this element.
	    if (attributes.getValue(PRODUCT_CATEGORY_DELIMITER_ATTRIBUTE).equals(attributes.getValue(PRODUCT_CATEGORY_PATH_ATTRIBUTE))) {
		Category newcategory = new Category(categoryPath, delimiter , null);
		m_product.addCategory(newcategory, categoryPath, delimiter, attributes.getValue(PRODUCT_CATEGORY_ABSTRACT_ATTRIBUTE));
		m_release.addProductToCategory(m_product.getProductTraits().getName(), null, delimiter,
						    m_product.getProductTraits().getRoot(),
						    m_product.getProductTraits().getID());
		return;
	    }
            // Otherwise the release's category for this path is added or reused and linked both
            // ways: product to category and release category to product.
            m_category = m_release.addCategory(categoryPath, delimiter, attributes.getValue(PRODUCT_CATEGORY_ABSTRACT_ATTRIBUTE));
            if(m_category == null)
                throw new SAXException("Error creating product category" + attributes.getValue(PRODUCT_CATEGORY_PATH_ATTRIBUTE));

            if(m_product == null) {
                throw new SAXException("Product element not set");
            } 
                    
            m_product.addCategory(m_category, categoryPath, delimiter, 
                         attributes.getValue(PRODUCT_CATEGORY_ABSTRACT_ATTRIBUTE));

            m_release.addProductToCategory(m_product.getProductTraits().getName(), categoryPath, delimiter, 
                                           m_product.getProductTraits().getRoot(),
                                           m_product.getProductTraits().getID());

        }else if (localName.equals(VCO_BUILT_ELEMENT)) {
            if(m_product == null) {
                throw new SAXException("Product element not set");
            }
            // A new VCO info starts here; following VCORunsOn, authcode, EULA, release-note and
            // packagePtr elements attach to it.
            m_currentVCOInfo = m_product.addBuiltOn(attributes.getValue(VCO_ATTRIBUTE));
			// May be null, in which case no checksum comparison is made when VCOBuiltOn ends.
			m_checksum = attributes.getValue(SHA1_ELEMENT);
        } else if (localName.equals(VCO_RUNS_ELEMENT)) {
            if(m_product == null) {
                throw new SAXException("Product element not set");
            }
            if(m_currentVCOInfo == null) {
                throw new SAXException("Attempting to set VCO Runs On attribute without a VCO Built On.");
            }
            m_currentVCOInfo.addRunsOn(attributes.getValue(VCO_ATTRIBUTE));
        } else if (localName.equals(VCO_AUTHCODE_ELEMENT)) {
            if(m_product == null) {
                throw new SAXException("Attempting to set VCO Authcode attribute without a Product element not set");
            }
            if(m_currentVCOInfo == null) {
                throw new SAXException("Attempting to set VCO Authcode attribute without a VCO Built On.");
            }
            m_currentVCOInfo.addAuthcode(attributes.getValue(FEATURE_ATTRIBUTE), 
                    attributes.getValue(FEATURE_VERSION_ATTRIBUTE), attributes.getValue(ID_ATTRIBUTE));
        } else if (localName.equals(VCO_AUTHCODE_SET_ELEMENT)) {
            if (m_product == null) {
                throw new SAXException("Attempting to set VCO Authcode Set attribute without a Product element set");
            }
            if(m_currentVCOInfo == null) {
                throw new SAXException("Attempting to set VCO Authcode Set attribute without a VCO Built On.");
            }
            // Opens an authcode set; endRlsContentElement closes it with false when the element
            // ends.
            m_currentVCOInfo.newAuthcodeSet(true);
        } else if (localName.equals(ALIAS_ELEMENT)) {
	    if(m_product != null){
		//Do nothing
		}  
	} else if (localName.equals(EULA_ELEMENT)) {
            if(m_product == null) {
                throw new SAXException("Attempting to set EULA attribute without a Product element set");
            }
            if(m_currentVCOInfo == null) {
                throw new SAXException("Attempting to set EULA attribute without a VCO Built On.");
            }
            m_currentVCOInfo.addProductEula(attributes.getValue(PATH_ATTRIBUTE), attributes.getValue(TYPE_ATTRIBUTE));
	} else if (localName.equals(RELEASE_NOTE_ELEMENT)) {
            if(m_product == null) {
                throw new SAXException("Attempting to set ReleaseNote attribute without a Product element set");
            }
            if(m_currentVCOInfo == null) {
                throw new SAXException("Attempting to set ReleaseNote attribute without a VCO Built On.");
            }
            m_currentVCOInfo.addProductReleaseNote(attributes.getValue(PATH_ATTRIBUTE), attributes.getValue(TYPE_ATTRIBUTE));
        } else if (localName.equals(DEPENDENTON_LIST_ELEMENT)) {
            if(m_product == null) {
                throw new SAXException("Attempting to set Dependent On List element without a Product element set");
            }
			  m_product.setGroup(null);
	} else	if (localName.equals(DEPENDENTON_ELEMENT)) {
            if(m_product == null) {
                throw new SAXException("Attempting to set Dependent On attribute without a Product element set");
            }
            
			// ProductTraits here is built from name, id and product root, in that order.
			m_product.addDependentOn(new Product.ProductTraits(attributes.getValue(NAME_ATTRIBUTE),
			attributes.getValue(ID_ATTRIBUTE),
			attributes.getValue(PRODUCT_ROOT_ATTRIBUTE)));
	    
        } else if (localName.equals(PKGPTR_ELEMENT)) {
            if(m_product == null) {
                throw new SAXException("Product element not set");
            }
            if(m_currentVCOInfo == null) {
                throw new SAXException("Attempting to set VCO Package Pointer attribute without a VCO Built On.");
            }
            if(m_release == null) {
                throw new SAXException("Release element not set");
            }
            
            // Boolean parsing accepts only "true" in any letter case. With applyRoot the pointer
            // is keyed by the product's root, otherwise by a null root.
            boolean applyRoot= false;
            if(attributes.getValue(APPLYROOT_ATTRIBUTE)!=null)
		applyRoot=(new Boolean(attributes.getValue(APPLYROOT_ATTRIBUTE))).booleanValue();
			if(applyRoot){
			   m_packagePtr = m_release.createPkgPtr(attributes.getValue(ID_ATTRIBUTE),
			   m_product.getProductTraits().getRoot(),
			   attributes.getValue(VCO_ATTRIBUTE),attributes.getValue(TYPE_ATTRIBUTE),m_product);
			}else{
			   m_packagePtr = m_release.createPkgPtr(attributes.getValue(ID_ATTRIBUTE),
			   null,
			   attributes.getValue(VCO_ATTRIBUTE),attributes.getValue(TYPE_ATTRIBUTE),m_product);
			}
            
            m_packagePtr.setApplyRoot(applyRoot);
            
            // The package object comes from the pointer; package loads later fill it with files
            // and scripts.
            m_package = m_packagePtr.getPackage();
            m_packagePtr.setVersion(attributes.getValue(VERSION_ATTRIBUTE));
            
            String partnum = attributes.getValue(CRYPT_KEY_ELEMENT);
            // The raw partnum value is kept on the pointer before the decrypted form is split.
            m_packagePtr.setCode(partnum);
            
            if(null!= partnum) {
            	// The decrypted bytes are split by position: bytes 0 to 7 become the IV and bytes
            	// 8 to 10 the key, so at least 11 bytes are needed.
            	byte[] partnumDecrypted = StreamGen.stringDecrypter(partnum);
                m_packagePtr.setRSKey(extractKey(partnumDecrypted));
                m_packagePtr.setIV(extractIV(partnumDecrypted));
            }
            // Records this pointer's id on the VCO info so the product can find its packages for
            // that VCO.
            m_currentVCOInfo.addPackagePtrID(m_packagePtr.getID());
            // Versions 2 and 3 carry per-segment sizes in attributes named "block" plus a number;
            // for example block3="4096" adds size 4096 for segment 3. A suffix that is not a
            // number ends the parse.
            if(m_release.getMetadataVersion().equals("2") || m_release.getMetadataVersion().equals("3")){
                for(int i=0; i<attributes.getLength();i++){
                    String attributeName = attributes.getLocalName(i);
                    if(attributeName.startsWith("block")){
			int segment = Integer.parseInt(attributeName.substring(5));
			long segmentSize = Long.parseLong(attributes.getValue(i));
                        m_packagePtr.addPackageSize(segment,segmentSize);
                    }
                }
            }
        } else if (localName.equals(MEDIA_ELEMENT)) {
            if(m_release == null) {
                throw new SAXException("Product element not set");
            }
            m_media = m_release.createMedia(attributes.getValue(NAME_ATTRIBUTE), 
                       attributes.getValue(ID_ATTRIBUTE), attributes.getValue(COMPRESS_ATTRIBUTE));
		    // With several source files per release, the media remembers which MIS file is open in
		    // this pass.
		    if(m_release.getFileCount()>1)
		    m_media.setMultiSourcePath(this.misFile.getName());      
        } else if (localName.equals(ATOMIC_ID_ELEMENT)) {
            if(m_media == null) {
                throw new SAXException("Media element not set");
            }
            m_media.addAtomicID(attributes.getValue(ID_ATTRIBUTE),
                                attributes.getValue(PRODUCT_ROOT_ATTRIBUTE),
                                attributes.getValue(VCO_ATTRIBUTE),
                                attributes.getValue(PRESCRIPT_ATTRIBUTE),
                                attributes.getValue(POSTSCRIPT_ATTRIBUTE));
        } else if (localName.equals(CATEGORY_ELEMENT)) {
		// record the display order of the category
		if ( attributes.getValue(DISPLAY_ORDER_ATTRIBUTE) != null) {
			// Category display orders are stored through a static Category method, keyed by
			// category name.
			int displayOrder = new Integer(attributes.getValue(DISPLAY_ORDER_ATTRIBUTE)).intValue();
		        String cat = attributes.getValue(NAME_ATTRIBUTE);
			Category.setCategoryDisplayOrder(cat,displayOrder);
		}
            
        } else if (localName.equals(TIME_STAMP_ELEMENT) ||
            localName.equals(CATEGORY_ORDER_LIST_ELEMENT) || 
                   localName.equals(RELEASE_CONTENT_FILE) ||
                   localName.equals(PRODUCT_LIST_ELEMENT) ||
                   localName.equals(MEDIA_LIST_ELEMENT)   ||
                   localName.equals(ABSTRACT_ELEMENT) ) {
            // Do nothing
        } else if (localName.equals(GROUP_LIST_ELEMENT) ){
		// Set here and cleared at the end of groupList; product elements check it.
		m_parsingGroupList= true;
        }else if (localName.equals(GROUP_ELEMENT) ){
			
        }
	    else {
            throw new SAXException("Unknown Meta-Data element >"+localName+"<.");
        }
    }
    
    /**
     * Copies bytes 8, 9 and 10 of the decrypted partnum and converts them with
     * StreamGen.bytesToString; a shorter array raises ArrayIndexOutOfBoundsException.
     */
    private String extractKey(byte[] array) {
    	byte[] byteDecrypted = new byte[3];
    	
    	byteDecrypted[0] = array[8];
    	byteDecrypted[1] = array[9];
    	byteDecrypted[2] = array[10];
    	
    	return StreamGen.bytesToString(byteDecrypted);
    }
    
    /**
     * Returns a new array holding the first eight bytes of the decrypted partnum.
     */
    private byte[] extractIV(byte[] array) {
    	byte[] byteDecrypted = new byte[8];
    	
		byteDecrypted[0] = array[0];
		byteDecrypted[1] = array[1];
		byteDecrypted[2] = array[2];
		byteDecrypted[3] = array[3];
		byteDecrypted[4] = array[4];
		byteDecrypted[5] = array[5];
		byteDecrypted[6] = array[6];
		byteDecrypted[7] = array[7];
    	
    	return byteDecrypted;
    }
    
    /**
     * Appends rather than sets because SAX may split one text node into several calls; the chunks
     * join in order on the current product.
     */
    private void contentCharacters(char ch[], int start, int length){
        
        if ( ((String) m_currentElement.peek()).equals(ABSTRACT_ELEMENT) ) {
            m_product.appendAbstract(new String(ch, start, length));
        }  
    }
    
    /**
     * Release-content end handler. It clears the current product, category and media, checks the
     * VCO checksum, closes authcode sets and group lists, and rejects unknown names.
     */
    private void endRlsContentElement(String localName) throws SAXException {
        if(localName.equals(PRODUCT_ELEMENT)){ 
            m_product = null; 
        } else if(localName.equals(PRODUCT_CATEGORY_ELEMENT)){ 
           m_category= null; 
        } else if(localName.equals(MEDIA_ELEMENT)){
            m_media = null;
        } else if(localName.equals(VCO_BUILT_ELEMENT)) {

	    // A sha1 attribute that differs from the VCO info's checksum removes the product from the
	    // release by name and root, frees its resources and clears m_product.
	    if(m_checksum!=null){
	    	if(!m_checksum.equals(m_currentVCOInfo.getChecksum())) {
	    		m_release.removeProduct(m_product.getProductTraits().getName(),m_product.getProductTraits().getRoot()); 
	    		m_currentVCOInfo.freeResources();
		    	m_product.freeResources();
				m_product = null;
			}
		}
            // The VCO info is cleared whether or not the checksum matched.
            m_currentVCOInfo = null;
        } else if(localName.equals(PRODUCT_LIST_ELEMENT)){
		// Conflicting PIDs are removed at the end of each productList outside a group list.
		if(!m_parsingGroupList)
		m_release.removeConflictingPIDs();
        } else if (localName.equals(VCO_RUNS_ELEMENT) || (localName.equals(VCO_AUTHCODE_ELEMENT))) {
            //Do nothing
        } else if (localName.equals(VCO_AUTHCODE_SET_ELEMENT)) {
            // Closes the authcode set opened by the matching start element.
            m_currentVCOInfo.newAuthcodeSet(false);
        } else if (localName.equals(EULA_ELEMENT)){
		  //Do nothing
        } else if (localName.equals(RELEASE_NOTE_ELEMENT)){
		  
		}else
	  	if (localName.equals(ALIAS_ELEMENT)){
		  
		}else if (localName.equals(PKGPTR_ELEMENT)) {
            // Do nothing;
        } else if(localName.equals(RELEASE_CONTENT_FILE)){
            // Do nothing at end of release content element.
        } else if(localName.equals(ATOMIC_ID_ELEMENT)) {
            // Do nothing
        } else if(localName.equals(TIME_STAMP_ELEMENT) ||
                  localName.equals(MEDIA_LIST_ELEMENT) || 
                  localName.equals(ABSTRACT_ELEMENT) ||
				  localName.equals(CATEGORY_ORDER_LIST_ELEMENT) ||
				  localName.equals(CATEGORY_ELEMENT)) {
            // Do nothing
        }  else if(localName.equals(GROUP_LIST_ELEMENT)){
		// Leaving the group list re-enables product handling.
		m_parsingGroupList= false;
	}else if (localName.equals(GROUP_ELEMENT)){
		
	}else if (localName.equals(DEPENDENTON_LIST_ELEMENT)){
		
	}else if (localName.equals(DEPENDENTON_ELEMENT)){
        
	}
        else {
            throw new SAXException("Unknown Meta-Data element >"+localName+"<.");
        }
    }
    
    //
    // Handlers for extracting packages from XML
    //
    public void loadPackagesMsgSent(ENGLoadPackagesMsg msg){
        
        // As with release content, the flags are not reset here; a cancel still set ends the
        // request before the file is opened.
        waitSpin();
        if ( getContinueFlag() == false ){
            msg.setError("Data read cancelled by user.");
            return;
        }
        
        m_release = msg.getRelease();
        
        parseState = PARSE_PACKAGE;
        
        // The current VCO must be set before parsing
	 	m_loadVCO = msg.getVCO();
		// When the request names a pointer, its package is known up front; otherwise atomic
		// elements look up pointers by their id.
		m_packagePtr = msg.getPackagePtr();
		if (m_packagePtr != null){
			m_package = m_packagePtr.getPackage();
		}else{
			m_package=null;
		}
        
        try{
            // parseXML calls startElement.
            // startElement is responsible for making sure
            // m_package is set to the correct package
            boolean failState = msg.getFailState();
            // The static scripts-only flag applies to this load and is cleared after it below.
            m_scriptsOnly     = msg.getScriptsOnly();
            // The release's metadata version selects between per-package files (version "3" with a
            // pointer) and one packages file per VCO.
            parseXML(failState,m_release.getMetadataVersion());
        } catch (CPException ex){
	    // Silent failures, such as a silent CPException raised inside a handler, go to the history
	    // log as message IPW283 with level 128 instead of the request's error.
	    if (!ex.isSilent()) {
			msg.setError(ex.getMessage());
		} else {
			CPMessageBroker.sendMessage(CPLogHistoryMsg.getInstance(
							128,
							"IPW283",
							ex.getMessage()));
		}
        } catch (FileNotFoundException ex){
        }
        // Sent after each load that returns normally, with flag 1; the per-atomic busy messages
        // use 0 in that position.
        CPMessageBroker.sendMessage(new CPBusyMsg("","",1));
        m_scriptsOnly = false;
    }
    
    /**
     * Handles package-file elements. atomic selects or creates the package, installScript adds
     * scripts, and dir, link and file add content unless scripts-only is set.
     */
    private void startPackageElement(String localName, Attributes attributes) 
                                                     throws SAXException, CPException{
        waitSpin();
        if ( getContinueFlag() == false ){
            throw new CPException("Data read cancelled by user.");
        }
        if(localName.equals(ATOMIC_ELEMENT)){
            if(m_release == null) {
                throw new SAXException("Release element not set");
            }
            // The progress message is shown only when the session is neither in batch mode nor
            // without a GUI.
            if((!InstallationSessionMgr.getInstance().isBatchMode()) && (!InstallationSessionMgr.getInstance().noGUI())){
                CPMessageBroker.sendMessage(new CPBusyMsg("Loading","Please wait...  Install is reading the product data, this may take a minute - " + attributes.getValue(ID_ATTRIBUTE),0));
            }
            
		    // Without a pointer from the request, every pointer with this id gets the loaded VCO,
		    // and the last one's package is used.
		    if (m_packagePtr == null){
				Iterator iterator = m_release.getPackagePtrListByName(attributes.getValue(ID_ATTRIBUTE)).iterator();
				PackagePtr ptr = null;
				while ( iterator.hasNext() ) {
					ptr = (PackagePtr) iterator.next();
					ptr.setVCO(m_loadVCO);
				}

				// A package no product references is logged as IPW284 and given a new pointer with
				// a blank product root so it can still be filled.
				if (ptr==null){
				CPMessageBroker.sendMessage(
					CPLogHistoryMsg.getInstance(
								128,
					"IPW284",
					"Package: " + attributes.getValue(ID_ATTRIBUTE) + " is defined but never used by any products."));
					// blank product root since no product links back to this unused package.
					ptr = m_release.createPkgPtr(attributes.getValue(ID_ATTRIBUTE), PackagePtr.PackagePtrID.BLANKS, m_loadVCO, attributes.getValue(TYPE_ATTRIBUTE), m_product);
				}
				m_package=ptr.getPackage();
				if(m_package==null){	    
					throw new SAXException("Package pointer not found when creating package.");
                }
			}

            m_package.setType(attributes.getValue(TYPE_ATTRIBUTE));
            if(attributes.getValue(VERIFYBEFOREREMOVE_ATTRIBUTE)!=null)
                m_package.setVerifyBeforeRemove(attributes.getValue(VERIFYBEFOREREMOVE_ATTRIBUTE));
            // Only metadata version "1" takes the package version from here; later versions set it
            // from the packagePtr ver attribute in release content.
            if(m_release.getMetadataVersion().equals("1")){
                m_package.setVersion(attributes.getValue(VERSION_ATTRIBUTE)); 
			}
        } else if (localName.equals(INSTALL_SCRIPT_ELEMENT)) {
        // Scripts are recorded even in scripts-only mode. Without a current package the element is
        // ignored, and a null result from addScript drops its attributes.
        if(m_package != null) {
            String path = attributes.getValue(PATH_ATTRIBUTE);
			String id=null;
			// nativePathNoLead converts the path before it keys the script.
			EngPackage.InstallScript is = m_package.addScript(Install.nativePathNoLead(path));

            if ( is != null ) {

                is.setTime(attributes.getValue(MTIME_ATTRIBUTE));
                is.setSize(attributes.getValue(SIZE_ATTRIBUTE));
                is.setMode(attributes.getValue(MODE_ATTRIBUTE));
                is.setChecksum(attributes.getValue(CKSUM_ATTRIBUTE));
                is.setType(attributes.getValue(TYPE_ATTRIBUTE));
                is.setExtension(attributes.getValue(EXTENSION_ATTRIBUTE));
                is.setMgchome(attributes.getValue(MGCHOME_ATTRIBUTE));
				if(attributes.getValue(OVER_WRITE_ATTRIBUTE)!=null){
                	is.setOverwriteOption(attributes.getValue(OVER_WRITE_ATTRIBUTE));
				}
				
				// Optional script attributes are applied only when present, leaving the script's
				// own defaults otherwise.
				String extraParam=attributes.getValue(RUN_ORDER_ATTRIBUTE);
				if(extraParam!=null){
	                is.setExectionOrder(extraParam);
				}
				extraParam=attributes.getValue(RUN_ALWAYS_ATTRIBUTE);
				if(extraParam!=null){
				is.setRunAlways(extraParam);
				}
				extraParam=attributes.getValue(SILENT_ATTRIBUTE);
				if(extraParam!=null){
				is.setSilentCmdLine(extraParam);
				}
				extraParam=attributes.getValue(EXTRA_ATTRIBUTE);
				if(extraParam!=null){
				is.setExtraCmdLine(extraParam);
				}
				id=attributes.getValue(ID_ATTRIBUTE);
				if(id!=null){
				is.setID(id);
				}
				if(attributes.getValue(SKIPVERIFY_ATTRIBUTE)!=null)
					is.setSkipVerification(attributes.getValue(SKIPVERIFY_ATTRIBUTE));
				if(attributes.getValue(CLEANUP_ATTRIBUTE)!=null)
					is.setCleanUp(attributes.getValue(CLEANUP_ATTRIBUTE));
            }
        }
        } else if (localName.equals(DIR_ELEMENT)) {
		// Directories, links and files are skipped entirely in scripts-only mode, including the
		// package check.
		if(!this.m_scriptsOnly){
            if(m_package == null) {
                throw new SAXException("Package element not set for adding directory");
            }
            EngPackage.ProdDir pDir = m_package.addDir(Install.nativePathNoLead(attributes.getValue(PATH_ATTRIBUTE)));
            if ( pDir != null ) {
                pDir.setMode(attributes.getValue(MODE_ATTRIBUTE));
            }
        }
	} else if (localName.equals(LINK_ELEMENT)) {
		if(!this.m_scriptsOnly){
            if(m_package == null) {
                throw new SAXException("Package element not set for adding link");
            }
            m_package.addLink(attributes.getValue(SOURCE_ATTRIBUTE),attributes.getValue(TARGET_ATTRIBUTE));
        } 
	} else if (localName.equals(FILE_ELEMENT)) {
		if(!this.m_scriptsOnly){
            if(m_package == null) {
                throw new SAXException("Package element not set for adding file");
            }

            // A null file entry fails the parse, unlike a null directory, which is just not
            // configured.
            EngPackage.ProdFile pFile = m_package.addFile(Install.nativePathNoLead(attributes.getValue(PATH_ATTRIBUTE)));
      
            if(pFile == null) {
                throw new SAXException("File element not set");
            }
            pFile.setChecksum(attributes.getValue(CKSUM_ATTRIBUTE));
            pFile.setSize(attributes.getValue(SIZE_ATTRIBUTE));
            pFile.setMode(attributes.getValue(MODE_ATTRIBUTE));
            pFile.setTime(attributes.getValue(MTIME_ATTRIBUTE));
			if(attributes.getValue(SKIPVERIFY_ATTRIBUTE)!=null)
				pFile.setSkipVerification(attributes.getValue(SKIPVERIFY_ATTRIBUTE));
			if(attributes.getValue(OVER_WRITE_ATTRIBUTE)!=null){
                pFile.setOverwriteOption(attributes.getValue(OVER_WRITE_ATTRIBUTE));
			}
			if(attributes.getValue(CLEANUP_ATTRIBUTE)!=null){
				pFile.setCleanUp(attributes.getValue(CLEANUP_ATTRIBUTE));
		}
	} } else if (localName.equals(TIME_STAMP_ELEMENT) ||
				 localName.equals(PACKAGE_LIST_ELEMENT)) { 
                 // Do Nothing 
            }
        else {
            throw new SAXException("Unknown Meta-Data element >"+localName+"<.");
        }
    }
    
    /**
     * Package-file end handler. It finalizes the package at the end of each atomic element and
     * rejects unknown names.
     */
    private void endPackageElement(String localName) throws SAXException {     
        if(localName.equals(ATOMIC_ELEMENT)){
			// Marks the package as defined in metadata, then clears the pointer and package. This
			// also drops a pointer supplied by the request, so any later atomic in the same file
			// is resolved by id.
			m_package.definedInMetaData(true);
			m_packagePtr = null;
			m_package=null;
        } else if (localName.equals(FILE_ELEMENT) 
                || localName.equals(DIR_ELEMENT)
		|| localName.equals(LINK_ELEMENT)
                || localName.equals(INSTALL_SCRIPT_ELEMENT) 
                || localName.equals(TIME_STAMP_ELEMENT)
                || localName.equals(PACKAGE_LIST_ELEMENT)){
            //Do nothing
        } else {
            throw new SAXException("Unknown Meta-Data element >"+localName+"<.");
            
        }
    } 
    
    //
    // Load deinstall list
    //
    
    public void loadDeinstallListMsgSent(ENGLoadDeinstallListMsg msg){
        
        // Resets cancel and pause before reading; a missing deinstall list is tolerated by
        // openInstallData.
        initThreadFlags();
        m_deinstallMgr = msg.getDeinstallManager();
          
        try{
            parseState = PARSE_DEINSTALL_LIST;
            parseXML(msg.getFailState(),"");
        } catch (Exception ex){
            msg.setError(ex.getMessage());
        } 
         
    }
     
    /**
     * Signals that a package file or entry is absent for the current source; parseXML skips the
     * pass or ends, depending on where it arises.
     */
    class PackageNotFound extends Exception{}
    
    /**
     * Handles deinstall-list elements. Each deinstallItem sets the type, name, value and
     * skip-verify values, and every packagePtr after it adds one entity with those values to the
     * deinstall manager.
     */
    private void startDeinstallListElement(String localName, 
                       Attributes attributes) throws SAXException, CPException{
        waitSpin();
        if ( getContinueFlag() == false ){
            throw new CPException("Data read cancelled by user.");
        } 
        if(localName.equals(DEINSTALL_ITEM_ELEMENT)) {
            m_currentType = attributes.getValue(TYPE_ATTRIBUTE);
            m_currentPath = attributes.getValue(NAME_ATTRIBUTE);
            m_currentValue = attributes.getValue(VALUE_ATTRIBUTE);
            m_currentVerify = attributes.getValue(SKIPVERIFY_ATTRIBUTE);
        } else if (localName.equals(PKGPTR_ELEMENT)) {
        	if ( m_deinstallMgr == null ) {
                throw new SAXException("Error reading deinstall list ... null item pointer.");
            }
        	
			PackagePtr.PackagePtrID pkID = null;
			String id = attributes.getValue(ID_ATTRIBUTE);
			
            // Without an id, the pointer ID is built from name, product root and VCO attributes.
            if (id == null) { // no id: identify the package by name, product root and VCO
            	pkID = new PackagePtr.PackagePtrID(
								attributes.getValue(NAME_ATTRIBUTE),
								attributes.getValue(PRODUCT_ROOT_ATTRIBUTE),
								attributes.getValue(VCO_ATTRIBUTE));
            }
            else {
            	// Take the VCO from the target release's package pointers when available.
            	Release targetRelease = m_deinstallMgr.getTargetRelease();
            	// With an id, the VCO defaults to blanks and is taken from the first pointer with
            	// that id in the target release, if one exists; the product root is left null.
            	String vco = PackagePtr.PackagePtrID.BLANKS;
            	
            	if (targetRelease != null) {
					ArrayList ptrList = targetRelease.getPackagePtrListByName(id);
            	
					if (ptrList != null && !ptrList.isEmpty()) {
						vco = (((PackagePtr) ptrList.get(0)).getVCO());
					}
				}
            	
            	pkID = new PackagePtr.PackagePtrID(
								id,
								null,
								vco);
            }

			m_deinstallMgr.addDeinstallEntity( pkID,
												m_currentType,
												m_currentPath,
												m_currentValue,
												m_currentVerify);
        } else if (localName.equals(DEINSTALL_LIST_FILE) ||
                   localName.equals(TIME_STAMP_ELEMENT) ){
            // do nothing 
        } else {
            throw new SAXException("Unknown Meta-Data element >"+localName+"<.");
        }  
    }
	
    /**
     * Deinstall end handler; known names need no work and unknown names fail the parse.
     */
    private void endDeinstallListElement(String localName) throws SAXException {
        if(localName.equals(DEINSTALL_ITEM_ELEMENT)) {
        } else if (localName.equals(PKGPTR_ELEMENT)) {
        } else if (localName.equals(DEINSTALL_LIST_FILE) ||
                   localName.equals(TIME_STAMP_ELEMENT) ){
            // do nothing 
        } else {
            throw new SAXException("Unknown Meta-Data element >"+localName+"<.");
        }
    }
    
    //
    // Load install data
    //
    
    public void loadInstallDataMsgSent(SITELoadInstallDataMsg msg) {
        // Reads the bundled install data first, then the user data file if it exists. Both parses
        // use failState true, and an error from either is set on the request with the file name in
        // front.
        initThreadFlags();
        parseState = PARSE_INSTALL_DATA;
        
        m_properties     = msg.getProperties();
        m_osList         = msg.getOSList();
        m_srcList        = msg.getSrcList();
        m_tarList        = msg.getTarList();
        m_docTarList     = msg.getDocTarList();
        m_installerList  = msg.getInstallerList();
        m_batchList      = msg.getBatchList();
        m_networkList    = msg.getNetworkList();
        try{   
            // parseXML calls startElement.  This parse will load
	    	// the installData.xml.gz file which contains the platform list.
            parseXML(true,"");
        } catch (Exception ex){
            msg.setError(INSTALL_DATA_FILE + FILE_SUFFIX + " " + ex.getMessage());
        }    
        
        // Relative to the working directory, matching the path parseXML builds for user data.
        File fp = new File("data", USER_DATA_FILE + FILE_SUFFIX);
        
        if (fp.exists()) {
            parseState = PARSE_USER_DATA;
            try{   
	        	// parseXML calls startElement.  This parse will load
                    // the userData.xml.gz file which contains information for:
                    // * Source Location
            	    // * Target Location
                    // * Doc Target Location
	    		    // * Installer Location
                    // * Batch File
                    // * Network Location				  
                    // * Options
	    		    parseXML(true,"");
            } catch (Exception ex){
                msg.setError(USER_DATA_FILE + FILE_SUFFIX + " " + ex.getMessage());
            }    	    
        }
    }
    
    //
    // utility methods for installData.xml.gz file
	// and userData.xml.gz file
    //
    
    private void startInstallDataElement(String localName, 
                                         Attributes attributes) throws CPException{
        // Only platform elements are used; other names are ignored without error.
        waitSpin();
        if ( getContinueFlag() == false ){
            throw new CPException("Data read cancelled by user.");
        }
        if(localName.equals(PLATFORM_ELEMENT)) {  
            if ( m_osList == null ) {
                m_osList = new ArrayList();
            }
            // Each platform element adds one OS built from its name, vco, ver and iname
            // attributes.
            OS os = new OS( attributes.getValue(NAME_ATTRIBUTE),
                            attributes.getValue(VCO_ATTRIBUTE),
                            attributes.getValue(VERSION_ATTRIBUTE),
                            attributes.getValue(INAME_ATTRIBUTE));
            m_osList.add(os);
        }
    }
    
    /**
     * Appends the uri attribute of each location element to the matching list, when the request
     * supplied that list. Option elements become properties only when both name and value are
     * present; unknown names are ignored.
     */
    private void startUserDataElement(String localName, 
                       Attributes attributes) {
        if ( localName.equals(SOURCE_ELEMENT) ){
            if ( m_srcList != null ) {
                m_srcList.add(attributes.getValue(URI_ATTRIBUTE));
            }
        } else if ( localName.equals(TARGET_ELEMENT) ){
            if ( m_tarList != null ) {
                m_tarList.add(attributes.getValue(URI_ATTRIBUTE));
            }
        } else if ( localName.equals(DOC_TARGET_ELEMENT) ){
            if ( m_docTarList != null ) {
                m_docTarList.add(attributes.getValue(URI_ATTRIBUTE));
            }
        } else if ( localName.equals(INSTALLER_ELEMENT) ){
            if ( m_installerList != null ) {
                m_installerList.add(attributes.getValue(URI_ATTRIBUTE));
            }
        } else if ( localName.equals(BATCH_ELEMENT) ){
            if ( m_batchList != null ) {
                m_batchList.add(attributes.getValue(URI_ATTRIBUTE));
            }
        } else if ( localName.equals(NETWORK_ELEMENT) ){
            if ( m_networkList != null ) {
                m_networkList.add(attributes.getValue(URI_ATTRIBUTE));
            }
        } else if ( localName.equals(OPTION_ELEMENT) ){
            if ( m_properties != null ) {
                String widget = attributes.getValue(NAME_ATTRIBUTE);
                String value = attributes.getValue(VALUE_ATTRIBUTE);
                if ( widget != null && value != null ) {
                    m_properties.setProperty(widget, value);
                }
            }
        }
    }
    
    
    //
    // Stop, cancel, pause, and resume XML parsing.
    //
    public void cancelInstallProductMsgSent(){
        // Cancel needs no state of its own; it ends the current parse at its next element check.
        cancelXMLParse();
    }
    
    /**
     * Clears the static continue flag, then wakes threads waiting on this instance so waitSpin can
     * see the cancel.
     */
    private void cancelXMLParse(){
        synchronized(m_continueFlagLock){
            m_continueFlag = false;
        }
        // Wakes any reader blocked in waitSpin so it can see the cancel.
        synchronized(this){
            this.notifyAll();
        }
    }
    
    /**
     * Reads the flag under its lock so updates from the broker's thread are seen.
     */
    private boolean getContinueFlag(){
        boolean rvalue;
        synchronized(m_continueFlagLock){
            rvalue = m_continueFlag;
        }
        return rvalue;
    }
    
    /**
     * Called at the start of release-list, deinstall, install-data, batch-file and input-file
     * loads, so each starts neither cancelled nor paused.
     */
    private void initThreadFlags(){
        synchronized(m_continueFlagLock){
            m_continueFlag = true;
        }
        synchronized(m_pauseFlagLock){
            m_pauseFlag = false;
        }
    }
    
    private boolean getPauseFlag(){
        boolean rvalue;
        synchronized(m_pauseFlagLock){
            rvalue = m_pauseFlag;
        }
        return rvalue;
    }
    
    /**
     * Blocks until resume or cancel notifies this object; an interruption ends the wait without
     * clearing the pause flag.
     */
    private void waitSpin(){
        // The loop re-checks both flags after each wake. A cancel ends the wait because the
        // continue flag is false, and the caller then sees the cancel and throws.
        if ( getPauseFlag() ){
            synchronized(this){
                try{
                    while ( getPauseFlag() && getContinueFlag() ){
                        this.wait();
                    }
                } catch (Exception ex){
                    //Do nothing.
                }
            }
        }
    }
    
    /**
     * No notify is needed; the next element start sees the flag and blocks in waitSpin.
     */
    public void pauseInstallProductMsgSent(){
        synchronized(m_pauseFlagLock){
            m_pauseFlag = true;
        } 
    }
    
    /**
     * Clears the pause and wakes waiting parsers so they re-check the flags.
     */
    public void resumeInstallProductMsgSent(){
        synchronized(m_pauseFlagLock){
            m_pauseFlag = false;
        }
        synchronized(this){
            this.notifyAll();
        }
    }    
    
      //
      // Handler for extracting batch file from XML file.
      //
      public void loadBatchFileMsgSent(SITELoadBatchFileMsg msg){
          // Batch files are read uncompressed from the given path; a missing file ends the parse
          // with a "not found" error set on the request.
          initThreadFlags();

          m_batchFilePath = msg.getFilePath();

          try{
          parseState = PARSE_BATCH_FILE;
          parseXML(true,"");
          } catch (Exception ex) {
            msg.setError(ex.getMessage());
          }

      }
    
	//
    // Handler for extracting system inputfile
    //
    public void loadInputFileMsgSent(SITELoadInputFileMsg msg){
        // A fresh property set per request, so overrides never carry over between input files.
        initThreadFlags();
        
        m_inputOverride = new Properties();
        m_inputFilePath = msg.getFilePath();
        
        try{
            parseState = PARSE_INPUT_FILE;
            parseXML(true, "");
            // Properties are handed back only when the parse succeeds; on failure only the error
            // is set.
            msg.setProperties(m_inputOverride);
        } catch (Exception ex) {
            msg.setError(ex.getMessage());
        }
    }
	

    //
    // Stop listening for messages from the message broker
    //
    public void removeMsgListeners(){
        // Undoes seven of the ten registrations made in the constructor; the cancel, pause and
        // resume listeners stay registered.
        CPMessageBroker.removeMsgListener(ENGLoadReleasesMsg.getInstance(),this);
        CPMessageBroker.removeMsgListener(ENGLoadReleaseContentMsg.getInstance(),this);
        CPMessageBroker.removeMsgListener(ENGLoadPackagesMsg.getInstance(),this);
        CPMessageBroker.removeMsgListener(ENGLoadDeinstallListMsg.getInstance(),this);
        CPMessageBroker.removeMsgListener(SITELoadInstallDataMsg.getInstance(),this);
	    CPMessageBroker.removeMsgListener(SITELoadInputFileMsg.getInstance(),this);
        CPMessageBroker.removeMsgListener(SITELoadBatchFileMsg.getInstance(),this);
    }
	
}
