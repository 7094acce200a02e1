/*
 * Holds the settings of one install run (source and target paths, install option, dialog and exit
 * flags, user selections) and a list of releases, each holding products, built by SAX parsing of a
 * gzip-compressed release list. populateInstallSet chooses the input from the package name: an
 * entry inside a zip archive, data embedded in a binary at a recorded offset, or a file under the
 * package directory. parseURL reads the same kind of list from a URL. Every route stores the
 * decompressed stream in m_fileInput before calling parseReleaseList, which hands this object to
 * the parser so that startElement and endElement fill rlsList through the shared currentRls field.
 */
package com.raltetor.install.toolkit;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.L;
import com.raltetor.install.controlpanel.S;
import com.raltetor.install.controlpanel.engine.M;
import com.raltetor.install.controlpanel.engine.ae;
import com.raltetor.install.controlpanel.t;
import com.raltetor.install.controlpanel.w;
import com.raltetor.install.toolkit.customdialogs.RichUIDialog;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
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

public class MSITK_installSet extends DefaultHandler
{
	/**
	 * Releases in document order; stays null until the first addRelease, so the getters here
	 * return null or zero for an empty set.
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
	 * Names of started elements; parseReleaseList replaces it with a new stack before each parse.
	 */
	public Stack m_currentElement = null;
	/**
	 * Buffer size shared by the gzip and buffered streams that every parse route builds.
	 */
	public static int BUFFER = 2048;
	
	public BufferedInputStream m_fileInput = null;
    public InputSource is = null;
	
	/**
	 * Release that product elements are added to; a release element sets it and the closing
	 * element named by strings[29] clears it, so product elements must follow a release element or
	 * addProduct is called on null.
	 */
	Rls currentRls = null;
	
	public boolean showEULA = true;
	public boolean showConfirmation = true;
	public boolean autoExit = false;
	public boolean skipInstall = false;
	public ArrayList selectedReleases = null;
	public ArrayList userSelectedProducts = null;
	public boolean skipSBLF = false;
	public boolean useADL = false;
	public boolean installDocOnly = false;
	public boolean installSWOnly = false;
	public boolean installSWandDoc = false;
	public String userSelectedLocale = null;
	public int SBLFTimout = 60;
	public boolean autoSelectProducts = true;
	public String accessPath = null;
	public DirectorCallback33.ShowProductSelectionEvent prodSelEvent;
	// Products whose custom EULA is skipped
	public ArrayList skipCustomEulaProducts = null;
	public boolean hasCustomEula = false;
    /**
     * Static switch read by the constructor and by many methods: when set, loops here stop after
     * their first item, and the install option and package-type branches fall through instead of
     * returning.
     */
    public static boolean guard;
	private static final String[] strings;
	// String constants are stored XOR-encoded
	static 
{
		// Each entry is turned into its constant in place by XOR with a five-key cycle, then
		// interned; strings[n] below always refers to these results.
		String[] encoded = {"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""};
		for (int n = 0; n < encoded.length; n++) 
{
			char[] decodedChars = encoded[n].toCharArray();
			for (int i = 0, len = decodedChars.length; i < len; i++) 
{
				int key;
				// The key depends only on the character position modulo 5, so positions 0, 5, 10
				// share the first key, positions 1, 6, 11 the second, and so on.
				switch (i % 5) {
					case 0: key = 68; break;
					case 1: key = 115; break;
					case 2: key = 4; break;
					case 3: key = 29; break;
					default: key = 52; break;
				}
				decodedChars[i] = (char) (decodedChars[i] ^ key);
			}
			encoded[n] = new String(decodedChars).intern();
		}
		strings = encoded;
	}
	
	public MSITK_installSet() 
{
		if (guard)
			RichUIDialog.b++;
	}
	
	/**
	 * Creates the release and appends it even if one with the same name exists; getSpecificRelease
	 * will only ever find the first of such duplicates.
	 */
	public Rls addRelease(String rName)
	{
		Rls aRelease = new Rls(rName);
		if (rlsList == null)
		{
			rlsList = new ArrayList();
		}
		rlsList.add(aRelease);
		return aRelease;
	}
	
	public int getRlsCount()
	{
		if (rlsList == null)
			return 0;
		else
			return rlsList.size();
	}
	
	/**
	 * Linear search by exact name that returns the first match, or null when the list is empty or
	 * has no match.
	 */
	public Rls getSpecificRelease(String rlsName)
	{
		Rls retRls = null;

		if (rlsList == null)
			return null;

		for (int x=0; x<rlsList.size(); x++)
		{
			Rls aRelease = (Rls)rlsList.get(x);
			if (aRelease.getRlsName().equals(rlsName))
			{
				retRls = aRelease;
				break;
			}
		}
		
		return retRls;
	}
	
	public void setSource(String s)
	{
		source = s;
	}
	
	public String getSource()
	{
		return source;
	}
	
	public void setTarget(String t)
	{
		target = t;
	}
	
	public String getTarget()
	{
		return target;
	}
	
	public void setDocTarget(String t)
	{
		docTarget = t;
	}
	
	public String getDocTarget()
	{
		return docTarget;
	}
	
	public void setADL(boolean value) 
{
		useADL = value;
	}
	
	public boolean ok2useADL() 
{
		return useADL;
	}
	
	/**
	 * Setting this to true clears the combined option, but setting it to false does not restore
	 * it, so all three options can end up false.
	 */
	public void setInstallDocOnly(boolean value) 
{
		installDocOnly = value;
		if (installDocOnly == true) {
			installSWandDoc = false;
		}
	}
	
	public void setInstallSWOnly(boolean value) 
{
		installSWOnly = value;
		if (installSWOnly == true) {
			installSWandDoc = false;
		}
	}
	
	/**
	 * Selecting the combined option clears both single options; deselecting it leaves them as they
	 * are.
	 */
	public void setInstallTypical(boolean value) 
{
		if (value == true) {
			installSWOnly = false;
			installDocOnly = false;
		}
		installSWandDoc = value;
	}
	
	public boolean getDocOnlyOption() {
		return installDocOnly;
	}
	
	public boolean getSWOnlyOption() {
		return installSWOnly;
	}
	
	public boolean getTypicalOption() {
		return installSWandDoc;
	}
	
	/**
	 * When guard is false, a matching option returns after its setter. When guard is true, control
	 * falls through to the last line, so, for example, the documentation option ends with
	 * installDocOnly and installSWandDoc both true.
	 */
	public void setInstallOption(String opt) 
{
        boolean g = guard;
        if (opt.compareToIgnoreCase(L.w) == 0) {
			setInstallDocOnly(true);
			if (!g) return;
		}
		if (opt.compareToIgnoreCase(L.v) == 0) {
			setInstallSWOnly(true);
            if (!g) return;
		}
		installSWandDoc = true;
	}
	
	public String getAccessPath()
	{
		return accessPath;
		
	}
	public void setAccessPath(String s)
	{	    
		accessPath = s;
	}
	
	public void setAutoExit(boolean value)
	{
		autoExit = value;
	}
	
	public boolean getAutoExit()
	{
		return autoExit;
	}
	
	public void setShowConfirmation(boolean value)
	{
		showConfirmation = value;
	}
	
	public boolean okTOShowConfirmation()
	{
		return showConfirmation;
	}
	
	public void setShowEULA(boolean value) 
{
		showEULA = value;
	}
	
	public boolean showEULA() 
{
		return showEULA;
	}
	
	public void setVCO(String value)
	{
		desiredVCO = value;
	}
	
	public String getVCO()
	{
		return desiredVCO;
	}
	
	public String getLanguage()
	{
		return userSelectedLocale;
	}
	
	public int getSBLFTimout()
	{
		return SBLFTimout;
	}
	
	public void setRebootFlag(String value)
	{
		rebootFlag = value;
	}
	
	public String getRebootFlag()
	{
		return rebootFlag;
	}
	
	public ArrayList getReleases()
	{
		return rlsList;
	}
	
	/**
	 * @return the autoSelectProducts
	 */
	public boolean isAutoSelectProducts() {
		return autoSelectProducts;
	}

	/**
	 * @param autoSelectProducts the autoSelectProducts to set
	 */
	public void setAutoSelectProducts(boolean autoSelectProducts) {
		this.autoSelectProducts = autoSelectProducts;
	}
	
	/**
	 * Each test upper-cases the name with the English locale so the marker match ignores case.
	 * With guard false, the first marker found picks the only parser that runs. With guard true,
	 * every matching branch runs and the release file is also tried.
	 */
	public void populateInstallSet(String pkgName)
	{
        boolean g = guard;
		if (pkgName.toUpperCase(Locale.ENGLISH).indexOf(strings[23])!=-1) {
			parseMISFile(pkgName); 
            if (!g) return;
		} 
		
		if (pkgName.toUpperCase(Locale.ENGLISH).indexOf(strings[26])!=-1) {
			parseMIBFile(pkgName); 
            if (!g) return;	
        }
		

		// Builds the release file path from the package directory, a subdirectory and a name
		// joined from two constants, and parses it only if it exists.
		String releaseFile = pkgName + File.separator + strings[27] + File.separator + strings[24] + strings[25];
		File tmpF = new File(releaseFile);
		if (tmpF.exists())
		{
			parseFile(releaseFile);	
		}
	}
	
	// just a utility function
	public void copyInfo(MSITK_installSet maddaddy)
	{
		maddaddy.setSource(getSource());
		maddaddy.setTarget(getTarget());
		maddaddy.setDocTarget(getDocTarget());
		maddaddy.setADL(ok2useADL());
		// Order matters: setInstallTypical runs last and, when true, clears the two single options
		// just copied.
		maddaddy.setInstallDocOnly(getDocOnlyOption());
		maddaddy.setInstallSWOnly(getSWOnlyOption());
		maddaddy.setInstallTypical(getTypicalOption());
		maddaddy.setAccessPath(getAccessPath());
		maddaddy.setAutoExit(getAutoExit());
		maddaddy.setShowEULA(showEULA());
		maddaddy.setShowConfirmation(okTOShowConfirmation());
	}
	
	public ArrayList getSelectedReleases() 
{
		return selectedReleases;
	}
	
	public boolean hasRelease() 
{
		boolean dataPresent = false;
		if (rlsList == null)
			return dataPresent;
		else 
{
			if (rlsList.size() > 0)
				dataPresent = true;
		}
		return dataPresent;
	}
	
	/**
	 * Sums product counts over all releases; with guard set only the first release is counted, so
	 * the result can be false even when later releases have products.
	 */
	public boolean hasProducts() 
{
        boolean g = guard;
		int totalProducts = 0;
		ArrayList releaseList = getReleases();
		if (releaseList != null) {
			Iterator iter = releaseList.iterator();
			while (iter.hasNext()) {
				Rls r = (Rls)iter.next();
				totalProducts += r.getProdCount();
                if (g) break;
			}
		}
		boolean dataPresent = false;
		if (totalProducts > 0)
			dataPresent = true;
		return dataPresent;
	}
	
	/**
	 * Returns null both when the release is missing and when it exists but has never had a product
	 * added.
	 */
	public ArrayList getProductsForThisRelease(String rlsName)
	{
		if (getSpecificRelease(rlsName) == null) 
			return null;
		
		return getSpecificRelease(rlsName).getProductList();
	}
	
    /**
     * Opens the package as a zip, takes the first entry whose name ends with strings[14], and
     * treats it as gzip data. Any failure is printed and leaves the release list as it was; with
     * guard set only the first entry is checked.
     */
    public void parseMISFile(String pkgName) 
{
        boolean g = guard;
        Enumeration e;
        try {
            misFile = new ZipFile(pkgName);
            for (e=misFile.entries(); e.hasMoreElements(); ) 
{
                ZipEntry mis = (ZipEntry)e.nextElement();
                if (mis.toString().endsWith(strings[14])) {
                    IS = misFile.getInputStream(mis);
                    zIS = new GZIPInputStream(IS,BUFFER);
                    m_fileInput = new BufferedInputStream(zIS,BUFFER);
                    parseReleaseList(m_fileInput);
                    break;
                }
                if (g) break;
            }	
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }
	
	/**
	 * Reads the release list embedded in a binary after Install.a accepts it. The M entry gives
	 * the byte offset through b() and the length through c().
	 */
	public void parseMIBFile(String binaryName) 
{
        boolean g = guard;
		try {
			if (!Install.a(binaryName,true)) return;
			M offSetEntry = null;
			byte[] compFiles = null;
			if (Install.S() != null) {
				offSetEntry = M.b(strings[28]);
				BufferedInputStream tmpIS = new BufferedInputStream(new FileInputStream(binaryName));
				long noSkipped = 0;
				long skipBytes = offSetEntry.b();
				// skip ahead to the embedded data
				do {
					noSkipped = tmpIS.skip(skipBytes);
					if (noSkipped<=0) {     
						noSkipped = 0; skipBytes = 0; 
                        if (!g)
                        continue; 
					}
					skipBytes -= noSkipped;			
					noSkipped = 0;
				} while (noSkipped != skipBytes);
				int count = (int)offSetEntry.c(); // how many bytes to read
				// The array is one byte longer than the count, and one read fills at most count
				// bytes, so the last byte stays zero.
				compFiles = new byte[count+1];
				tmpIS.read(compFiles,0,(int)offSetEntry.c());
				IS = new ByteArrayInputStream(compFiles);
				tmpIS.close();
			}
			// When Install.S() returns null, no new stream is built and whatever IS already holds
			// is decompressed; a failure is only printed.
			zIS = new GZIPInputStream(IS,BUFFER);
			m_fileInput = new BufferedInputStream(zIS,BUFFER);
			parseReleaseList(m_fileInput);									
		} 	catch (Exception exc) {
			System.out.println(exc.getMessage());
		}
	}
	
	/**
	 * Result codes: 1 when w.c() reports false, 2 or 3 from the w.a checks, 5 from w.b, 4 on an
	 * I/O error while opening the URL, and 0 once the stream was opened and handed to the parser.
	 * Parse errors are caught inside parseReleaseList, so 0 does not mean the parse succeeded.
	 */
	public int parseURL(String url) 
{
		if (!w.c()) {
			return 1;
		}
		// Backslashes become forward slashes so a Windows-style path forms a valid URL before the
		// fixed suffix is appended.
		url = url.replace('\\','/');
		url = url + "" + strings[31] + "" + strings[32] + strings[30];
		URL urlLocation = null;
		try {
			urlLocation = new URL(w.e(url));
			if (!w.c(urlLocation.toString())) {
				if (w.a(urlLocation.toString()) == true) {
					if (w.a() == true) {
						return 2;
					} else {
						return 3;
					}
				}
				if (w.b(urlLocation.toString()) == true) {
					return 5;
				}
			}
			 
			m_fileInput = new BufferedInputStream(new GZIPInputStream(urlLocation.openStream()));
			parseReleaseList(m_fileInput);
			return 0;
		} catch (IOException ioe) {
			ioe.printStackTrace();
			return 4;
		}
	}	

	/**
	 * Reads from the m_fileInput field, not from the parameter, so callers must store their stream
	 * there first.
	 */
	public void parseReleaseList(BufferedInputStream inReleaseList) 
{
		try {

			is = new InputSource(m_fileInput);
			
			try {
				// Install.j selects which of two reader class names to load; both readers get the
				// same two features turned off.
				if (Install.j == true) {
					m_xmlParser = XMLReaderFactory.createXMLReader( strings[4]);
				} else {
					m_xmlParser = XMLReaderFactory.createXMLReader( strings[7]);					
				}
				
				m_xmlParser.setFeature(strings[1], false);
				m_xmlParser.setFeature(strings[5], false);
			} catch (final SAXException e) {
				// A reader that cannot be created is reported through Install.a and parsing goes
				// on with the previous m_xmlParser value, null on first use; the outer catch then
				// prints the failure.
				Install.a(
					6,
					strings[2],
					new StringBuffer(t.a(strings[0])),
					new StringBuffer(t.a(strings[6])),
					new S(t.a(strings[3]) + e.getMessage()));
			
			}
			m_xmlParser.setContentHandler(this);
			m_xmlParser.setErrorHandler(this);
			m_currentElement = new Stack();
			m_xmlParser.parse(is);
			is = null;
			// Closing and clearing the stream after a successful parse means each stream is read
			// once; after an exception it stays open and set.
			m_fileInput.close();
			m_fileInput = null;
		} catch (Exception exc) {
			exc.printStackTrace();
		}
	}
 
    public void parseFile(String fileName) 
{
        // The path goes through Install.w first; when that file is missing, parseReleaseList still
        // runs on whatever m_fileInput already holds.
        fileName = Install.w(fileName);
        try {
            File tmpFile = new File(fileName);
            if (tmpFile.exists()) {
				m_fileInput = new BufferedInputStream(new GZIPInputStream(new FileInputStream(fileName)),BUFFER);
            }
			parseReleaseList(m_fileInput);
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }
	
	/**
	 * Matches on the local name: a release element starts a new current release named by an
	 * attribute, a product element is added to it, and a third element sets the ADL flag from an
	 * attribute through Install.A.
	 */
	public void startElement(String namespaceURI, String lName, String qName, Attributes atrbts) throws SAXException 
{
		m_currentElement.push(lName);
		Prod p = null;
		if (lName.equals(strings[18]))
			currentRls = addRelease(atrbts.getValue(strings[17]));
		
		if (lName.equals(strings[19])) 
{
			// Arguments follow the constructor order name, root, id, so strings[21] names the root
			// attribute and strings[22] the id attribute.
			p = new Prod(atrbts.getValue(strings[15]),atrbts.getValue(strings[21]),atrbts.getValue(strings[22]));
			currentRls.addProduct(p);
		}
        
        if (lName.equals(strings[20]))
        	setADL(Install.A(atrbts.getValue(strings[16])));

	}
	
	public void endElement(String namespaceURI, String lName, String qName) throws SAXException 
{
		if(lName.equals(strings[29]))
		{
			currentRls = null;
		}

	}
	
	public ArrayList getUserSelectedProducts()
	{
		return userSelectedProducts;
	}

	// Records the products the user selected
    public void addUserSelectedProducts(ArrayList customInstalledProducts) 
{
        boolean g = guard;
		if (customInstalledProducts != null) 
{
			userSelectedProducts = new ArrayList();
			for(int x=0, n=customInstalledProducts.size(); x<n; x++) 
{
				ae newApp = (ae)customInstalledProducts.get(x);
				userSelectedProducts.add(newApp.h().a());
				if (g) break;
			}
		}
	}	
	
	/**
	 * Ignores null names and keeps duplicates; the list is created on the first non-null name.
	 */
	public void setSkipCustomEULA(String p) 
{
		if (p == null)
			return;
		
		if (skipCustomEulaProducts == null) 
			skipCustomEulaProducts = new ArrayList();
		
		skipCustomEulaProducts.add(p);
	}
	
	public ArrayList getSkipCustomEulaProducts()
	{
		return skipCustomEulaProducts;
	}

	public void setHasCustomEULA(boolean value) 
{
		hasCustomEula = value;
	}

	public boolean hasCustomEULA() 
{
		return hasCustomEula;
	}
	
    /**
     * Product entry of a release; fields not given to a constructor stay null, and the VCO list is
     * created on the first addVCO.
     */
    public static class Prod 
{
        private String productName = null;
        private String productID = null;
        private String productRoot = null;
        ArrayList vcoList = null;
        
        public Prod(String name) 
{
            productName = name;
        }
        
        public Prod(String name,String root, String id) 
{
            productName = name;
            productID = id;
            productRoot = root;
        }

        public Prod(String name, String id) 
{
            productName = name;
            productID = id;
        }
        
        public String getProductName() 
{
            return productName;
        }
        
        public String getProductID() 
{
        	return productID;
        }

        public String getProductRoot() 
{
            return productRoot;
        }

        public void addVCO(String vcoName)
        {
        	if (vcoList == null)
        	{
        		vcoList = new ArrayList();
        	}
        	vcoList.add(vcoName);
        }
    }
    
    public static class Rls 
{
        private String RlsName = null;
        private ArrayList prodList = null;

        public Rls(String rName) 
{
            RlsName = rName;
        }
        
        public void addProduct(String pName) 
{
            Prod aProduct = new Prod(pName);
            if (prodList == null)
                prodList = new ArrayList();
            
            prodList.add(aProduct);
        }

        public void addProduct(Prod aProduct) 
{
            if (prodList == null)
                prodList = new ArrayList();
            
            prodList.add(aProduct);
        }
        
        /**
         * Removes the first product with that name, then breaks at once, because the list is
         * changed directly while its iterator is still open and a further next() would throw. With
         * guard set, only the first product is checked.
         */
        public void removeProduct(String pName) 
{
            boolean g = guard;
            ArrayList pl = getProductList();
            if (pl != null) 
{
                Iterator iter = pl.iterator();
                while (iter.hasNext()) 
{
                    Prod p = (Prod)iter.next();
                    if (p.getProductName().equals(pName)) 
{
                        prodList.remove(p);
                        break;
                    }
                    if (g) break;
                }
            }
        }
        
        public int getProdCount() 
{
            if (prodList == null)
                return 0;
            else 
            	return prodList.size();
        }
        public ArrayList getProductList() 
{
            return prodList;
        }

        public String getRlsName() 
{
            return RlsName;
        }
    }
    
    /**
     * Runs a whole install with a fixed source and target and with the EULA and confirmation
     * dialogs off, then prints the user's selected products and the result of Install.J.
     */
    public static void main(String[] args) {
        boolean g = guard;
        MSITK_installSet test = new MSITK_installSet();
        test.setSource(strings[11]);
        test.setTarget(strings[12]);
        test.setAutoExit(true);
        test.setShowEULA(false);
        test.setShowConfirmation(false);
        Install x = new Install(test);
        x.G();
        System.out.println(strings[9]);
        if (test.getUserSelectedProducts() == null)
            System.exit(0);
        
        ArrayList p = test.getUserSelectedProducts();
        // With guard set only the first selected product is printed.
        for(int r=0; r<test.getUserSelectedProducts().size(); r++) 
{
            System.out.println(p.get(r).toString());
            if (g) break;
        }
        p = test.getUserSelectedProducts();
        int ret = Install.J();
        // A result of 1 gets an extra message and exits with status 0; any other result is used as
        // the exit status.
        if (ret == 1) {
            System.out.println(strings[10]);
        }
        System.out.println(strings[13] + ret);
        System.out.println(strings[8]);
        if (ret == 1) {
            System.exit(0);
			if (g) {
				System.exit(ret);
			}
        } else {
			System.exit(ret);
		}
        if (RichUIDialog.b != 0)
			guard = !g;
    }
}
