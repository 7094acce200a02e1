/*
 * Holds the settings for one installation run together with a list of releases and their products,
 * and fills that list by SAX-parsing a gzip-compressed XML release list. The list can come from a
 * zip archive, a container file, a URL or a file under a source directory. Each reader leaves its
 * open stream in m_fileInput and calls parseReleaseList, which makes this object the content and
 * error handler, so startElement and endElement build Rls and Prod objects into rlsList. The
 * callbacks share currentRls, so a product element is attached to the most recent release element.
 * copyInfo passes the settings, but not the releases, to another instance.
 */
package com.raltetor.install.toolkit;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.M;
import com.raltetor.install.controlpanel.af;
import com.raltetor.install.controlpanel.engine.Q;
import com.raltetor.install.controlpanel.engine.ai;
import com.raltetor.install.controlpanel.r;
import com.raltetor.install.controlpanel.u;
import com.raltetor.install.toolkit.customdialogs.RichUIDialog;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Locale;
import java.util.Stack;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 * <p>
 * Holds the settings of an installation (source, target, install options, dialogs to show, etc.)
 * together with the list of releases and their products.
 * </p><p>
 * The release list can be filled from an install source location; this class is also the SAX
 * handler used while parsing that list.
 * </p>
 */
public class MSITK_installSet extends DefaultHandler
{
	/**
	 * Created lazily by addRelease; while null, getRlsCount gives 0, hasRelease gives false and
	 * getReleases returns null.
	 */
	private ArrayList rlsList = null;
	private String source = null;
	private String target = null;
	private String docTarget = null;
	private String desiredVCO = null;
	private String rebootFlag = null;

	public XMLReader m_xmlParser = null;
	public InputStream IS = null;
	public GZIPInputStream zIS = null;
	public ZipFile misFile = null;
	/**
	 * Each start tag's local name is pushed here; parseReleaseList creates a new stack for every
	 * parse.
	 */
	public Stack m_currentElement = null;
	/**
	 * Buffer size in bytes (64 KiB) passed to every GZIPInputStream built in this class.
	 */
	public static int BUFFER = 65536;
	/**
	 * Stream handed to parseReleaseList; that method reads this field rather than its argument,
	 * then closes and clears it after a normal parse.
	 */
	public InputStream m_fileInput = null;
	public InputSource is = null;
	/**
	 * Release that product elements are added to. It is set when a release element starts and
	 * cleared when the element named by STRINGS[20] ends, so products must appear after their
	 * release.
	 */
	Rls currentRls = null;

	// optional flags
	public boolean showEULA = true;						// should default to yes
	public boolean showConfirmation = true;				// default to yes
	public boolean autoExit = false;
	public boolean skipInstall = false;
	/**
	 * Only read in this class, through getSelectedReleases; nothing here assigns it.
	 */
	public ArrayList selectedReleases = null;
	public ArrayList userSelectedProducts = null;
	public boolean skipSBLF = false;
	public boolean useADL = false;
	public boolean installDocOnly = false;
	public boolean installSWOnly = false;
	public boolean installSWandDoc = false;
	public String userSelectedLocale = null;
	/**
	 * Read through getSBLFTimout; there is no setter, so it changes only through the public field.
	 */
	public int SBLFTimout = 60 ;
	public boolean autoSelectProducts = true ;
	public String accessPath = null;

	public boolean repairMode = false;
	public boolean quickInstall = false;
	public String inputPath = null;

	public boolean downloadOnly = false;

	public String timeStamp = null;

    // product selection event
    public DirectorCallback33.ShowProductSelectionEvent prodSelEvent;

	/**
	 * Created on the first non-null product passed to setSkipCustomEULA.
	 */
	public ArrayList skipCustomEulaProducts = null;
    public boolean hasCustomEula = false;

	public static boolean b;

	// encoded string table, decoded once when the class is loaded
	private static final String[] STRINGS = {
		"", "", "", "", "", "", "", "", "", "",
		"", "", "", "", "", "", "", "", "", "",
		"", "", "", "", "", "", "", "", "", "",
		"", "", "", "", "", "", ""
	};

	static {
		// Replaces each entry in place before any method can read the table, so every later
		// STRINGS[i] lookup sees the decoded form.
		for (int i = 0; i < STRINGS.length; i++) {
			STRINGS[i] = decode(STRINGS[i]);
		}
	}

	/**
	 * XORs each char with a key picked by its index modulo 5 from a fixed cycle, e.g. index 7
	 * gives 7 % 5 = 2 and key 89. The length is kept, and because XOR with the same key undoes
	 * itself, decoding twice returns the input. The result is interned, so equal strings share one
	 * instance.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0: key = 99; break;
				case 1: key = 72; break;
				case 2: key = 89; break;
				case 3: key = 30; break;
				default: key = 78; break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public MSITK_installSet() {
		super();
		if (b) { RichUIDialog.b = !RichUIDialog.b; }
	}

	/**
	 * Appends without checking the name, so duplicate release names can coexist;
	 * getSpecificRelease then finds the first one.
	 */
	public Rls addRelease(String rlsName)
	{
		Rls r = new Rls(rlsName);
		if ( null == rlsList ) { rlsList = new ArrayList(); }
		rlsList.add(r);
		return r;
	}

	public int getRlsCount()
	{
		if (rlsList == null) { return 0; }
		else	return rlsList.size();
	}

	/**
	 * Linear search by exact equals; clearing rls after each miss makes the final return null when
	 * no release matches.
	 */
	public Rls getSpecificRelease(String rlsName)
	{
		Rls rls = null;
		if ( null == rlsList ) 	return null;
		for ( int start = 0; start < rlsList.size(); start++ )
		{
			rls = (Rls)(rlsList.get(start));
			if (rls.getRlsName().equals(rlsName)) 	return rls;
			rls = null;
		}
		return rls;
	}

	public void setSource(String source) { this.source = source;  }
	public String getSource() { return source; }
	public void setTarget(String target) { this.target = target; }
	public String getTarget() { return target; }
	public void setDocTarget(String docTarget) { this.docTarget = docTarget; }
	public String getDocTarget() { return docTarget; }
	public void setADL(boolean useADL) { this.useADL = useADL; }
	public boolean ok2useADL() { return useADL; }

	public void setInstallDocOnly(boolean installDocOnly)
	{
		this.installDocOnly = installDocOnly;
		// Setting doc-only clears the typical flag but leaves the SW-only flag as it was.
		if (installDocOnly) installSWandDoc = false;
	}

	public void setInstallSWOnly(boolean installSWOnly)
	{
		this.installSWOnly = installSWOnly;
		if (installSWOnly) installSWandDoc = false;
	}

	public void setInstallTypical(boolean installSWandDoc)
	{
		// Turning typical on clears both single options; turning it off changes only this flag.
		if ( installSWandDoc ) installSWOnly = false;
		if ( installSWandDoc ) installDocOnly = false;
		this.installSWandDoc = installSWandDoc;
	}

	public boolean getDocOnlyOption() {	return installDocOnly; }
	public boolean getSWOnlyOption() {	return installSWOnly; }
	public boolean getTypicalOption() {	return installSWandDoc; }

	public void setInstallOption(String installOpt)
	{
		// Compared case-insensitively, so a null installOpt throws. When b is false, a match
		// returns right after its setter; any other value sets the typical flag directly, without
		// clearing the other two.
		if (installOpt.compareToIgnoreCase(M.G) == 0) {
			setInstallDocOnly(true);
			if (!b) return;
		}
		if (installOpt.compareToIgnoreCase(M.F) == 0) {
			setInstallSWOnly(true);
			if (!b) return;
		}
		installSWandDoc = true;
	}

	public String getAccessPath() { return accessPath; }
	public void setAccessPath(String accessPath) { this.accessPath = accessPath; }

	public void setAutoExit(boolean autoExit) { this.autoExit = autoExit; }
	public boolean getAutoExit() { return autoExit; }

	public void setShowConfirmation(boolean showConfirmation) { this.showConfirmation = showConfirmation; }
	public boolean okTOShowConfirmation() { return showConfirmation; }

	public void setShowEULA(boolean showEULA) { this.showEULA = showEULA; }
	public boolean showEULA() { return showEULA; }

	public void setVCO(String desiredVCO) { this.desiredVCO = desiredVCO; }
	public String getVCO() { return desiredVCO; }
	public String getLanguage() { return userSelectedLocale; }

	public int getSBLFTimout() { return SBLFTimout; }

	public void setRebootFlag(String rebootFlag) { this.rebootFlag = rebootFlag; }
	public String getRebootFlag() { return rebootFlag; }

	public ArrayList getReleases() { return rlsList; }

	public boolean isAutoSelectProducts() {
		return autoSelectProducts;
	}
	public boolean isRepairMode() {
		return repairMode;
	}
	public boolean isQuickInstall() {
		return quickInstall;
	}
	public String getInputPath() {
		return inputPath;
	}
	public void setAutoSelectProducts(boolean autoSelectProducts) {
		this.autoSelectProducts = autoSelectProducts;
	}

	private void setTimeStamp(String timeStamp) {
		// Stores what Install.I returns, not the raw text; copyInfo passes the stored value
		// through Install.I again on the target.
		this.timeStamp = Install.I(timeStamp);
	}

	public String getTimeStamp() { return timeStamp; }
	public boolean isDownloadOnly() { return downloadOnly; }

	/**
	 * <p>
	 * Populates the release list of this MSITK_installSet object from the given source location.
	 * </p>
	 * @param source the input source location.
	 */
	public void populateInstallSet(String source) {
		// Upper-casing with Locale.ENGLISH keeps the match independent of the default locale. When
		// b is false, the first marker found chooses the reader and the method returns.
		if (source.toUpperCase(Locale.ENGLISH).indexOf(STRINGS[35]) != -1) {
			parseMISFile(source);
			if (!b) return;
		}

		if (source.toUpperCase(Locale.ENGLISH).indexOf(STRINGS[36]) != -1) {
			parseMIBFile(source);
			if (!b) return;
		}

		// Reached only when neither marker is in the path: it looks for a list file at
		// source/STRINGS[32]/STRINGS[33]STRINGS[34] and parses nothing if that file is absent.
		String sb = source + File.separator + STRINGS[32] + File.separator + STRINGS[33] + STRINGS[34];
		if (new File(sb).exists()) {
			parseFile(sb);
		}
	}

	/**
	 * <p>
	 * Copy info from this MSITK_installSet object to the given targetInstallSet.
	 * </p>
	 * @param targetInstallSet the targeted MSITK_installSet object.
	 */
	public void copyInfo(MSITK_installSet targetInstallSet) {
		targetInstallSet.setSource(this.getSource());
		targetInstallSet.setTarget(this.getTarget());
		targetInstallSet.setDocTarget(this.getDocTarget());
		targetInstallSet.setADL(this.ok2useADL());
		// The install-type flags are applied with typical last, so a set typical flag clears the
		// other two on the target. The VCO, reboot flag, releases and repair or quick modes are
		// not copied.
		targetInstallSet.setInstallDocOnly(this.getDocOnlyOption());
		targetInstallSet.setInstallSWOnly(this.getSWOnlyOption());
		targetInstallSet.setInstallTypical(this.getTypicalOption());
		targetInstallSet.setAccessPath(this.getAccessPath());
		targetInstallSet.setAutoExit(this.getAutoExit());
		targetInstallSet.setShowEULA(this.showEULA());
		targetInstallSet.setShowConfirmation(this.okTOShowConfirmation());
		targetInstallSet.setTimeStamp(this.getTimeStamp());
	}

	public ArrayList getSelectedReleases() { return selectedReleases; }
	public boolean hasRelease() {
		if (rlsList == null) { return false; }
		else if (rlsList.size() > 0) { return true; }
		else return false;
	}

	/**
	 * Sums product counts across releases, e.g. releases with 0 and 2 products give 2 and return
	 * true.
	 */
	public boolean hasProducts() {
		int count = 0;
		ArrayList allReleases = getReleases();
		if (allReleases != null) {
			Iterator it = allReleases.iterator();
			while (it.hasNext()) {
				Rls release = (Rls) it.next();
				count += release.getProdCount();
				if (b) break;
			}
		}
		return count > 0;
	}

	public ArrayList getProductsForThisRelease(String releaseName) {
		// Returns null both for an unknown release and for a known release that has no products
		// yet.
		if (getSpecificRelease(releaseName) == null) {
			return null;
		}
		else {
			return getSpecificRelease(releaseName).getProductList();
		}
	}

	public void parseMISFile(String inputMISFile) {
		try {
			// Only the first entry whose name ends with STRINGS[8] is read, as gzip data. If no
			// entry matches, rlsList stays unchanged; any exception is printed.
			misFile = new ZipFile(inputMISFile);
			Enumeration myZipFileEntries = misFile.entries();

			while(myZipFileEntries.hasMoreElements()){
				ZipEntry ze = (ZipEntry)(myZipFileEntries.nextElement());
				if(ze.toString().endsWith(STRINGS[8])){
					IS = misFile.getInputStream(ze);
					zIS = new GZIPInputStream(IS, BUFFER);
					m_fileInput = zIS;
					parseReleaseList(m_fileInput);
					break;
				}
				if (b) break;
			}
		} catch (Exception ex) { ex.printStackTrace(); }
	}


	public void parseMIBFile(String inputMIBFile) {
		try {
			// Parsing happens only when Install.a accepts the file; any exception's message goes
			// to standard output.
			boolean ok = Install.a(inputMIBFile, true);
			byte[] MIB_contents = null;
			if (ok) {
				if (Install.aq() != null) {
					Q entry = Q.b(STRINGS[15]);
					BufferedInputStream fs = new BufferedInputStream(new FileInputStream(inputMIBFile));
					// The value of entry.b() is used as the number of bytes to skip. skip may move
					// fewer bytes than asked, so the loop repeats until the count reaches zero,
					// and stops early on a zero or negative result.
					long allotedSkip = entry.b();
					long skipped = 0;
					do {
						skipped = fs.skip(allotedSkip);
						if (skipped <= 0) { // skipping stopped due to EOF or file IO problem.
							skipped = 0;
							break;
						}
						allotedSkip -= skipped;
					} while (allotedSkip != 0);
					// The buffer is entry.c() + 1 long (1000 gives 1001), and a single read call
					// may fill fewer than entry.c() bytes.
					MIB_contents = new byte[(int)(entry.c() + 1)];
					fs.read(MIB_contents, 0, (int)entry.c());
					IS = new ByteArrayInputStream(MIB_contents);
					fs.close();
				}
				// When Install.aq() is null, the stream already held in IS is wrapped instead.
				zIS = new GZIPInputStream(IS, BUFFER);
				m_fileInput = zIS;
				parseReleaseList(m_fileInput);
			}
		}
		catch (Exception e) {
			System.out.println(e.getMessage());
		}
	}

	public int parseURL(String URL) {
		try {
			// Returns 1 when u.c() is false. An IOException from this check is the only one that
			// reaches the outer catch, because the inner catch takes every later one.
			if(!u.c()) {
				return 1;
			}
			try {
				URL = URL.replace('\\', '/');
				URL = URL + "" + STRINGS[16] + "" + STRINGS[17] + STRINGS[18];
				// Backslashes were turned into slashes and the suffix appended before u.f maps the
				// string. Here URL names the String parameter, while in the declaration it still
				// resolves to the java.net type.
				URL MIS_URL = new URL(u.f(URL));
				try {
					// When u.d is false the method can stop early: 2 or 3 (chosen by u.a()) when
					// u.b matches, or 5 when u.c matches.
					if (!u.d(MIS_URL.toString())) {
						try {
						    if (u.b(MIS_URL.toString())) {
					            if (u.a()) return 2;
					            return 3;
						    }
						    else if (u.c(MIS_URL.toString())) {
      				            return 5;
						    }
						}
				        catch (IOException e) {
				            throw e;
				        }
					}
				}
	            catch (IOException e) {
	                throw e;
	            }
				InputStream iStream = null;
				// Opens the stream directly when u.a accepts the address; otherwise a request
				// header STRINGS[19] is set to u.f() first. The response body is read as gzip.
				if (u.a(MIS_URL.toString())) {
					iStream = MIS_URL.openStream();
				}
				else {
					URLConnection conn = MIS_URL.openConnection();
					conn.setRequestProperty(STRINGS[19], u.f());
					iStream = conn.getInputStream();
				}
				m_fileInput = new GZIPInputStream(iStream, BUFFER);
			    parseReleaseList(m_fileInput);
            }
			catch (IOException e) {
			    e.printStackTrace();
			    // Any IOException after the check, including a malformed URL, gives 4.
			    return 4;
			}
		}
		catch (IOException e) {
			// the connection check's failure is passed on to the caller unchanged
			throw sneakyThrow(e);
		}
	    // parseReleaseList prints its own errors, so 0 does not prove that any release was read.
	    return 0;
	}

	/**
	 * <p>
	 * Parses the release list held in m_fileInput, filling this object through the SAX callbacks.
	 * </p>
	 * @param inputStream
	 */
	public void parseReleaseList(InputStream inputStream)
	{
		try
		{
			is = new InputSource(m_fileInput);

			try
			{
				try {
					if (Install.o)
					{
						// Install.o chooses which of two SAX driver class names from the table is
						// loaded.
						m_xmlParser = XMLReaderFactory.createXMLReader(STRINGS[6]);
					}
					else
					{
						m_xmlParser = XMLReaderFactory.createXMLReader(STRINGS[2]);
					}
				} catch (SAXException ex) {
					throw ex;
				}

					// setFeature throws SAXException subclasses for unknown or unsupported
					// features, which go to the same report as a creation failure.
					m_xmlParser.setFeature(STRINGS[5], false);
					m_xmlParser.setFeature(STRINGS[4], false);

			}
			catch(SAXException e)
			{
				// After the report the method goes on. If the reader wasn't created, the next
				// lines use whatever m_xmlParser held before, and a null there ends in the outer
				// catch.
				Install.a(6, STRINGS[1], new StringBuffer(r.a(STRINGS[7])), new StringBuffer(r.a(STRINGS[0])), new af(r.a(STRINGS[3])+e.getMessage()), 10);
			}

			m_xmlParser.setContentHandler(this);
			m_xmlParser.setErrorHandler(this);
			// A new stack per parse keeps tags from an earlier list out of this one.
			m_currentElement = new Stack();
			m_xmlParser.parse(is); 			// fills this MSITK_installSet through the handler callbacks

			is = null;
			// Closing and clearing happen only when parse returns normally.
			m_fileInput.close();
			m_fileInput = null;

		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	public void parseFile(String filename)
	{
		String xmlFile = Install.v(filename);
		try
		{
		    File m_inFile = new File(xmlFile);
		    try {
				if (m_inFile.exists())
				{
					// When the file is absent, m_fileInput is not reassigned, so parseReleaseList
					// works with whatever it already holds.
					m_fileInput = new GZIPInputStream(new FileInputStream(xmlFile), BUFFER);
				}
			} catch (Exception ex) {
				throw ex;
			}
			parseReleaseList(m_fileInput);

		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void startElement(String ns, String tag, String qname, Attributes attributes) throws SAXException
	{
		// Uses the local name, not qname, both here and for every tag comparison below.
		m_currentElement.push(tag);

		// The release and product checks are independent ifs; only the last two are chained with
		// else.
		if(tag.equals(STRINGS[29])) {
			currentRls = addRelease(attributes.getValue(STRINGS[31]));
			String aDate = attributes.getValue(STRINGS[27]);
			if (aDate != null) { currentRls.addReleaseDate(aDate); }
		}
		if (tag.equals(STRINGS[23])) {
			// Arguments go as name, STRINGS[28] as root and STRINGS[21] as ID, matching the
			// (pName, pRoot, pID) constructor order.
			Prod p = new Prod(attributes.getValue(STRINGS[24]) ,
				    attributes.getValue(STRINGS[28]),
					attributes.getValue(STRINGS[21]));
			currentRls.addProduct(p);
		}

		if(tag.equals(STRINGS[25])) {
			String addLan = attributes.getValue(STRINGS[30]);
			setADL(Install.C(addLan));
		}
		else if(tag.equals(STRINGS[22])) {
			final String stamp = attributes.getValue(STRINGS[26]);
			if (null != stamp) {
				setTimeStamp(stamp);
			}
		}
	}

	@Override
	public void endElement(String ns, String name, String qname) throws SAXException
	{
		// Products that appear after this element and before the next release would find
		// currentRls null.
		if (name.equals(STRINGS[20])) {
			currentRls = null;
		}
		return;
	}

	public ArrayList getUserSelectedProducts() {
		return userSelectedProducts;
	}

	/**
	 * Replaces the user selected products with the entries taken from the given list.
	 * @param userProds
	 */
	public void addUserSelectedProducts(ArrayList userProds){
	    // A null argument keeps the previous list. Otherwise each element is cast to ai and the
	    // string from h().a() is stored, replacing the old list rather than adding to it.
	    if(userProds != null) {
	        userSelectedProducts = new ArrayList();
	        for(int i = 0, numOfUserSelProd = userProds.size(); i < numOfUserSelProd; ++i) {
		        String pidAndVCO = ((ai)userProds.get(i)).h().a();
		        userSelectedProducts.add(pidAndVCO);
		   		if (b) break;
	        }
	    }
	}

	public void setSkipCustomEULA(String product) {
		if (product == null) {
			return;
		}
		if (skipCustomEulaProducts == null) {
			skipCustomEulaProducts = new ArrayList();
		}
		// Duplicates are kept.
		skipCustomEulaProducts.add(product);
	}

	public ArrayList getSkipCustomEulaProducts() {
		return skipCustomEulaProducts;
	}

	public void setHasCustomEULA(boolean hasCustomEula) {
		this.hasCustomEula = hasCustomEula;
	}

	public boolean hasCustomEULA() {
		return hasCustomEula;
	}

	/**
	 * Product name, product ID and product root of one product in a release.
	 */
    public static class Prod {
	    private String productName = null;
	    private String productID = null;
      private String productRoot = null;
      ArrayList vcoList = null;

	    public Prod(String pName) { productName = pName;  }
	    /**
	     * The three-argument form takes root before ID, unlike the two-argument form, which takes
	     * name then ID.
	     */
	    public Prod(String pName, String pRoot, String pID) { productName = pName; productID = pID; productRoot = pRoot; }
	    public Prod(String pName, String pID) { productName = pName; productID = pID; }
	    public String getProductName() { return productName; }
	    public String getProductID() { return productID; }
		public String getProductRoot() { return productRoot; }
	    /**
	     * The list is created on first use and keeps duplicates; nothing in this class reads it.
	     */
	    public void addVCO(String vco_platform) {
	    	if (vcoList == null) {
	    		vcoList = new ArrayList();
	    	}
	    	vcoList.add(vco_platform);
	    }
    }

	static public class Rls
	{
		private String RlsName = null;			// release name
		private ArrayList prodList = null;		// product list. Entries are Prod objects
		private String releaseDate = null;		// release date

		public Rls(String rlsName) { RlsName = rlsName; }

		/**
		 * Creates a Prod carrying only a name, with null ID and root.
		 */
		public void addProduct(String prodName){ Prod p = new Prod(prodName); if (prodList == null) prodList = new ArrayList(); prodList.add(p); }
		public void addProduct(Prod p) { if (prodList == null) prodList = new ArrayList(); prodList.add(p); }
		public void removeProduct(String prodName) {
			ArrayList productList = getProductList();
			if (productList != null) {
				Iterator it = productList.iterator();
				while (it.hasNext()) {
					Prod prod = (Prod) it.next();
					if (prod.getProductName().equals(prodName)) {
						// Removing through the list while iterating means the iterator must not be
						// advanced again, which the following return prevents; only the first
						// matching name is removed.
						prodList.remove(prod);
						if (!b) return;
					}
					if (b) return;
				}
			}
		}

		public int getProdCount() {
			if (prodList == null) return 0;
			return prodList.size();
		}

		public ArrayList getProductList(){ return prodList; }
		public String getRlsName(){ return RlsName; }

		/**
		 * Stores what Install.I returns for the given date, not the raw text.
		 */
		public void addReleaseDate(String aDate) {	releaseDate = Install.I(aDate); }
		public String getReleaseDate() {	return releaseDate; }
	}

	public static void main(String argv[]){
        MSITK_installSet pet = new MSITK_installSet();
        // Runs an install without EULA or confirmation dialogs and with auto-exit, using a source
        // and target taken from the table.
        pet.setSource(STRINGS[14]);
		pet.setTarget(STRINGS[13]);
        pet.setAutoExit(true);
        pet.setShowEULA(false);
        pet.setShowConfirmation(false);
		Install ins = new Install(pet);
		ins.ab();
		System.out.println(STRINGS[11]);
		// With no selected products, the program exits with 0 right after the first message.
		if (pet.getUserSelectedProducts() == null) {
			System.exit(0);
		}
		ArrayList return_val = pet.getUserSelectedProducts();
		int i = 0;
		while (i < pet.getUserSelectedProducts().size()) {
			System.out.println(return_val.get(i).toString());
			i++;
			if (b) break;
		}
        // A return code of 1 is reported and mapped to exit status 0; any other code becomes the
        // exit status itself.
        int retCode = Install.af();
        if (retCode == 1) {
        	System.out.println(STRINGS[10]);
        }
        System.out.println(STRINGS[12] + retCode);
        System.out.println(STRINGS[9]);
        if (retCode == 1) {
			System.exit(0);
			if (b) System.exit(retCode);
		}
		else {
			System.exit(retCode);
		}

		if (RichUIDialog.b) b = !b;
	}

	/**
	 * At the call site T is inferred as RuntimeException, so the checked IOException needn't be
	 * declared; the cast is erased and the original exception is thrown unchanged. The method
	 * never returns, and its return type only lets callers write throw.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
