package com.raltetor.install.toolkit;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.engine.repository.MIB_entry;
import com.raltetor.install.controlpanel.messaging.IPWSetPersistentSourceTargetMsg;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Stack;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.xerces.parsers.SAXParser;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/** A Class containing the results of parsing the
 *  releaseList.xml.gz file.
**/

public class MSITK_installSet extends DefaultHandler
{

    private ArrayList   rlsList;
    private String  source       = null;
    private String  target       = null;
    private String  desiredVCO   = null;
    /**
     * Set only through setRebootFlag; copyInfo does not carry it over.
     */
    private String  rebootFlag   = null;
    public  XMLReader m_xmlParser = null;
    public  InputStream IS       = null;
    public  GZIPInputStream zIS  = null;
    public  ZipFile         misFile = null;
    public  Stack   m_currentElement = null;
    public  static  int  BUFFER      = 2048;
    public  BufferedInputStream m_fileInput = null;
    public  InputSource is   = null;
    /**
     * Release the SAX handler is filling; productPtr elements attach to it.
     */
    Rls currentRls           = null;
    public  boolean    showEULA           = true;
    public  boolean    showConfirmation   = true;
    public  boolean    autoExit           = false;
    public  ArrayList  selectedReleases     = null;
    /**
     * Set by a director: the control panel ends before installing, skips its SBLF step, hands
     * its product selection to prodSelEvent and its target list to targetListListener; the
     * products selected in it are kept here.
     */
    public  boolean    skipInstall          = false;
    public  boolean    skipSBLF             = false;
    public  DirectorCallback33.ShowProductSelectionEvent prodSelEvent = null;
    public  IPWSetPersistentSourceTargetMsg.Listener targetListListener = null;
    public  ArrayList  userSelectedProducts = new ArrayList();

    /** A helper class for the Holder of the products.
    **/
    public static class Prod {

      private String          productName = null;  
      private String          productID   = null;  
      private String          rlsName     = null;  
      private String          productRoot = null;
      private String          vco         = null;  
      ArrayList         vcoList     = null;

      public Prod(String nme)
      { productName = nme; }
      public Prod(String nme, String root, String id)
	{ productName = nme; productID = id; productRoot = root;}
      public Prod(String nme, String id)
	{ productName = nme; productID = id;}

      public String getProductName()
	{ return(productName); }
      public String getProductID()
	{ return(productID); }
      public String getProductRoot()
	{ return(productRoot); }
 
      public void addVCO(String vco)
      {
        if ( null == vcoList )
	{ vcoList = new ArrayList(); }
        vcoList.add(vco);
      }


    };

    /** A helper class for the Holder of the releases.
    **/
    public static class Rls {

      private String RlsName = null;  
      private ArrayList prodList  = null;  
      /**
       * Never assigned here.
       */
      private Prod product;

      public Rls(String nme)
      { RlsName = nme; }

      public void addProduct(String name)
      {
        Prod p = new Prod(name);

        if ( null == prodList )
	{ prodList = new ArrayList(); }

        // Add the product
        prodList.add(p);
      }

      public void addProduct(Prod p)
      {
        if ( null == prodList )
	{ prodList = new ArrayList(); }

        // Add the product
        prodList.add(p);
      }

      /**
       * Removes only the first product whose name matches; a product with a null name makes equals
       * throw NullPointerException.
       */
      public void removeProduct(String prodNme)
      {
        Prod p = null;
        Iterator prods = null;
        
        ArrayList prodl = getProductList();
        if ( null != prodl )
        {
          prodl = getProductList();

          prods = prodl.iterator();
    
          //Loop through products looking for name match
          while ( prods.hasNext())
          {
            p = (Prod) prods.next();
            if ( p.getProductName().equals(prodNme) )
            { prodList.remove(p); return; }
	  }
        }
      }


      public int getProdCount()
      {
        if ( null == prodList ) { return (0); }

        return(prodList.size());
      }

      public ArrayList getProductList()
	{ return(prodList); }

      public String getRlsName()
	{ return(RlsName); }


    };



    public MSITK_installSet()
    { this.rlsList = null; }

    /**
     * Duplicate names are kept as separate releases; getSpecificRelease returns the first match.
     */
    public Rls addRelease(String name)
    {
      // Add Release
      Rls r = new Rls(name);
      if ( null == rlsList ) {rlsList = new ArrayList();}
      rlsList.add(r);
      return(r);
    }

    public int getRlsCount()
    {
      if ( null == rlsList) {return (0);}
      return (rlsList.size());
    }


    public Rls getSpecificRelease(String name)
    {

      Rls r = null;
      if ( null == rlsList) {return (null);}

      for (int i = 0; i < rlsList.size(); i++)
      {
        r = (Rls)rlsList.get(i);
        // A release with a null name throws NullPointerException here.
        if ( r.getRlsName().equals(name) ) break;
        else r = null;
      }


      return(r);
    }



    public void setSource(String source)
    { this.source = source; }

    public String getSource()
    { return(this.source); }

    public void setTarget(String target)
    { this.target = target; }

    public String getTarget()
    { return(this.target); }

    public void setAutoExit(boolean val)
    { this.autoExit = val; }
    public boolean getAutoExit()
    { return(this.autoExit); }

    public void setShowConfirmation(boolean val)
    { this.showConfirmation = val; }
    public boolean okTOShowConfirmation()
    { return(this.showConfirmation); }


    public void setShowEULA(boolean val)
    { this.showEULA = val; }
    public boolean showEULA()
    { return(this.showEULA); }


    public void setVCO(String desiredVCO)
    { this.desiredVCO= desiredVCO; }

    public String getVCO()
    { return(this.desiredVCO); }

    public void setRebootFlag(String rb)
    { this.rebootFlag = rb; }

    public String getRebootFlag()
    { return(this.rebootFlag); }

    // Getters
    public ArrayList getReleases()
    { return(rlsList); }

    public void populateInstallSet(String source)
    {
      // The checks are substring matches, case-insensitive, in this order: a path holding both
      // ".MIS" and "_MIB" is read as an MIS archive.
      if ( source.toUpperCase().indexOf(".MIS") != -1 ) {parseMISFile(source);}
      else if ( source.toUpperCase().indexOf("_MIB") != -1 ) {parseMIBFile(source);}
      else {
        // Otherwise source is taken as a media directory; if the releaseList file is missing the
        // set stays empty without error.
        String relListFile =
                  source +File.separator+"_msidata"+File.separator+"releaseList"+".xml.gz";
        // Make sure the releaseList file exists

        if ( new File(relListFile).exists())
        {
          parseFile(relListFile);
        }
      }
    }

    /**
     * VCO, reboot flag and releases are not copied.
     */
    public void copyInfo(MSITK_installSet is2)
    {
      is2.setSource(this.getSource());
      is2.setTarget(this.getTarget());
      is2.setAutoExit(this.getAutoExit());
      is2.setShowEULA(this.showEULA());
      is2.setShowConfirmation(this.okTOShowConfirmation());
    }

    public ArrayList getSelectedReleases()
    { return(selectedReleases); }


    public boolean hasRelease()
    { 
      if ( null == rlsList ) { return(false); }
 
      return ( (rlsList.size() > 0) ? true : false); 

    }


    public boolean hasProducts()
    { 
      ArrayList releases = null;
      int i = 0;
      Rls r = null;

      releases = getReleases();
      if ( null == releases ) {return false;}
   
      Iterator itr = releases.iterator(); 
      while ( itr.hasNext() )
      {
	r =  (MSITK_installSet.Rls)itr.next();
        i += r.getProdCount();
      }
      return ( (i > 0)  ? true: false); 
 
    }


    public ArrayList getProductsForThisRelease(String name)
    {
      if ( null == getSpecificRelease(name) ) { return (null); }
      // The release is looked up twice; both lookups see the same list and give the same result.
      return(getSpecificRelease(name).getProductList());
    }


    /**
     * Method which parses the releaseList.xml.gz entry of an MIS archive.
     * 
     * @param   fileName   The name of the file to be parsed.
     */
    public void parseMISFile(String fileName)
    {
	try {
	    // parse the file
            misFile   = new ZipFile(fileName);

            // find the file that corresponds to the item we are looking for
	    for(Enumeration elems = misFile.entries(); elems.hasMoreElements();) {
		ZipEntry entry = (ZipEntry)elems.nextElement();
		// Only the first entry whose name ends in releaseList.xml.gz is parsed.
		if(entry.toString().endsWith("releaseList.xml.gz")) {
		    IS = misFile.getInputStream(entry);

                    zIS = new GZIPInputStream(IS,BUFFER);
           
                    // set the intermediary stream
                    m_fileInput = new BufferedInputStream(zIS, BUFFER);
                    parseReleaseList(m_fileInput);
		    // The zip file is left open after parsing.
		    return;
		}
	    }	    
	} catch(Exception e) {
	    // The definition file cannot be parsed
	    e.printStackTrace();
	}
    }

    /**
     * Method which parses the releaseList.xml.gz data contained in a MIB file.
     * 
     * @param   mibFileName   The name of the file to be parsed.
     */
    public void  parseMIBFile(String mibFileName)
    {
       
      try {
            boolean answer = Install.isValidSrc(mibFileName,true);
            // Set position of stream on RELEASELIST data

            MIB_entry relListMIB = null;
            if ( answer )
            {
              // When no manifest file exists, IS is not reopened here, so the stream left by a
              // previous parse, or null, is read.
              if ( Install.getManifestFile() != null )
              {
                relListMIB = MIB_entry.getSpecificEntryEndingWithThis("releaseList.xml.gz");

                IS = new FileInputStream(mibFileName);
		// The single skip call moves the stream to the gzipped releaseList inside the MIB file.
		IS.skip(relListMIB.getOffset());
              }
              zIS = new GZIPInputStream(IS, BUFFER);
              m_fileInput = new BufferedInputStream(zIS, BUFFER);
	      parseReleaseList(m_fileInput);

            }
          }catch (Exception e3) { System.out.println(e3.getMessage()); }

   }

   public void parseReleaseList(BufferedInputStream fileInput)
   {
      try {

	// get the source of the file
	is = new InputSource(m_fileInput);

	// process the XMLReader
        // Xerces parser
        m_xmlParser = new SAXParser();

	// do not resolve external entities
	m_xmlParser.setFeature("http://xml.org/sax/features/external-general-entities", false);
	// External entities are turned off so parsing reads only the supplied stream.
	m_xmlParser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

	m_xmlParser.setContentHandler(this);
	m_xmlParser.setErrorHandler(this);
      
	// set that we start with no current element
	m_currentElement = new Stack();

	// now parse the file
	m_xmlParser.parse(is);

	// be sure we null the insource as soon as we are done
	is = null;
            
	// ensure the stream is closed when done
	m_fileInput.close();
	// Skipped if parsing throws, so the stream then stays open.
	m_fileInput = null;

     } catch(Exception e) {
	e.printStackTrace();   }
   }



    /**
     * Method which parses a gzipped releaseList file.
     * 
     * @param   file   The name of the file to be parsed.
     */
    public void parseFile(String file)
    {

        file = Install.nativePath(file);

	try {
            // create an input stream for the input file
	    if(new File(file).exists()) {

		// create an inputstream
		m_fileInput = new BufferedInputStream(
		    new GZIPInputStream(
                          new FileInputStream(file)), BUFFER);

	    }

            // Do processing on the releaseList.xml.gz file
            parseReleaseList(m_fileInput);
      
        } catch(Exception e) {

            // The definition file cannot be parsed
	    e.printStackTrace();
	}
   }


    /***************/
    /*  SAX Calls  */
    /***************/
    /**
     * SAX Callback to handle the startElement.  Pushes the element's local name
     * onto the element stack and records releases and their products.
     */
    public void startElement(String namespaceURI, String lName, String qName, Attributes attrs) throws SAXException {
      
	// cache the current element
	m_currentElement.push(lName);
	String tempVal = null;

        if (lName.equals("release")) {
          // A release without a name attribute is added with a null name.
          currentRls = addRelease(attrs.getValue("name"));
        }

        if (lName.equals("productPtr"))
        { Prod p = new Prod(attrs.getValue("name"),attrs.getValue("productroot"),attrs.getValue("id"));
               // A productPtr outside a release element throws NullPointerException, which stops
               // the parse.
               currentRls.addProduct(p); 
        }
    }


    /**
     * SAX callback to notify the end of the element.
     */
    public void endElement(String namespaceURI, String lName, String qName) throws SAXException {

        // Clears the current release so products after a release element have no release to attach
        // to.
        if ( lName.equals("release") ) {currentRls=null;}

    }

    //
    // Testing only
    //
    public static void main(String[] args)
    {
      MSITK_installSet is = new MSITK_installSet();
      Install msi = null;
      Rls r       = null;

      is.setSource("C:\\insData\\MyMultiReleaseCD");
      is.setTarget("C:\\scrap\\removeNOWNOW");
      is.setVCO("SunOS 5.6/Solaris 2.6");
      r = is.addRelease("Speed V.1");
      r.addProduct("Speed PA");
      is.setAutoExit(true);
      is.setShowEULA(false);
      is.setShowConfirmation(false);
      msi = new Install(is);
      msi.startInstall();

      // Status 1 means completed, as in isInstallComplete.
      int finalStatus = Install.getInstallStatus();
      // Install status 1 means the install completed
      if ( finalStatus == 1 )
      { System.out.println("Woooohoo Install completed!!");}
      
      System.out.println("Install Status is "+finalStatus);

      System.out.println("End of the Install Session....");
      System.exit(0);
    }


}
