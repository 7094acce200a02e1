package com.raltetor.install.controlpanel.xml;

import com.raltetor.install.controlpanel.CPException;
import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.engine.InstallationSessionMgr;
import com.raltetor.install.controlpanel.engine.repository.Category;
import com.raltetor.install.controlpanel.engine.repository.EngPackage;
import com.raltetor.install.controlpanel.engine.repository.Media;
import com.raltetor.install.controlpanel.engine.repository.PackagePtr;
import com.raltetor.install.controlpanel.engine.repository.Product;
import com.raltetor.install.controlpanel.engine.repository.Release;
import com.raltetor.install.controlpanel.engine.repository.Repository;
import com.raltetor.install.controlpanel.engine.repository.ScriptDeinstallManager;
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
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Properties;
import java.util.Stack;
import java.util.zip.GZIPInputStream;

import javax.swing.JTextArea;

import org.apache.xerces.parsers.SAXParser;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * <p>The
 * <code>CPXMLparser</code>
 * class receives request messages to load meta-data files and it parses and
 * processes the data for use by the <i>Control Panel</i> engine.&nbsp;
 * </p>
 *
 */
public class CPXMLparser
    extends DefaultHandler
    implements ENGLoadReleasesMsg.Listener,
    IPWCancelInstallProductMsg.Listener,
    IPWPauseInstallProductMsg.Listener,
    IPWResumeInstallProductMsg.Listener,
    ENGLoadReleaseContentMsg.Listener,
    ENGLoadPackagesMsg.Listener,
    ENGLoadDeinstallListMsg.Listener,
    SITELoadInstallDataMsg.Listener,
    SITELoadInputFileMsg.Listener,
    SITELoadBatchFileMsg.Listener
{
    /**
     * Parsing release list file identifier
     */
    private static final int PARSE_RELEASE_LIST = 0;
    /**
     * Parsing release contents file identifier
     */
    private static final int PARSE_RELEASE_CONTENT = 1;
    /**
     * Parsing package file identifier
     */
    private static final int PARSE_PACKAGE = 2;
    /**
     * Parsing initial installation input file identifier
     */
    private static final int PARSE_INSTALL_DATA = 3;
    /**
     * Parsing deinstall list file identifier
     */
    private static final int PARSE_DEINSTALL_LIST = 4;
    /**
     * Parsing user-modified installation input file identifier
     */
    private static final int PARSE_USER_DATA = 5;
    /**
     * Parsing plain-text input options file identifier
     */
    private static final int PARSE_INPUT_FILE = 6;
    /**
     * Parsing plain-text batchFile file identifier
     */
    private static final int PARSE_BATCH_FILE = 7;

    /**
     * Identifies the type of file being parsed.
     */
    private int parseState = PARSE_RELEASE_LIST;

    /**
     * Repository root for searching for file installs.
     */
    private Repository m_repository = null;
    /**
     * Current release definition being processed.
     */
    private Release m_release = null;
    /**
     * Current product definition being processed.
     */
    private Product m_product = null;
    /**
     * Current product category definition being processed.
     */
    private Category m_category = null;
    /**
     * Current media definition being processed.
     */
    private Media m_media = null;
    /**
     * VCO of package to load into memory.
     */
    private String m_loadVCO = null;
    /**
     * Current package definition being processed.
     */
    private EngPackage m_package =
        null;
    /**
     * Current packagePtr definition being processed.
     */
    private PackagePtr m_packagePtr =
        null;
    /**
     * Current list of known operating system definitions.
     */
    private ArrayList m_osList = null;
    /**
     * Current list of authorized source sites.
     */
    private LinkedList m_srcList = null;
    /**
     * Current list of authorized target sites.
     */
    private LinkedList m_tarList = null;
    /**
     * Current lists of installers and batch files used before.
     */
    private LinkedList m_installerList = null;
    private LinkedList m_batchList = null;
    /**
     * Loaded properites for the current installation input options and settings.
     */
    private Properties m_properties = null;
    /**
     * Current VCO built on being processed.
     */
    private Product.VCOInfo m_currentVCOInfo =
        null;
    /**
     * Script de-installation manager to being initialized.
     */
    private ScriptDeinstallManager m_deinstallMgr =
        null;
    /**
     * Temporary deinstall list file storage attribute.
     */
    private String m_currentType = null;
    /**
     * Temporary deinstall list file storage attribute.
     */
    private String m_currentPath = null;
    /**
     * Temporary deinstall list file storage attribute.
     */
    private String m_currentValue = null;
    /**
     * The list of installation and repository options and settings which will
     * be overriden.
     */
    private Properties m_inputOverride = null;
    /**
     * Temporary storage space for plain text input file path.
     */
    private String m_inputFilePath = null;
    /**
     * Temporary storage space for plain text batchFile file path.
     */
    private String m_batchFilePath = null;

    /**
     * Flag to load only installation scripts during product loading.
     */
    private static boolean m_scriptsOnly = false;

    /**
     * Minimum install version read from the release list.
     */
    private String m_minVer = null;
    /**
     * Latest install version read from the release list.
     */
    private String m_latestVer = null;

    /**
     * XML parser reference.
     */
    private XMLReader m_xmlParser =
        null;
    /**
     * Current file being read for parsing.
     */
    private static BufferedInputStream m_fileInput =
        null;
    /**
     * Stack of current element being parsed.
     */
    private Stack m_currentElement =
        null;

    /**
     * The file suffix types for product definition files.
     */
    public static final String FILE_SUFFIX = ".xml.gz";

    /**
     * The release list file name for the XML parser
     */
    public static final String RELEASE_LIST_FILE = "releaseList";

    /**
     * The release content file name for the XML parser
     */
    public static final String RELEASE_CONTENT_FILE = "releaseContent";

    /**
     * The package file name for the XML parser
     */
    public static final String PACKAGE_FILE = "packages";

    /**
     * The initial installation data file name for the XML parser
     */
    public static final String INSTALL_DATA_FILE = "installData";

    /**
     * The user-modified installation input data file name for the XML parser
     */
    public static final String USER_DATA_FILE = "userData";

    /**
     * The script de-install list file name for the XML parser
     */
    public static final String DEINSTALL_LIST_FILE = "deinstallList";

    /**
     * The command line input / batch file name for the XML parser
     */
    public static final String BATCH_FILE = "batchFile";

    /**
     * Release XML element.
     */
    public static final String RELEASE_ELEMENT = "release";
    /**
     * Release valueStatement element
     */
    public static final String VALUE_STATEMENT_ELEMENT = "valueStatement";
    /**
     * Release productPtr element
     */
    public static final String PRODUCTPTR_ELEMENT = "productPtr";
    /**
     * Release installVersion element
     */
    public static final String INSTALL_VERSION_ELEMENT = "installVersion";
    /**
     * Release product element
     */
    public static final String PRODUCT_ELEMENT = "product";
    /**
     * Release productList element
     */
    public static final String PRODUCT_LIST_ELEMENT = "productList";
    /**
     * Release productCategory element
     */
    public static final String PRODUCT_CATEGORY_ELEMENT = "productCategory";
    /**
     * Release VCOBuiltOn element
     */
    public static final String VCO_BUILT_ELEMENT = "VCOBuiltOn";
    /**
     * Release product VCORunsOn element
     */
    public static final String VCO_RUNS_ELEMENT = "VCORunsOn";
    /**
     * Release product VCOAuthcode element
     */
    public static final String VCO_AUTHCODE_ELEMENT = "VCOAuthcode";
    /**
     * Release product VCOAuthcodeSet element
     */
    public static final String VCO_AUTHCODE_SET_ELEMENT = "VCOAuthcodeSet";
    /**
     * Release packagePtr element
     */
    public static final String PKGPTR_ELEMENT = "packagePtr";
    /**
     * Release mediaList element
     */
    public static final String MEDIA_LIST_ELEMENT = "mediaList";
    /**
     * Release media element
     */
    public static final String MEDIA_ELEMENT = "media";
    /**
     * Release atomicID element
     */
    public static final String ATOMIC_ID_ELEMENT = "atomicID";

    /**
     * The XML release atomic element for the Packages file and installData file
     */
    public static final String ATOMIC_ELEMENT = "atomic";

    /**
     * The XML release alias element for the releaseContent file
     */
    public static final String ALIAS_ELEMENT = "alias";

    /**
     * The file element of the Packages file
     */
    public static final String FILE_ELEMENT = "file";

    /**
     * The dir element of the Packages file
     */
    public static final String DIR_ELEMENT = "dir";

    /**
     * The link element of the Packages file
     */
    public static final String LINK_ELEMENT = "link";
    /**
     * The productAbstract element of the releaseContent file
     */
    public static final String ABSTRACT_ELEMENT = "productAbstract";

    /**
     * The XML release platformlist element for the installData file
     */
    public static final String PLATFORM_LIST_ELEMENT = "platformList";

    /**
     * The XML release platform element for the installData file
     */
    public static final String PLATFORM_ELEMENT = "platform";

    /**
     * The XML release packagelist element for the Packages file
     */
    public static final String PACKAGE_LIST_ELEMENT = "packageList";

    /**
     * The XML release persistentdata element for the installData file and
     * userData file
     */
    public static final String PERSISTENT_DATA_ELEMENT = "persistentData";

    /**
     * The installData source element
     */
    public static final String SOURCE_ELEMENT = "source";

    /**
     * The installData target element
     */
    public static final String TARGET_ELEMENT = "target";

    /**
     * The userData installer and batch elements
     */
    public static final String INSTALLER_ELEMENT = "installer";
    public static final String BATCH_ELEMENT = "batch";

    /**
     * The installData option element
     */
    public static final String OPTION_ELEMENT = "option";

    /**
     * The timestamp element of all of the data files
     */
    public static final String TIME_STAMP_ELEMENT = "timeStamp";

    /**
     * The Packages file installScript element.
     */
    public static final String INSTALL_SCRIPT_ELEMENT = "installScript";

    /**
     * The deinstallList data file "deinstallItem" element
     */
    public static final String DEINSTALL_ITEM_ELEMENT = "deinstallItem";

    /**
     * The releaseList data file "metadataVersion" element
     */
    public static final String METADATA_VERSION_ELEMENT = "metadataVersion";

    /**
     * Input file target path element
     */
    public static final String MSI_INPUT_TARGET_ELEMENT = "MSI_TargetPath";

    /**
     * Input file source path element
     */
    public static final String MSI_INPUT_SOURCE_ELEMENT = "MSI_SourcePath";
    /**
     * Input file license file selection option element
     */
    public static final String MSI_OPT_SBLF = "MSI_LicenseFileSelectionOption";
    /**
     * Input file conflict detection option element
     */
    public static final String MSI_OPT_CONFLICT = "MSI_ConflictDetectionOption";

    /**
     * Input file ignore target scripts option element
     */
    public static final String MSI_OPT_IGNORETARGETSCRIPTS = "MSI_IgnoreTargetScriptOption";
    /**
     * Input file auto select updates option element
     */
    public static final String MSI_OPT_AUTOSELECT = "MSI_AutoSelectUpdatesOption";
    /**
     * Input file script arguments element
     */
    public static final String MSI_SCRIPT_ARGS = "MSI_ScriptArgs";

      /**
       * VCO substitution element
       */
      public static final String SUBSTITUTE_VCO = "substituteVCO";

      /**
       * prerequisiteList element
       */
      public static final String PREREQUISITE_LIST = "prerequisiteList";
      /**
       * prerequisite element
       */
      public static final String PREREQUISITE = "prerequisite";

    /**
     * Value attribute of multiple elements
     */
    public static final String VALUE_ATTRIBUTE = "value";
    /**
     * Name attribute of multiple elements
     */
    public static final String NAME_ATTRIBUTE = "name";
    /**
     * ID attribute
     */
    public static final String ID_ATTRIBUTE = "id";
    /**
     * Release date attribute of release element
     */
    public static final String RELEASE_DATE_ATTRIBUTE = "releaseDate";
    /**
     * Path attribute of multiple elements
     */
    public static final String PATH_ATTRIBUTE = "path";
    /**
     * Type attribute of multiple elements
     */
    public static final String TYPE_ATTRIBUTE = "type";
    /**
     * Feature attribute of multiple elements
     */
    public static final String FEATURE_ATTRIBUTE = "feature";
    /**
     * Version attribute of multiple elements
     */
    public static final String FEATURE_VERSION_ATTRIBUTE = "version";
    /**
     * vco attribute of multiple elements
     */
    public static final String VCO_ATTRIBUTE = "vco";
    /**
     * Source attribute of multiple elements
     */
    public static final String SOURCE_ATTRIBUTE = "source";
    /**
     * Target attribute of multiple elements
     */
    public static final String TARGET_ATTRIBUTE = "target";
    /**
     * Checksum attribute of multiple elements
     */
    public static final String CKSUM_ATTRIBUTE = "cksum";
    /**
     * Size attribute of multiple elements
     */
    public static final String SIZE_ATTRIBUTE = "size";
    /**
     * Mode attribute of multiple elements
     */
    public static final String MODE_ATTRIBUTE = "mode";
    /**
     * Mtime attribute of multiple elements
     */
    public static final String MTIME_ATTRIBUTE = "mtime";
    /**
     * Version attribute of multiple elements
     */
    public static final String VERSION_ATTRIBUTE = "ver";
    /**
     * iName attribute of platform element of installData file
     */
    public static final String INAME_ATTRIBUTE = "iname";
    /**
     * Uri attribute of source and target elements of installData file
     */
    public static final String URI_ATTRIBUTE = "uri";
    /**
     * Minimum attribute of installVersion element
     */
    public static final String MINIMUM_ATTRIBUTE = "minimum";
    /**
     * Latest attribute of installVersion element
     */
    public static final String LATEST_ATTRIBUTE = "latest";
    /**
     * compress attribute of media element
     */
    public static final String COMPRESS_ATTRIBUTE = "compress";

    /**
     * productType attribute of product element
     */
    public static final String PRODUCT_TYPE_ATTRIBUTE = "productType";
    /**
     * Release attribute of product element
     */
    public static final String PRODUCT_RELEASE_ATTRIBUTE = "releaseName";
    /**
     * Product Category Path attribute of product release data element
     */
    public static final String PRODUCT_CATEGORY_PATH_ATTRIBUTE = "path";
    /**
     * Product Category Delimiter attribute of product release data element
     */
    public static final String PRODUCT_CATEGORY_DELIMITER_ATTRIBUTE =
        "delimiter";
    /**
     * Product Category Abstract attribute of product release data element
     */
    public static final String PRODUCT_CATEGORY_ABSTRACT_ATTRIBUTE =
        "abstract";
    /**
     * Extension attribute for the installScript
     */
    public static final String EXTENSION_ATTRIBUTE = "extension";
    /**
     * MGCHOME attribute for the installScript
     */
    public static final String MGCHOME_ATTRIBUTE = "mgchome";
    /**
     * Script execution order attribute
     */
    public static final String RUN_ORDER_ATTRIBUTE = "runOrder";

    /**
     * Script run always attribute
     */
    public static final String RUN_ALWAYS_ATTRIBUTE = "runAlways";

    /**
     * Version attribute on the metadataVersion element (meta-data version)
     */
    public static final String METADATA_VERSION_ATTRIBUTE = "version";

    /**
     * Script silent command line attribute
     */
    public static final String SILENT_ATTRIBUTE = "silent";

    /**
     * Script extra command line attribute
     */
    public static final String EXTRA_ATTRIBUTE = "extra";

    /**
     * Product root attribute of multiple elements
     */
    public static final String PRODUCT_ROOT_ATTRIBUTE = "productroot";

    /**
     * Apply product root boolean string of packagePtr element
     */
    public static final String APPLYROOT_ATTRIBUTE = "applyroot";

    /**
     * Pre-install script attribute of atomicID element
     */
    public static final String PRESCRIPT_ATTRIBUTE = "pre";

    /**
     * Post-install script attribute of atomicID element
     */
    public static final String POSTSCRIPT_ATTRIBUTE = "post";

      /**
       * If this vco is present replace with the attribute then_vco.
       */
      public static final String IF_VCO = "if_vco";
      /**
       * The vco to replace if if_vco is present.
       */
      public static final String THEN_VCO = "then_vco";

    /**
     * Define releaseType in release element in ReleaseList file
     */

    public static final String RELEASE_TYPE = "releaseType";

    /**
     * Block sizes allowed for package size
     */
    public static final ArrayList blockSizes = new ArrayList();
    static
    {
        // Allowed block sizes in bytes: 1 and the powers of two from 512 to 32768.
        blockSizes.add(new Integer(1));
        blockSizes.add(new Integer(512));
        blockSizes.add(new Integer(1024));
        blockSizes.add(new Integer(2048));
        blockSizes.add(new Integer(4096));
        blockSizes.add(new Integer(8192));
        blockSizes.add(new Integer(16384));
        blockSizes.add(new Integer(32768));
    }

    /**
     * Signals the XML Parser to stop reading data and exit with an InstallCancel
     * error.
     */
    private static boolean m_continueFlag = true;
    private static Object m_continueFlagLock = new Object();

    /**
     * Signals the XML Parser to wait until waiting for the pause flag to be
     * lowered.
     */
    private static boolean m_pauseFlag = true;
    private static Object m_pauseFlagLock = new Object();

    /*-----------------------------------------*/
    /* Public Methods
    /*-----------------------------------------*/
    /**
     * Default Constructor - Create and setup the XML parser
     */
    public CPXMLparser()
    {
        //Setup for the parser
        m_xmlParser = new SAXParser();
        // This class receives both content and errors. DefaultHandler ignores recoverable errors
        // and throws on fatal ones.
        m_xmlParser.setContentHandler(this);
        m_xmlParser.setErrorHandler(this);
        // Do not resolve external entities in the data files
        try
        {
            // External general and parameter entities are turned off so that the data files cannot
            // pull in other files. A parser that lacks these features keeps its defaults.
            m_xmlParser.setFeature("http://xml.org/sax/features/external-general-entities", false);
            m_xmlParser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        }
        catch (SAXException e)
        {
            // Parser does not support these features
        }
        // This stack holds the names of the open elements, innermost on top.
        m_currentElement = new Stack();

        //Setup for listeners
        CPMessageBroker.addMsgListener(ENGLoadReleasesMsg.getInstance(), this);
        CPMessageBroker.addMsgListener(ENGLoadReleaseContentMsg.getInstance(),
                                       this);
        CPMessageBroker.addMsgListener(ENGLoadPackagesMsg.getInstance(), this);
        CPMessageBroker.addMsgListener(ENGLoadDeinstallListMsg.getInstance(),
                                       this);
        CPMessageBroker.addMsgListener(SITELoadInstallDataMsg.getInstance(),
                                       this);
        CPMessageBroker.addMsgListener(IPWCancelInstallProductMsg.getInstance(),
                                       this);
        CPMessageBroker.addMsgListener(IPWPauseInstallProductMsg.getInstance(),
                                       this);
        CPMessageBroker.addMsgListener(IPWResumeInstallProductMsg.getInstance(),
                                       this);
        CPMessageBroker.addMsgListener(SITELoadInputFileMsg.getInstance(),
                                       this);
        CPMessageBroker.addMsgListener(SITELoadBatchFileMsg.getInstance(),
                                       this);
    }

    /**
     * Does anything required to be done before parsing  this is done in the
     * startXXX methods.
     */
    public void startDocument()
    {
      // Nothing to do
    }

    /**
     * Does anything required to be done after parsing this is done in the
     * endXXX methods
     */
    public void endDocument()
    {
        // The stream is closed when the document ends. parseXML closes it again after parse
        // returns.
        try
        {
            if (m_fileInput != null)
                m_fileInput.close();
        }
        catch (Exception e)
        {
            Install.msgout(6,
                           "CP0040",
                           new StringBuffer("File Close Error"),
                           new StringBuffer("Error closing data file."),
                           new JTextArea(new StringBuffer().append(
                "An error occurred while attempting to close the data file.\n\n" +
                "Details: ")
                                         .append(e.getMessage())
                                         .toString()));
        }
    }

    /**
     * When an element is started, determine what to do with it and what
     * attributes need to be read.
     *
     * @param uri the name space to the element
     * @param localName base name of element without the name space specification
     * @param qName qualified name of the element
     * @param attributes the list of attributes for this element
     */
    public void startElement(String uri,
                             String localName,
                             String qName,
                             Attributes attributes) throws SAXException
    {
        //Record the element being processed
        m_currentElement.push(localName);
        try
        {
            //Depending on the type of parsing we're doing .... it changes
            if (parseState == PARSE_RELEASE_LIST)
            {
                startReleaseElement(localName, attributes);
            }
            else if (parseState == PARSE_RELEASE_CONTENT)
            {
                startRlsContentElement(localName, attributes);
            }
            else if (parseState == PARSE_PACKAGE)
            {
                startPackageElement(localName, attributes);
            }
            else if (parseState == PARSE_DEINSTALL_LIST)
            {
                startDeinstallListElement(localName, attributes);
            }
            else if (parseState == PARSE_INSTALL_DATA)
            {
                startInstallDataElement(localName, attributes);
            }
            else if (parseState == PARSE_USER_DATA)
            {
                startUserDataElement(localName, attributes);
            }
            else if (parseState == PARSE_INPUT_FILE)
            {
                startInputFileElement(localName, attributes);
            }
            else if (parseState == PARSE_BATCH_FILE)
            {
                startBatchFileElement(localName, attributes);
            }
        }
        catch (SAXException e)
        {
            // Setting the cancel flag makes every later element check in this and other loads
            // abort until initThreadFlags resets it.
            cancelXMLParse(); //SAX Exception are immediately bubbled up, let outer context deal with it.
            throw e;
        }
        catch (CPException e)
        {
            // SAX handlers may only throw SAXException, so the CPException is wrapped. parseXML
            // unwraps it again to test isSilent.
            cancelXMLParse();
            //CP exceptions will be wrapped in a SAX exception.
            throw new SAXException(e);
        }
    }

    /**
     * Parses character header based on the parse type.  There are further div-
     * ergences of character handling depending on the level being character
     * parsed.
     *
     * @param ch  a character array with all of the characters for this elment
     * @param start position in array where data starts
     * @param length number of characters in this element
     *
     * @throws SAXException
     */
    public void characters(char[] ch,
                           int start,
                           int length) throws SAXException
    {
        // Only the release list and release content files carry text that is used; text in other
        // files is ignored.
        if (parseState == PARSE_RELEASE_LIST)
        {
            releaseCharacters(ch, start, length);
        }
        else if (parseState == PARSE_RELEASE_CONTENT)
        {
            contentCharacters(ch, start, length);
        }
    }

    /**
     * When the end of an element is encountered ... determine actions.
     *
     * @param uri the name space to the element
     * @param lName base name of element without the name space specification
     * @param qName qualified name of the element
     */
    public void endElement(String uri, String lName, String qName)
        throws SAXException
    {
        try
        {
            //Just a safety check ... to check that the end of the XML element was parsed.
            if (!lName.equals((String) m_currentElement.peek()))
                throw new SAXException("Error loading XML data!");
            //Depending on the type of parsing we're doing .... it changes
            if (parseState == PARSE_RELEASE_LIST)
            {
                endReleaseElement(lName);
            }
            else if (parseState == PARSE_RELEASE_CONTENT)
                endRlsContentElement(lName);
            else if (parseState == PARSE_PACKAGE)
                endPackageElement(lName);
            else if (parseState == PARSE_DEINSTALL_LIST)
                endDeinstallListElement(lName);
        }
        catch (SAXException e)
        {
            //SAX Exception are immediately bubbled up, let outer context deal with it.
            throw e;
        }
        //Remove from the element stack.
        m_currentElement.pop();
    }

    /**
     * <p>Common code for loading and parsing the XML data files.</p>
     *
     * @param   failState - whether or not to require file existence
     * @param   metadataVersion - meta-data version being loaded
     * @exception FileNotFoundException
     * @exception CPException
     */
    private void parseXML(boolean     failState,
                          String metadataVersion)
        throws CPException,
        FileNotFoundException
    {
        String fullFileName = "";
        URL fileURL = null;

        // Set up file and parser according to parsing requirements.
        if (parseState == PARSE_RELEASE_LIST)
        {
            fullFileName = Install.nativePath(m_repository.getMSIDataPath() +
                                              File.separator +
                                              RELEASE_LIST_FILE + FILE_SUFFIX);
        }
        else if (parseState == PARSE_RELEASE_CONTENT)
        {
            fullFileName = Install.nativePath(m_release.getReleaseMSIDataPath() +
                                              File.separator +
                                              RELEASE_CONTENT_FILE +
                                              FILE_SUFFIX);
        }
        else if (parseState == PARSE_PACKAGE)
        {
            // Metadata version 3 with a known pointer reads one file per package, laid out as
            // <release data>/<VCO>/<root>/<name>.xml.gz. For VCO "V", root "R" and name "P" that
            // gives .../V/R/P.xml.gz. All other versions read a single packages<VCO>.xml.gz per
            // VCO.
            if ( (metadataVersion.equals("3")) &&
                 (m_packagePtr != null))
                fullFileName = Install.nativePath(
                    m_release.getReleaseMSIDataPath() +
                    File.separator +
                    m_loadVCO +
                    File.separator +
                    m_packagePtr.getRoot() +
                    File.separator +
                    m_packagePtr.getName() +
                    FILE_SUFFIX);
            else
                fullFileName = Install.nativePath(
                    m_release.getReleaseMSIDataPath() +
                    File.separator +
                    PACKAGE_FILE +
                    m_loadVCO +
                    FILE_SUFFIX);
        }
        else if (parseState == PARSE_DEINSTALL_LIST)
        {
            fullFileName = Install.nativePath(m_deinstallMgr.getReleasePath() +
                                              File.separator +
                                              DEINSTALL_LIST_FILE +
                                              FILE_SUFFIX);
        }
        else if (parseState == PARSE_INSTALL_DATA)
        {
            fileURL = ClassLoader.getSystemResource(INSTALL_DATA_FILE +
                                                    FILE_SUFFIX);
        }
        else if (parseState == PARSE_USER_DATA)
        {
            fullFileName = Install.nativePath("data" +
                                              File.separator + USER_DATA_FILE +
                                              FILE_SUFFIX);
        }
        else if (parseState == PARSE_INPUT_FILE)
        {
            fullFileName = m_inputFilePath;
        }
        else if (parseState == PARSE_BATCH_FILE)
        {
            fullFileName = m_batchFilePath;
        }

        // Setup the parser to read the file.
        try
        {
            if (parseState == PARSE_INSTALL_DATA)
            {
                // installData is read as a gzipped resource found through the system class loader,
                // not from the file system.
                m_fileInput = new BufferedInputStream(new GZIPInputStream(
                    fileURL.openStream()), 2048);
            }
            else if ( (parseState == PARSE_INPUT_FILE) ||
                     (parseState == PARSE_BATCH_FILE))
            {
                // Input and batch files are plain XML and are read without GZIP.
                if ( (new File(fullFileName)).exists())
                {
                    m_fileInput = new BufferedInputStream(new FileInputStream(
                        fullFileName));
                    // a batch file saved by the batch tool is a script with its XML after it
                    if (parseState == PARSE_BATCH_FILE)
                        m_fileInput.skip(Math.max(0, new String(java.nio.file.Files.readAllBytes(new File(fullFileName).toPath()), "ISO-8859-1").indexOf("<" + BATCH_FILE + ">")));
                }
                else
                    m_fileInput = null;
            }
            else
            {
                if ( (new File(fullFileName)).exists())
                {
                    m_fileInput = new BufferedInputStream(new GZIPInputStream(new
                        FileInputStream(fullFileName)), 2048);
                }
                else
                {
                    m_fileInput = null;
                    if (parseState == PARSE_PACKAGE)
                    {
                        // A missing package file returns with no error, even when failState is
                        // set.
                        return;
                    }
                }
            }
        }
        catch (FileNotFoundException e)
        {
            if (failState)
                throw e;
        }
        catch (Exception e)
        {
            if (failState)
                throw new CPException("ERROR reading zip file! ... " +
                                      e.getMessage());
        }

        // Read the file using the parser
        try
        {
            if (m_fileInput != null)
            {
                InputSource source = new InputSource(m_fileInput);
                m_xmlParser.parse(source);
                // The field is cleared after a successful parse so that the next load starts with
                // no open stream.
                m_fileInput.close();
                m_fileInput = null;
            }
            else if (failState)
                throw new CPException("ERROR file >" + fullFileName + "< not found.");
        }
        catch (Exception e)
        {
            StringBuffer errMsg = new StringBuffer("Parse error >" + e.getMessage() + "<");
            try
            {
                m_fileInput.close();
            }
            catch (Exception err)
            {
                errMsg.append("; Error closing releaseListFile > " +
                              err.getMessage());
                throw new CPException(errMsg.toString());
            }
            m_fileInput = null;
            if (failState)
            {
                if (e instanceof SAXException)
                {
                    // A silent CPException thrown inside a handler reaches here wrapped in a
                    // SAXException. It is rethrown silent so that loadPackagesMsgSent logs it to
                    // the history instead of reporting an error.
                    Exception bubbleException = ( (SAXException) e).getException();
                    if ( (bubbleException instanceof CPException) &&
                        ( (CPException) bubbleException).isSilent())
                    {
                        errMsg.append("; Data read interrupt error > " +
                                      e.getMessage());
                        throw new CPException(errMsg.toString(), true);
                    }
                }
                errMsg.append("; Data read interrupt > " + e.getMessage());
                throw new CPException(errMsg.toString());
            }
        }
    }

      /**
       * Handles the processing of the start of an input file element.
       *
       * @param lName for element
       * @param attributes name:value pair attributes of the element
       */
      private void startInputFileElement(String lName,
                                         Attributes attributes)
      {
          // Overrides are stored under the upper-cased element name. Script arguments are stored
          // under their upper-cased id attribute. Element names match here regardless of case.
          if (m_inputOverride != null)
          {
              if (lName.compareToIgnoreCase(MSI_INPUT_SOURCE_ELEMENT) == 0)
                  m_inputOverride.setProperty(MSI_INPUT_SOURCE_ELEMENT.
                                              toUpperCase(),
                                              attributes.getValue(
                                                  VALUE_ATTRIBUTE));
              else if (lName.compareToIgnoreCase(MSI_INPUT_TARGET_ELEMENT) == 0)
                  m_inputOverride.setProperty(MSI_INPUT_TARGET_ELEMENT.
                                              toUpperCase(),
                                              attributes.getValue(
                                                  VALUE_ATTRIBUTE));
              else if (lName.compareToIgnoreCase(MSI_OPT_SBLF) == 0)
                  m_inputOverride.setProperty(MSI_OPT_SBLF.toUpperCase(),
                                              attributes.getValue(
                                                  VALUE_ATTRIBUTE));
              else if (lName.compareToIgnoreCase(MSI_OPT_CONFLICT) == 0)
                  m_inputOverride.setProperty(MSI_OPT_CONFLICT.toUpperCase(),
                                              attributes.getValue(
                                                  VALUE_ATTRIBUTE));
              else if (lName.compareToIgnoreCase(MSI_OPT_IGNORETARGETSCRIPTS) == 0)
                  m_inputOverride.setProperty(MSI_OPT_IGNORETARGETSCRIPTS.toUpperCase(),
                                              attributes.getValue(
                                                  VALUE_ATTRIBUTE));
              else if (lName.compareToIgnoreCase(MSI_OPT_AUTOSELECT) == 0)
                  m_inputOverride.setProperty(MSI_OPT_AUTOSELECT.toUpperCase(),
                                              attributes.getValue(
                                                  VALUE_ATTRIBUTE));
              else if (lName.compareToIgnoreCase(MSI_SCRIPT_ARGS) == 0)
                  m_inputOverride.setProperty(attributes.getValue(ID_ATTRIBUTE).
                                              toUpperCase(),
                                              attributes.getValue(
                                                  VALUE_ATTRIBUTE));
          }
      }

    /**
     * Handles the processing of the start of a batch file element.
     *
     * @param lName for element
     * @param attributes name:value pair attributes of the element
     */
    private void startBatchFileElement(String lName,
                                      Attributes attributes)
    {
        // Batch file element names match regardless of case, and each value goes straight into the
        // session manager.
        if (lName.compareToIgnoreCase(SOURCE_ELEMENT) == 0)
        {
            InstallationSessionMgr.getInstance().setSource(attributes.getValue(VALUE_ATTRIBUTE));
        }
        else if(lName.compareToIgnoreCase(TARGET_ELEMENT) == 0)
        {
            InstallationSessionMgr.getInstance().setTarget(attributes.getValue(VALUE_ATTRIBUTE));
        }
        else if(lName.compareToIgnoreCase(PLATFORM_ELEMENT) == 0)
        {
            InstallationSessionMgr.getInstance().setPlatform(attributes.getValue(VALUE_ATTRIBUTE));
        }
        else if(lName.compareToIgnoreCase(PLATFORM_ELEMENT) == 0)
        {
            InstallationSessionMgr.getInstance().setPlatform(attributes.getValue(VALUE_ATTRIBUTE));
        }
        else if(lName.compareToIgnoreCase(RELEASE_ELEMENT) == 0)
        {
            InstallationSessionMgr.getInstance().setRelease(attributes.getValue(NAME_ATTRIBUTE));
        }
        else if(lName.compareToIgnoreCase(PRODUCT_ELEMENT) == 0)
        {
            // The product root attribute is read by its literal name; it equals
            // PRODUCT_ROOT_ATTRIBUTE.
            InstallationSessionMgr.getInstance().setProduct(attributes.getValue(NAME_ATTRIBUTE),
                                                            attributes.getValue("productroot"),
                                                            attributes.getValue(ID_ATTRIBUTE));
        }
    }

    /**
     * Processes a request to read and parse the releaseList file
     *
     * @param m The ENG Load ReleaseList message that triggers the load
     * parsing.
     */
    public void loadReleasesMsgSent(ENGLoadReleasesMsg m)
    {
        // Cancel and pause are reset before the release list is read, so an earlier cancel does
        // not stop this load.
        initThreadFlags();
        //Get the repository for loading the data
        m_repository = m.getRepository();
        // Without a repository there is nowhere to create releases, so nothing is parsed.
        if (m_repository == null)
        {
            m.setError("Meta-data error loading release information.  " +
                       "Repository cannot be null.");
            return;
        }
        //Set the parsing state for interpreting this data file
        try
        {
            parseState = PARSE_RELEASE_LIST;
            parseXML(m.getFailState(), "");
        }
        catch (CPException e)
        {
            m.setError(e.getMessage());
        }
        catch (FileNotFoundException e)
        {
            m.setError(e.getMessage());
        }
        // The repository is held only for the length of this load.
        m_repository = null;
    }

    /**
     * Handles the processing of the start of a release element.
     *
     * @param lName for element
     * @param attributes name:value pair attributes of the element
     * @throws CPException
     */
    private void startReleaseElement(String lName,
                                     Attributes attributes) throws
        SAXException,
        CPException
    {
        //If there is a pause request, do the spin thing
        waitSpin();
        //If there is an abort request to bailout
        if (!getContinueFlag())
        {
            throw new CPException("Data read cancelled by user.");
        }
        //Handle Specific XML elements
        if (lName.equals(RELEASE_ELEMENT))
        {
            m_release = m_repository.createRelease(attributes.getValue(
                NAME_ATTRIBUTE),
                Install.nativePath(attributes.getValue(
                PATH_ATTRIBUTE)));
            // createRelease can return null, and the release's later elements cannot be attached
            // without it.
            if (m_release == null)
            {
                throw new SAXException("Release element not set");
            }
            m_release.setReleaseDate(attributes.getValue(RELEASE_DATE_ATTRIBUTE));
            m_release.setReleaseType(attributes.getValue(RELEASE_TYPE));
        }
        else if (lName.equals(PRODUCTPTR_ELEMENT))
        {
            // A productPtr is only valid inside a release element.
            if (m_release == null)
            {
                throw new SAXException("Value Statement element not set");
            }
            m_release.addProductName(attributes.getValue(NAME_ATTRIBUTE));
        }
        else if (lName.equals(INSTALL_VERSION_ELEMENT))
        {
            // Each version may only be given once
            String tempMinimum = attributes.getValue(MINIMUM_ATTRIBUTE);
            // minimum and latest may each be given at most once per releaseList. A second non-null
            // value is treated as malformed meta-data.
            if ( (tempMinimum != null) && (m_minVer != null))
                throw new SAXException("Minimum version error in meta-data.");
            m_minVer = tempMinimum;
            String tempLatest = attributes.getValue(LATEST_ATTRIBUTE);
            if ( (tempLatest != null) && (m_latestVer != null))
                throw new SAXException("Latest version error in meta-data.");
            m_latestVer = tempLatest;
        }
        else if (lName.equals(SUBSTITUTE_VCO))
        {
            String oldVCO = attributes.getValue(IF_VCO);
            String newVCO = attributes.getValue(THEN_VCO);
            // A substitution is recorded only when both VCOs are given.
            if (oldVCO != null && newVCO != null)
            {
                m_repository.addSubstituteVCO(oldVCO, newVCO);
            }
        }
        else if (lName.equals("releaseList"))
        {
            // Both versions are reset at the start of each releaseList so that a new load does not
            // trip the duplicate check.
            m_minVer = null;
            m_latestVer = null;
        }
        else if (lName.equals(METADATA_VERSION_ELEMENT))
        {
            m_repository.setMetadataVersion(attributes.getValue(
                METADATA_VERSION_ATTRIBUTE));
        }
        else if ( (lName.equals(TIME_STAMP_ELEMENT)) ||
                  (lName.equals(PREREQUISITE_LIST)) ||
                  (lName.equals(PREREQUISITE)) ||
                  (lName.equals(VALUE_STATEMENT_ELEMENT)))
            return;
        else
            throw new SAXException(
                "Unknown Meta-Data element >" + lName + "<.");
    }

    /**
     * Handles the processing of character data for a release element.
     *
     * @param ch character array
     * @param start position in array where data starts
     * @param length number of characters in this element
     */
    private void releaseCharacters(char[] ch, int start, int length)
    {
        // The value statement is taken only from text directly inside valueStatement, and only
        // while a release is open.
        if ( ( ( (String) m_currentElement.peek()).equals(
            VALUE_STATEMENT_ELEMENT)) && (m_release != null))
            m_release.setValueStatement(new String(ch, start, length));
    }

    /**
     * Handles the processing of the end of a release element.
     *
     * @param lName for element
     */
    private void endReleaseElement(String lName) throws SAXException
    {
        // Closing a release clears it, so any productPtr outside a release fails.
        if (lName.equals(RELEASE_ELEMENT))
            m_release = null;
        else if (lName.equals("releaseList"))
            CPMessageBroker.sendMessage(new IPWSetVersionMsg(m_minVer,
                m_latestVer));
        else if ( (lName.equals(PRODUCTPTR_ELEMENT)) ||
                 (lName.equals(INSTALL_VERSION_ELEMENT)) ||
                 (lName.equals(SUBSTITUTE_VCO)) ||
                 (lName.equals(TIME_STAMP_ELEMENT)) ||
                 (lName.equals(METADATA_VERSION_ELEMENT)) ||
                 (lName.equals(PREREQUISITE_LIST)) ||
                 (lName.equals(PREREQUISITE)) ||
                 (lName.equals(VALUE_STATEMENT_ELEMENT)))
            return;
        else
            throw new SAXException(
                "Unknown Meta-Data element >" + lName + "<.");
    }

    /**
     * Processes a request to read and parse the releaseContent file
     *
     * @param m The ENG Load ReleaseContent message that triggers the load
     * parsing.
     */
    public void loadReleaseContentMsgSent(ENGLoadReleaseContentMsg m)
    {
        //If there is a pause request, do the spin thing
        waitSpin();
        //Check for abort threads request
        if (!getContinueFlag())
        {
            m.setError("Data read cancelled by user.");
            // A cancel raised before this message arrives stops the load before any file is
            // opened.
            return;
        }
        //Get the release for loading the data
        m_release = m.getRelease();
        //Set the parsing state for interpreting this data file
        parseState = PARSE_RELEASE_CONTENT;
        try
        {
            parseXML(m.getFailState(), "");
        }
        catch (Exception e)
        {
            m.setError(e.getMessage());
        }
    }

    /**
     * Handles the processing of the start of a release content element.
     *
     * @param lName for element
     * @param attributes name:value pair attributes of the element
     * @throws CPException
     */
    private void startRlsContentElement(String lName,
                                        Attributes attributes) throws
        SAXException,
        CPException
    {
        //If there is a pause request, do the spin thing
        waitSpin();
        //If there is an abort request to bailout
        if (!getContinueFlag())
        {
            throw new CPException("Data read cancelled by user.");
        }
        if (lName.equals(PRODUCT_ELEMENT))
        {
            if (m_release == null)
            {
                throw new SAXException("Release element not set");
            }
            // Products are keyed by name, productroot and ID. A null result means the product
            // could not be created.
            m_product = m_release.createProduct(attributes.getValue(NAME_ATTRIBUTE),
                                                attributes.getValue("productroot"),
                                                attributes.getValue(ID_ATTRIBUTE));
            if (m_product == null)
            {
                throw new SAXException("Error creating product " +
                                       attributes.getValue(NAME_ATTRIBUTE));
            }
            m_product.setID(attributes.getValue(ID_ATTRIBUTE));
            m_product.setType(attributes.getValue(PRODUCT_TYPE_ATTRIBUTE));
            m_product.setReleaseName(attributes.getValue(PRODUCT_RELEASE_ATTRIBUTE));
        }
        else if (lName.equals(PRODUCT_CATEGORY_ELEMENT))
        {
            if (m_release == null)
            {
                throw new SAXException("Release element not set");
            }
            // The delimiter attribute must be present and non-empty; only its first character is
            // used.
            char categoryDelimiter =
                attributes.getValue(PRODUCT_CATEGORY_DELIMITER_ATTRIBUTE).charAt(0);
            String categoryPath =
                attributes.getValue(PRODUCT_CATEGORY_PATH_ATTRIBUTE);
            // When the delimiter equals the path, the element names the product itself rather than
            // a category. The product is then filed under a null category path.
            if (attributes.getValue(PRODUCT_CATEGORY_DELIMITER_ATTRIBUTE).
                equals(
                attributes.getValue(PRODUCT_CATEGORY_PATH_ATTRIBUTE)))
            {
                // This is the product name in the category
                Category productCategory = new
                    Category(categoryPath, categoryDelimiter, null);
                m_product.addCategory(productCategory);
                m_release.addProductToCategory(m_product.getProductTraits().
                                               getName(),
                                               null,
                                               categoryDelimiter,
                                               m_product.getProductTraits().getRoot(),
                                               m_product.getProductTraits().getID());
            }
            else
            {
                // A real category path is added to the release and linked to the product that is
                // currently open, so productCategory must appear inside a product element.
                m_category = m_release.addCategory(categoryPath,
                                                   categoryDelimiter,
                    attributes.getValue(PRODUCT_CATEGORY_ABSTRACT_ATTRIBUTE));
                if (m_category == null)
                    throw new SAXException(
                        "Error creating product category"
                        +
                        attributes.getValue(PRODUCT_CATEGORY_PATH_ATTRIBUTE));
                if (m_product == null)
                {
                    throw new SAXException("Product element not set");
                }
                m_product.addCategory(m_category);
                m_release.addProductToCategory(m_product.getProductTraits().
                        getName(),
                        categoryPath,
                        categoryDelimiter,
                        m_product.getProductTraits().getRoot(),
                        m_product.getProductTraits().getID());
            }
            return;
        }
        else if (lName.equals(VCO_BUILT_ELEMENT))
        {
            if (m_product == null)
            {
                throw new SAXException("Product element not set");
            }
            // The built-on info returned here stays current until its end tag, so runs-on,
            // authcode and packagePtr entries attach to it.
            m_currentVCOInfo = m_product.addBuiltOn(attributes.getValue(
                VCO_ATTRIBUTE));
        }
        else if (lName.equals(VCO_RUNS_ELEMENT))
        {
            if (m_product == null)
            {
                throw new SAXException("Product element not set");
            }
            // Runs-on, authcode and packagePtr entries require an open VCOBuiltOn.
            if (m_currentVCOInfo == null)
                throw new SAXException(
                    "Attempting to set VCO Runs On " +
                    "attribute without a VCO Built On.");
            m_currentVCOInfo.addRunsOn(attributes.getValue(VCO_ATTRIBUTE));
        }
        else if (lName.equals(VCO_AUTHCODE_ELEMENT))
        {
            if (m_product == null)
            {
                throw new SAXException(
                    "Attempting to set VCO Authcode " +
                    "attribute without a " +
                    "Product element not set");
            }
            if (m_currentVCOInfo == null)
                throw new SAXException(
                    "Attempting to set VCO Authcode " +
                    "attribute without a VCO Built On.");
            m_currentVCOInfo.addAuthcode(attributes.getValue(FEATURE_ATTRIBUTE),
                                         attributes.getValue(FEATURE_VERSION_ATTRIBUTE));
        }
        else if (lName.equals(VCO_AUTHCODE_SET_ELEMENT))
        {
            if (m_product == null)
            {
                throw new SAXException(
                    "Attempting to set VCO Authcode Set attribute " +
                    "without a Product element set");
            }
            if (m_currentVCOInfo == null)
                throw new SAXException(
                    "Attempting to set VCO Authcode Set attribute " +
                    "without a VCO Built On.");
            m_currentVCOInfo.newAuthcodeSet(true);
        }
        else if (lName.equals(ALIAS_ELEMENT))
        {
            // Alias elements are accepted inside a product but have no effect.
            if (m_product != null)
            {
                // Alias elements are accepted but not used
            }
        }
        else if (lName.equals(PKGPTR_ELEMENT))
        {
            if (m_product == null)
            {
                throw new SAXException("Product element not set");
            }
            if (m_currentVCOInfo == null)
                throw new SAXException("Attempting to set VCO Package " +
                                       "Pointer attribute without a " +
                                       "VCO Built On.");
            if (m_release == null)
            {
                throw new SAXException("Release element not set");
            }
            boolean applyProductRoot = false;
            // An absent applyroot means false. Otherwise only the string "true", ignoring case,
            // turns it on.
            if (attributes.getValue(APPLYROOT_ATTRIBUTE) != null)
            {
                Boolean value = new Boolean(attributes.
                                            getValue(APPLYROOT_ATTRIBUTE));
                applyProductRoot = value.booleanValue();
            }
            // When the product root applies, the pointer is keyed with the product's root;
            // otherwise the root is null.
            if (applyProductRoot)
            {
                m_packagePtr = m_release.createPkgPtr(
                    attributes.getValue(ID_ATTRIBUTE),
                    m_product.getProductTraits().getRoot(),
                    attributes.getValue(VCO_ATTRIBUTE));
            }
            else
                m_packagePtr =
                    m_release.createPkgPtr(attributes.getValue(
                    ID_ATTRIBUTE), null, attributes.getValue(VCO_ATTRIBUTE));
            m_packagePtr.setApplyRoot(applyProductRoot);
            m_package = m_packagePtr.getPackage();
            m_packagePtr.setVersion(attributes.getValue(VERSION_ATTRIBUTE));
            // The pointer's ID is recorded under the current built-on VCO so that the VCO knows
            // its packages.
            m_currentVCOInfo.addPackagePtrID(m_packagePtr.getID());
            /**
             * Handle the block sizes for metadata version two.
             * Also, get package sizes for metadata version 3 packagePtr
             */
            if ( (m_release.getMetadataVersion().equals("2")) ||
                (m_release.getMetadataVersion().equals("3")))
            {
                for (int i = 0; i < attributes.getLength(); i++)
                {
                    String attr = attributes.getLocalName(i);
                    if (attr.startsWith("block"))
                    {
                        // Block attributes are named "block" plus a size, for example
                        // block1024="30", which records 30 blocks of 1024 bytes. A suffix or value
                        // that is not a number throws NumberFormatException, which ends the parse
                        // and is reported through the catch in parseXML.
                        int    blockSize = Integer.parseInt(attr.substring(5));
                        long   blockCount = Long.parseLong(attributes.getValue(i));
                        m_packagePtr.addPackageSize(blockSize, blockCount);
                    }
                }
            }
        }
        else if (lName.equals(MEDIA_ELEMENT))
        {
            if (m_release == null)
            {
                throw new SAXException("Product element not set");
            }
            m_media = m_release.createMedia(attributes.getValue(
                NAME_ATTRIBUTE),
                                            attributes.getValue(ID_ATTRIBUTE),
                                            attributes.getValue(COMPRESS_ATTRIBUTE));
        }
        else if (lName.equals(ATOMIC_ID_ELEMENT))
        {
            // atomicID entries belong to the media element that is currently open.
            if (m_media == null)
            {
                throw new SAXException("Media element not set");
            }
            m_media.addAtomicID(attributes.getValue(ID_ATTRIBUTE),
                                attributes.getValue("productroot"),
                                attributes.getValue(VCO_ATTRIBUTE),
                                attributes.getValue(PRESCRIPT_ATTRIBUTE),
                                attributes.getValue(POSTSCRIPT_ATTRIBUTE));
        }
        else if ( ( (lName.equals(RELEASE_CONTENT_FILE)) ||
                   (lName.equals(TIME_STAMP_ELEMENT)) ||
                   (lName.equals(PRODUCT_LIST_ELEMENT)) ||
                   (lName.equals(MEDIA_LIST_ELEMENT)) ||
                   (lName.equals(ABSTRACT_ELEMENT))))
            return;
        else
            throw new SAXException(
                "Unknown Meta-Data element >" + lName + "<.");
    }

    /**
     * Handles the processing of character data of a release content element.
     *
     * @param ch character array
     * @param start position in array where data starts
     * @param length number of characters in this element
     */
    private void contentCharacters(char[] ch, int start, int length)
    {
        // SAX may deliver one element's text in several calls, so the abstract is appended to
        // rather than set.
        if ( ( (String) m_currentElement.peek()).equals(ABSTRACT_ELEMENT))
            m_product.appendAbstract(new String(ch, start, length));
    }

    /**
     * Handles the processing of the end of a release content element.
     *
     * @param lName for element
     */
    private void endRlsContentElement(String lName) throws SAXException
    {
        if (lName.equals(PRODUCT_ELEMENT))
            m_product = null;
        else if (lName.equals(PRODUCT_CATEGORY_ELEMENT))
            m_category = null;
        else if (lName.equals(MEDIA_ELEMENT))
            m_media = null;
        else if (lName.equals(VCO_BUILT_ELEMENT))
            m_currentVCOInfo = null;
        else if (lName.equals(PRODUCT_LIST_ELEMENT))
            m_release.removeConflictingPIDs();
        else if ( (lName.equals(VCO_RUNS_ELEMENT)) ||
                 (lName.equals(VCO_AUTHCODE_ELEMENT)))
            return;
        else if (lName.equals(VCO_AUTHCODE_SET_ELEMENT))
            m_currentVCOInfo.newAuthcodeSet(false);
        else if ( (lName.equals(ALIAS_ELEMENT)) ||
                 (lName.equals(PKGPTR_ELEMENT)) ||
                 (lName.equals(ATOMIC_ID_ELEMENT)) ||
                 (lName.equals(RELEASE_CONTENT_FILE)) ||
                 (lName.equals(TIME_STAMP_ELEMENT)) ||
                 (lName.equals(MEDIA_LIST_ELEMENT)) ||
                 (lName.equals(ABSTRACT_ELEMENT)))
            return;
        else
            throw new SAXException(
                "Unknown Meta-Data element >" + lName + "<.");
    }

    /**
     * Processes a request to read and parse a packages file
     *
     * @param m The ENG Load Package message that triggers the load parsing.
     */
    public void loadPackagesMsgSent(ENGLoadPackagesMsg m)
    {
        //If there is a pause request, do the spin thing
        waitSpin();
        //Check for abort threads request
        if (!getContinueFlag())
        {
            m.setError("Data read cancelled by user.");
            return;
        }
        //Get the [base]release for loading the data
        m_release = m.getRelease();
        //Set the parsing state for interpreting this data file
        parseState = PARSE_PACKAGE;
        m_loadVCO = m.getVCO();
        // Retrieve the package information
        m_packagePtr = m.getPackagePtr();
        // A message with no pointer means the whole packages file is loaded and each package is
        // looked up by its ID.
        if (m_packagePtr != null)
            m_package = m_packagePtr.getPackage();
        else
            m_package = null;
        try
        {
            boolean failState = m.getFailState();
            // Retrieve the scriptsOnly flag
            m_scriptsOnly = m.getScriptsOnly();
            // The release's metadata version decides the package file layout in parseXML.
            parseXML(failState, m_release.getMetadataVersion());
        }
        catch (CPException e)
        {
            // Silent errors go only to the log history; other errors are returned on the message.
            if (!e.isSilent())
                m.setError(e.getMessage());
            else
                CPMessageBroker.sendMessage(
                    CPLogHistoryMsg.getInstance(128,
                                                " ",
                                                e.getMessage()));
        }
        catch (FileNotFoundException e)
        {
            // A missing package file is ignored
        }
        // The busy panel is closed after every package load, whether or not the load succeeded.
        CPMessageBroker.sendMessage(new CPBusyMsg("", "", 1));
        m_scriptsOnly = false;
    }

    /**
     * Handles the processing of the start of an package definition element.
     *
     * @param lName for element
     * @param attributes name:value pair attributes of the element
     * @throws CPException
     */
    private void startPackageElement(String lName,
                                     Attributes attributes
                                     ) throws SAXException, CPException
    {
        //If there is a pause request, do the spin thing
        waitSpin();
        //If there is an abort request to bailout
        if (!getContinueFlag())
        {
            throw new CPException("Data read cancelled by user.");
        }
        //Handle specific elements
        if (lName.equals(ATOMIC_ELEMENT))
        {
            if (m_release == null)
            {
                throw new SAXException("Release element not set");
            }
            //Let the user know what is happening (batch mode doesn't have busy panel)
            if (!InstallationSessionMgr.getInstance().isBatchMode())
            {
                CPMessageBroker.sendMessage(new
                    CPBusyMsg("Loading", "Please wait...  Install is reading the product data, this may take a minute - " +
                              attributes.getValue(ID_ATTRIBUTE),
                              0));
            }

            /**
             * m_packagePtr is already set for a single package load use it
             * else look up the package to see if it exists if It does then use
             * it else create it as a metadata defined package never used
             */
            if (m_packagePtr == null)
            {
                ArrayList pkgPtrs = m_release.getPackagePtrListByName(
                    attributes.getValue(ID_ATTRIBUTE));
                Iterator pkgIterator = pkgPtrs.iterator();
                PackagePtr pkgPtr = null;
                // Loop through all of the packagePtrs for this package
                while (pkgIterator.hasNext())
                {
                    pkgPtr = (PackagePtr) pkgIterator.next();
                    pkgPtr.setVCO(m_loadVCO);
                }
                // No package ptr for the package being parsed
                if (pkgPtr == null)
                {
                    CPMessageBroker.sendMessage(
                        CPLogHistoryMsg.getInstance(128,
                            " ",
                            "Package: " + attributes.getValue(ID_ATTRIBUTE) +
                            " is defined but never used by any products."));
                    pkgPtr = m_release.createPkgPtr(
                        attributes.getValue(ID_ATTRIBUTE),
                        PackagePtr.PackagePtrID.BLANKS, m_loadVCO);
                }
                m_package = pkgPtr.getPackage();
                if (m_package == null)
                    throw new SAXException(
                       "Package pointer not found when creating package.");
            }
            m_package.setType(attributes.getValue(TYPE_ATTRIBUTE));
            // Only metadata version 1 carries the package version on the atomic element. Later
            // versions set it on the packagePtr.
            if (m_release.getMetadataVersion().equals("1"))
                m_package.setVersion(attributes.getValue(VERSION_ATTRIBUTE));
        }
        else if (lName.equals(INSTALL_SCRIPT_ELEMENT))
        {
            // An install script outside a package is skipped, whereas dir, link and file elements
            // outside a package are errors.
            if (m_package == null)
                return;
            String path = attributes.getValue(PATH_ATTRIBUTE);
            EngPackage.InstallScript script = null;
            // Script paths are made native without a leading separator so that they stay relative.
            script = m_package.addScript(Install.nativePathNoLead(path));
            if (script != null)
            {
                script.setTime(attributes.getValue(MTIME_ATTRIBUTE));
                script.setSize(attributes.getValue(SIZE_ATTRIBUTE));
                script.setMode(attributes.getValue(MODE_ATTRIBUTE));
                script.setChecksum(attributes.getValue(CKSUM_ATTRIBUTE));
                script.setType(attributes.getValue(TYPE_ATTRIBUTE));
                script.setExtension(attributes.getValue(EXTENSION_ATTRIBUTE));
                script.setMgchome(attributes.getValue(MGCHOME_ATTRIBUTE));
                String temp = attributes.getValue(RUN_ORDER_ATTRIBUTE);
                // runOrder, runAlways, silent, extra and id are optional. Absent ones leave the
                // script's existing values untouched.
                if (temp != null)
                    script.setExectionOrder(temp);
                temp = attributes.getValue(RUN_ALWAYS_ATTRIBUTE);
                if (temp != null)
                    script.setRunAlways(temp);
                temp = attributes.getValue(SILENT_ATTRIBUTE);
                if (temp != null)
                    script.setSilentCmdLine(temp);
                temp = attributes.getValue(EXTRA_ATTRIBUTE);
                if (temp != null)
                    script.setExtraCmdLine(temp);
                temp = attributes.getValue(ID_ATTRIBUTE);
                if (temp != null)
                    script.setID(temp);
            }
        }
        else if (lName.equals(DIR_ELEMENT))
        {
            // In scripts-only mode, directories, links and files are skipped so that only the
            // install scripts are loaded.
            if (m_scriptsOnly)
                return;
            if (m_package == null)
            {
                throw new SAXException(
                    "Package element not set for adding directory");
            }
            EngPackage.ProdDir directory = null;
            directory = m_package.addDir(Install.nativePathNoLead(
                attributes.getValue(PATH_ATTRIBUTE)));
            if (directory != null)
                directory.setMode(attributes.getValue(MODE_ATTRIBUTE));
        }
        else if (lName.equals(LINK_ELEMENT))
        {
            if (m_scriptsOnly)
                return;
            if (m_package == null)
            {
                throw new SAXException("Package element not set for adding link");
            }
            m_package.addLink(attributes.getValue(SOURCE_ATTRIBUTE),
                              attributes.getValue(TARGET_ATTRIBUTE));
        }
        else if (lName.equals(FILE_ELEMENT))
        {
            if (m_scriptsOnly)
                return;
            if (m_package == null)
            {
                throw new SAXException("Package element not set for adding file");
            }
            EngPackage.ProdFile file = null;
            file = m_package.addFile(Install.nativePathNoLead(
                attributes.getValue(PATH_ATTRIBUTE)));
            // Unlike dir and script entries, a file entry that cannot be added aborts the parse.
            if (file == null)
            {
                throw new SAXException("File element not set");
            }
            file.setChecksum(attributes.getValue(CKSUM_ATTRIBUTE));
            file.setSize(attributes.getValue(SIZE_ATTRIBUTE));
            file.setMode(attributes.getValue(MODE_ATTRIBUTE));
            file.setTime(attributes.getValue(MTIME_ATTRIBUTE));
        }
        else if ( (lName.equals(TIME_STAMP_ELEMENT)) ||
                 (lName.equals(PACKAGE_LIST_ELEMENT)))
        {
            return;
        }
        else
        {
            throw new SAXException(
                "Unknown Meta-Data element >" + lName + "<.");
        }
    }

    /**
     * Handles the processing of the end of a package definition element.
     *
     * @param lName for element
     */
    private void endPackageElement(String lName) throws SAXException
    {
        if (lName.equals(ATOMIC_ELEMENT))
        {
            // The package is marked as defined in the meta-data. The pointer and package are then
            // cleared so the next atomic element looks up its own.
            m_package.definedInMetaData(true);
            m_packagePtr = null;
            m_package = null;
        }
        else if ( (lName.equals(FILE_ELEMENT)) ||
                 (lName.equals(DIR_ELEMENT)) ||
                 (lName.equals(LINK_ELEMENT)) ||
                 (lName.equals(INSTALL_SCRIPT_ELEMENT)) ||
                 (lName.equals(TIME_STAMP_ELEMENT)) ||
                 (lName.equals(PACKAGE_LIST_ELEMENT)))
        {
            return;
        }
        else
        {
            throw new SAXException(
                "Unknown Meta-Data element >" + lName + "<.");
        }
    }

    /**
     * Processes a request to read and parse a deinstallList file
     *
     * @param m The ENG Load Deinstall List message that triggers the load
     * parsing.
     */
    public void loadDeinstallListMsgSent(ENGLoadDeinstallListMsg m)
    {
        initThreadFlags();
        //Get the deinstall manager for loading the data
        m_deinstallMgr = m.getDeinstallManager();
        //Set the parsing state for interpreting this data file
        try
        {
            parseState = PARSE_DEINSTALL_LIST;
            parseXML(m.getFailState(), "");
        }
        catch (Exception e)
        {
            m.setError(e.getMessage());
        }
    }

    /**
     * Handles the processing of the start of a deinstall list element.
     *
     * @param lName for element
     * @param attributes name:value pair attributes of the element
     * @throws CPException
     */
    private void startDeinstallListElement(String lName, Attributes attributes) throws SAXException, CPException
    {
        //If there is a pause request, do the spin thing
        waitSpin();
        //If there is an abort request to bailout
        if (!getContinueFlag())
        {
            throw new CPException("Data read cancelled by user.");
        }
        //Handle specific elements
        if (lName.equals(DEINSTALL_ITEM_ELEMENT))
        {
            //Set the place holding variables with current item
            //These remain until needed for the packagePtr element
            m_currentType = attributes.getValue(TYPE_ATTRIBUTE);
            m_currentPath = attributes.getValue(NAME_ATTRIBUTE);
            m_currentValue = attributes.getValue(VALUE_ATTRIBUTE);
            return;
        }
        else if (lName.equals(PKGPTR_ELEMENT))
        {
            // A packagePtr needs the deinstall manager that the load message supplied.
            if (m_deinstallMgr == null)
                throw new SAXException(
                    "Error reading deinstall list ... null item pointer.");
            // If the id does not exist get the itemPtr information and use it.
            PackagePtr.PackagePtrID itemPtr = null; // The item pointer where information is stored.
            String itemPtrId = attributes.getValue(ID_ATTRIBUTE);
            // Without an id, the pointer is built from the name, productroot and vco attributes.
            // With an id, only the VCO is looked up.
            if (itemPtrId == null)
            {
                // Unique item information exists
                itemPtr = new PackagePtr.PackagePtrID(attributes.getValue(NAME_ATTRIBUTE),
                                                      attributes.getValue("productroot"),
                                                      attributes.getValue(VCO_ATTRIBUTE));
            }
            else
            {
                // Look up the VCO of the package in the target release
                Release deinstallListRelease = m_deinstallMgr.getTargetRelease();
                // The VCO stays blank when no target release is set or no pointer with this ID is
                // found.
                String vco = PackagePtr.PackagePtrID.BLANKS;
                if (deinstallListRelease != null)
                {
                    ArrayList itemPtrs = deinstallListRelease.getPackagePtrListByName(itemPtrId);
                    if ( (itemPtrs != null) && !itemPtrs.isEmpty())
                    {
                        // Only the first item pointer is used
                        PackagePtr itemPointer = (PackagePtr) itemPtrs.get(0);
                        vco = itemPointer.getVCO();
                    }
                }
                itemPtr = new
                    PackagePtr.PackagePtrID(itemPtrId, null, vco);
            }
            m_deinstallMgr.addDeinstallEntity(itemPtr, m_currentType, m_currentPath, m_currentValue);
        }
        else if ( (lName.equals("deinstallList")) ||
                 (lName.equals(TIME_STAMP_ELEMENT)))
        {
            return;
        }
        else
        {
            throw new SAXException(
                "Unknown Meta-Data element >" + lName + "<.");
        }
    }

    /**
     * Handles the processing of the end of a deinstall list element.
     *
     * @param lName for element
     */
    private void endDeinstallListElement(String lName) throws SAXException
    {
        if ( (lName.equals(DEINSTALL_ITEM_ELEMENT)) ||
            (lName.equals(PKGPTR_ELEMENT)) ||
            (lName.equals("deinstallList")) ||
            (lName.equals(TIME_STAMP_ELEMENT)))
            return;
        else
            throw new SAXException(
                "Unknown Meta-Data element >" + lName + "<.");
    }

    /**
     * Processes a request to read and parse the installData file and, if
     * present, the userData file
     *
     * @param m Process object of the InstallData.
     */
    public void loadInstallDataMsgSent(SITELoadInstallDataMsg m)
    {
        initThreadFlags();
        //Set the parsing state for interpreting this data file
        parseState = PARSE_INSTALL_DATA;
        // The lists and properties belong to the message and are filled in place.
        m_properties = m.getProperties();
        m_osList = m.getOSList();
        m_srcList = m.getSrcList();
        m_tarList = m.getTarList();
        m_installerList = m.getInstallerList();
        m_batchList = m.getBatchList();
        try
        {
            parseXML(true, "");
        }
        catch (Exception e)
        {
            m.setError(e.getMessage());
        }
        // userData is optional. It is parsed after installData, so its options and sites are added
        // on top of the defaults.
        if (new File("data",
                     USER_DATA_FILE + FILE_SUFFIX).exists())
        {
            // Then process it
            parseState = PARSE_USER_DATA;
            try
            {
                parseXML(true, "");
            }
            catch (Exception e)
            {
                m.setError(e.getMessage());
            }
        }
    }

    /**
     * Handles the processing of the start of an install data element.
     *
     * @param lName for element
     * @param attributes name:value pair attributes of the element
     * @throws CPException
     */
    private void startInstallDataElement(String lName,
                                         Attributes attributes) throws
        CPException
    {
        //If there is a pause request, do the spin thing
        waitSpin();
        //If there is an abort request to bailout
        if (!getContinueFlag())
        {
            throw new CPException("Data read cancelled by user.");
        }
        //Handle specific elements
        if (lName.equals(PLATFORM_ELEMENT))
        {
            // When no list was supplied, a new one is made; it is held only in this field.
            if (m_osList == null)
                m_osList = new ArrayList();
            OS platform = new OS(attributes.getValue(NAME_ATTRIBUTE),
                                 attributes.getValue(VCO_ATTRIBUTE),
                                 attributes.getValue(VERSION_ATTRIBUTE),
                                 attributes.getValue(INAME_ATTRIBUTE));
            m_osList.add(platform);
        }
    }

    /**
     * Handles the processing of the start of a user data element.
     *
     * @param lName for element
     * @param attributes name:value pair attributes of the element
     */
    private void startUserDataElement(String lName,
                                      Attributes attributes)
    {
        //Handle specific elements
        if (lName.equals(SOURCE_ELEMENT))
        {
            // Sources and targets are collected only when the message supplied the lists.
            if (m_srcList != null)
                m_srcList.add(attributes.getValue(URI_ATTRIBUTE));
        }
        else if (lName.equals(TARGET_ELEMENT))
        {
            if (m_tarList != null)
                m_tarList.add(attributes.getValue(URI_ATTRIBUTE));
        }
        else if (lName.equals(INSTALLER_ELEMENT))
        {
            if (m_installerList != null)
                m_installerList.add(attributes.getValue(URI_ATTRIBUTE));
        }
        else if (lName.equals(BATCH_ELEMENT))
        {
            if (m_batchList != null)
                m_batchList.add(attributes.getValue(URI_ATTRIBUTE));
        }
        else if (lName.equals(OPTION_ELEMENT))
        {
            if (m_properties != null)
            {
                String key = attributes.getValue(NAME_ATTRIBUTE);
                String value = attributes.getValue(VALUE_ATTRIBUTE);
                // Options that lack a name or a value are ignored.
                if ( (key != null) && (value != null))
                    m_properties.setProperty(key, value);
            }
        }
    }

    /**
     * Cancels parsing of a xml file.
     */
    public void cancelInstallProductMsgSent()
    {
        cancelXMLParse();
    }

    /**
     * Cancels parsing of a xml file.
     */
    private void cancelXMLParse()
    {
        // The flags are static, so a cancel or pause reaches every instance of this parser.
        synchronized (m_continueFlagLock)
        {
            m_continueFlag = false;
        }
    }

    /**
     * Retrieves the thread manipulation "continue flag".
     *
     * @return the continue flag for the main and computation threads.
     */
    private boolean getContinueFlag()
    {
        boolean flag;
        synchronized (m_continueFlagLock)
        {
            flag = m_continueFlag;
        }
        return flag;
    }

    /**
     * Sets up the flags used for controlling threads
     */
    private void initThreadFlags()
    {
        synchronized (m_continueFlagLock)
        {
            // Each top-level load clears both cancel and pause first. Release content and package
            // loads do not, so a cancel persists across them.
            m_continueFlag = true;
        }
        synchronized (m_pauseFlagLock)
        {
            m_pauseFlag = false;
        }
    }

    /**
     * Retrieves the "pause" flag.
     *
     * @return pause flag
     */
    private boolean getPauseFlag()
    {
        boolean flag;
        synchronized (m_pauseFlagLock)
        {
            flag = m_pauseFlag;
        }
        return flag;
    }

    /**
     * Waits for pause flag state to change.
     */
    private void waitSpin()
    {
        // Do spin waiting if the pause flag is set
        if (getPauseFlag())
        {
            // Blocks on this object's monitor until resumeInstallProductMsgSent calls notifyAll.
            // An interrupt or other exception ends the wait early and parsing continues.
            synchronized (this)
            {
                try
                {
                    while (getPauseFlag())
                        wait();
                }
                catch (Exception e)
                {
                }
            }
        }
    }

    /**
     * Sets the pause flag to suspend work.
     */
    public void pauseInstallProductMsgSent()
    {
        synchronized (m_pauseFlagLock)
        {
            m_pauseFlag = true;
        }
    }

    /**
     * Clears the pause flag to resume work.
     */
    public void resumeInstallProductMsgSent()
    {
        synchronized (m_pauseFlagLock)
        {
            m_pauseFlag = false;
        }
        synchronized (this)
        {
            // Wakes every thread parked in waitSpin. The flag is cleared first so that they do not
            // wait again.
            notifyAll();
        }
    }

    /**
     * Processes a request to read and parse a plain text batchFile file.
     *
     * @param msg Process object of the plain text batchFile file.
     */
    public void loadBatchFileMsgSent(SITELoadBatchFileMsg msg)
    {
        initThreadFlags();
        m_batchFilePath = msg.getFilePath();
        try
        {
            parseState = PARSE_BATCH_FILE;
            parseXML(true, "");
        }
        catch (Exception e)
        {
            msg.setError(e.getMessage());
        }
    }

    /**
     * Processes a request to read and parse a plain text input file.
     *
     * @param msg Process object of the plain text input file.
     */
    public void loadInputFileMsgSent(SITELoadInputFileMsg msg)
    {
        initThreadFlags();
        m_inputOverride = new Properties();
        m_inputFilePath = msg.getFilePath();
        try
        {
            parseState = PARSE_INPUT_FILE;
            parseXML(true, "");
            // The overrides are handed back only when the parse did not throw.
            msg.setProperties(m_inputOverride);
        }
        catch (Exception e)
        {
            msg.setError(e.getMessage());
        }
    }

    /**
     * Removes the message listeners during the close down sequence only.
     *
     */
    public void removeMsgListeners()
    {
        CPMessageBroker.removeMsgListener(ENGLoadReleasesMsg.getInstance(), this);
        CPMessageBroker.removeMsgListener(ENGLoadReleaseContentMsg.getInstance(),
                                          this);
        CPMessageBroker.removeMsgListener(ENGLoadPackagesMsg.getInstance(), this);
        CPMessageBroker.removeMsgListener(ENGLoadDeinstallListMsg.getInstance(),
                                          this);
        CPMessageBroker.removeMsgListener(SITELoadInstallDataMsg.getInstance(),
                                          this);
        CPMessageBroker.removeMsgListener(SITELoadInputFileMsg.getInstance(), this);
        CPMessageBroker.removeMsgListener(SITELoadBatchFileMsg.getInstance(), this);
    }

    /**
     * Loads a class by name and turns ClassNotFoundException into NoClassDefFoundError.
     */
    static Class class$(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
