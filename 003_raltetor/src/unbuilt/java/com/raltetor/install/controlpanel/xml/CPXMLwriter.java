package com.raltetor.install.controlpanel.xml;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.engine.EngineHelper;
import com.raltetor.install.controlpanel.engine.EngineInfo;
import com.raltetor.install.controlpanel.engine.InstallationSessionMgr;
import com.raltetor.install.controlpanel.engine.repository.Category;
import com.raltetor.install.controlpanel.engine.repository.EngPackage;
import com.raltetor.install.controlpanel.engine.repository.EngPackage.InstallScript;
import com.raltetor.install.controlpanel.engine.repository.EngPackage.ProdDir;
import com.raltetor.install.controlpanel.engine.repository.EngPackage.ProdFile;
import com.raltetor.install.controlpanel.engine.repository.EngPackage.ProdLink;
import com.raltetor.install.controlpanel.engine.repository.Media;
import com.raltetor.install.controlpanel.engine.repository.Media.AtomicID;
import com.raltetor.install.controlpanel.engine.repository.PackagePtr;
import com.raltetor.install.controlpanel.engine.repository.PackagePtr.PackagePtrID;
import com.raltetor.install.controlpanel.engine.repository.Product;
import com.raltetor.install.controlpanel.engine.repository.Product.VCOInfo;
import com.raltetor.install.controlpanel.engine.repository.Product.VCOInfo.FeatureSet;
import com.raltetor.install.controlpanel.engine.repository.Release;
import com.raltetor.install.controlpanel.engine.repository.Repository;
import com.raltetor.install.controlpanel.engine.repository.ScriptDeinstallManager;
import com.raltetor.install.controlpanel.engine.repository.ScriptDeinstallManager.DeinstallEntity;
import com.raltetor.install.controlpanel.engine.repository.ScriptDeinstallManager.PackageCrossRef;
import com.raltetor.install.controlpanel.gui.MessageDlg;
import com.raltetor.install.controlpanel.messaging.CPGetLatestVersionMsg;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.ENGLoadPackagesMsg;
import com.raltetor.install.controlpanel.scripting.ScriptLauncher;
import com.raltetor.install.controlpanel.site.OS;
import com.raltetor.install.controlpanel.site.SitePersistentData;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Properties;
import java.util.zip.GZIPOutputStream;

import javax.swing.JTextArea;

/*************************************************************************
 * CPXMLwriter - writes XML output streams
 *
 *************************************************************************/
public class CPXMLwriter
{

  /**
   * These fields hold the one file currently open. Each write method opens a stream, writes and
   * closes it before the next one opens, so two files can never be written at the same time with
   * one instance.
   */
  private FileOutputStream  m_fout   = null;
  private GZIPOutputStream  m_gzos   = null;
  private BufferedWriter    m_osWriter  = null;
  private String            m_releasePath = null;
  
  public CPXMLwriter()
  {
  }

 
  /************************************************************************
   * Function: writeRepository
   * Description:  Write a new XML version of the release content, release list, and
   *     all the packages data.
   *
   * @param repoArg - repository to write
   ***********************************************************************/
   public void writeRepository(  EngineInfo engInfo, Repository repoArg )
	{
	
    // write packages that have their data loaded.
    writeRemainingPkgs( engInfo, repoArg );
    
    // convert packages without a host platform loaded.
    convertRemainingPackages( engInfo, repoArg );
    
    //Write the releaseList out.
	  writeReleaseList(repoArg);
	
    //Write the releaseContent out.
	  writeReleaseContent(repoArg);
    
	}

	/************************************************************************
	 * Function: writeSitePersistentData
	 * Description: Write out the site persistent data
   * (installData.xml.gz and data/userData.xml.gz).
	 *
	 * @param data - The SitePersistentData data structure.
	 ************************************************************************/
  public void writeSitePersistentData(SitePersistentData data)
  {
	 writePersistents(data);
  }

	/************************************************************************
	 * Function: openOutputStream
	 * Description: open an output file stream.
	 *
	 * @param filePath - file path to write to. 
	 ************************************************************************/
  private void openOutputStream(String filePath) throws IOException
  {	
   	try {
   	
			m_fout = new FileOutputStream(filePath);
			m_osWriter = new BufferedWriter (new OutputStreamWriter(m_fout));
						
	  	} catch (IOException e) {
        
        // The dialog is shown only while MessageDlg.nag_ioError is true. When msgout returns -1000
        // the flag is cleared, so later open failures throw without a dialog.
        if (MessageDlg.nag_ioError) {
          if (Install.msgout(8, "CP0041", 
              new StringBuffer("File Open Error"),
	  		        new StringBuffer("Error opening data file."),
              new JTextArea(
                "An error occurred while opening a data file that " +
                "the Acme Works Install program uses.\n" +
	  					"\nDetails: " + e.getMessage()) 
              ) == -1000) {
            MessageDlg.nag_ioError = false;
          }
        }

	  	  // The exception is rethrown after the optional dialog, so callers still decide whether
	  	  // to report it again or skip the file.
	  	  throw e;
	  	}
  }
  
	/************************************************************************
	 * Function: openZipOutputStream
	 * Description: open an compressed output file stream.
	 *
	 * @param filePath - gzipped file path to write to.
	 ************************************************************************/
  private void openZipOutputStream( String filePath) throws IOException
  {	
   	try {
   	
			m_fout = new FileOutputStream(filePath);
			m_gzos = new GZIPOutputStream(m_fout);
			m_osWriter = new BufferedWriter (new OutputStreamWriter(m_gzos));
						
	  	} catch (IOException e) {
        
        if (MessageDlg.nag_ioError) {
          if (Install.msgout(8, "CP0041", 
              new StringBuffer("File Open Error"),
	  		        new StringBuffer("Error opening data file."),
              new JTextArea(
                "An error occurred while opening a data file that " +
                "the Acme Works Install program uses.\n" +
	  					"\nDetails: " + e.getMessage()) 
              ) == -1000) {
            MessageDlg.nag_ioError = false;
          }
        }

	  	  throw e;
	  	}
  }

 /************************************************************************
  * Function: openZipOutputStream
  * Description: open an compressed output file stream.
  *
  * @param url - gzipped file url to write to
  ************************************************************************/
 
   private void openZipOutputStream(URL url) throws IOException
   {	
   	  // The URL is turned into a local file path, so this works only for URLs that point at a
   	  // local file.
   	  File file;
   	  try {
   	    file = new File(url.toURI());
   	  } catch (URISyntaxException e) {
   	    openZipOutputStream(url.getFile());
   	    return;
   	  } catch (IllegalArgumentException e) {
   	    openZipOutputStream(url.getFile());
   	    return;
   	  }
   	  openZipOutputStream(file.getPath());
   }  
  
  
	/************************************************************************
	 * Function: closeOutputStream
	 * Description: close the current output file stream.
	 ************************************************************************/
  private void closeOutputStream()
  {
  	try {

			// Closing the BufferedWriter also closes the GZIP and file streams under it. This
			// writes the gzip trailer, and without it the .xml.gz file cannot be read back. The
			// fields keep pointing at the closed streams afterwards.
			m_osWriter.close();
						
	  	} catch (Exception e) {


        Install.msgout(6, "CP0042",
        	new StringBuffer("File Close Error"),
            new StringBuffer("Error closing data file."),
            new JTextArea(
              "An error occurred while closing a data file that " +
              "the Acme Works Install program uses.\n" +
              "\nDetails: " + e.getMessage()) );
	  	}
  }
	
	/************************************************************************
	 * Function: write
	 * Description: write a string to the current output stream.
	 *
	 * @param s - string to write.
	 ************************************************************************/
  private void write(String s)
  {
    // A null string is dropped without writing anything. A null attribute value therefore comes
    // out as name="" rather than failing.
    if ((m_osWriter != null) && (s != null))
    {
      try {
        m_osWriter.write(s);

      } catch (Exception e) {

        Install.msgout(6, "CP0043",
                           new StringBuffer("File Write Error"),
                           new StringBuffer("Error writing to data file."),
                           new JTextArea(
                               "An error occurred while writing to a data file that " +
                               "the Acme Works Install program uses.\n" +
                               "\nDetails: " + e.getMessage()));
      }

    }
  }

	/************************************************************************
	 * Function: write
	 * Description: write a string, optionally escaping the XML entities.
	 *
	 * @param s - string to write.
	 * @param escapeTheString - escape the predefined XML entities.
	 ************************************************************************/
  private void write(String s, boolean escapeTheString)
  {
    if ((escapeTheString == true) && (s != null))
    {
      // Take care of the predefined XML entities '<>&"
      s = formatXMLString(s, '&', "&amp;");
      // The ampersand is escaped first because every later replacement inserts an ampersand of its
      // own. If '<' went first, "a<b" would become "a&lt;b" and then "a&amp;lt;b".
      s = formatXMLString(s, '\'', "&apos;");
      s = formatXMLString(s, '<', "&lt;");
      s = formatXMLString(s, '>', "&gt;");
      s = formatXMLString(s, '"', "&quot;");
    }

    write(s);
  }

	/************************************************************************
	 * Function: formatXMLString
	 * Description: replace a character in a string.
	 *
	 * @param s - input string
	 * @param c - character to search for
	 * @param replaceString - String that will replace the single
	 *   instances of the character c.
	 ************************************************************************/
  private String formatXMLString(String s, char c, String replaceString)
  {
	// Replaces every occurrence of c in s with replaceString and returns the new string; a null s
	// comes back as null. Example: ('A&B&', '&', "&amp;") gives "A&amp;B&amp;".
	int i;

	  if (s == null) 
	  {
		return s;
	  }
	  i = s.indexOf(c);
	  while (i != -1)
	  {
		String newString = "";
		newString = s.substring(0, i);
		newString += replaceString;
		newString += s.substring(i +1, s.length());
		s = newString;
		// The search resumes one past the start of the inserted text. The inserted text itself
		// starts with c when c is '&', so searching from i would find it again and never end. This
		// is safe only because no replacement here contains c after its first character.
		i = s.indexOf(c, i + 1);
	  }
	  return s;
  }
		
	/************************************************************************
	 * Function: writeStartElement
	 * Description: write the opening of a tag.
	 *
	 * @param name - tag name
	 * @param indentCount - current level in the tree
	 * @param newLine - close the tag and put a line feed at the end.
	 ************************************************************************/
  private void writeStartElement(String name, int indentCount , 
	                             boolean  newLine )
  {
	// With newLine false the tag is left open as "<name" so attributes can follow. The caller must
	// then finish it with writeEndNewline or with writeEndElement(null, ...).
	for (int i = 0; i < indentCount; i ++)
	{
	  write("\t");
	}
	
	write("<" + name);
	
	if (newLine == true )
	{
		write(">\n");
	}

  }

	/************************************************************************
	 * Function: writeEndElement
	 * Description: write the closing of a tag; a null name closes
	 *   an empty element.
	 *
	 * @param name - tag name
	 * @param indentCount - current level in the tree
	 ************************************************************************/
  private void writeEndElement( String name, int indentCount)
  {
	// A null name writes "/>\n" to close the still-open start tag as an empty element. The indent
	// is ignored in that case, so callers pass 0 or any value.
	if (name != null)
	{
		for (int i = 0; i < indentCount; i ++)
		{
		  write("\t");
		}

		write( "</" + name );
	}
	else{ 
		write("/");
	}
	
	write(">\n");
	

  }




  
	/************************************************************************
	 * Function: writeEndNewLine
	 * Description:  The end of element will contain the newLine or \n
	 *
	 * @param newLine - put a linefeed at the end.
	 ************************************************************************/
  private void writeEndNewline( boolean  newLine)
  {
	// Finishes an open start tag. Without the line feed, text content can follow directly on the
	// same line, as for valueStatement and productAbstract.
	if (newLine == true )
	{
		write(">\n");
	}
	else{
		write(">");
	}
  }

	/************************************************************************
	 * Function: writeAttribute
	 * Description:  places the attribute in the tag. Does the escaping on
	 *   the attribute string.
	 *
	 * @param name - attribute name
	 * @param attribute - attribute value
	 ************************************************************************/
  private void writeAttribute( String  name, String attribute )
  {
	  write(" ");
	  write(name);
	  write("=");
	  write("\"");
	  // Only the value is escaped. The attribute name is written as given, so callers must pass
	  // names that are valid XML.
	  write(attribute, true);
	  write("\"");
  }
 
	/************************************************************************
	 * Function: writeReleaseList
	 * Description: Outputs Release level information and product information
	 *              for the "releaseList.xml.gz" file. 
	 *
	 * @param repoArg - repoArg being read.
	 ************************************************************************/
  private void  writeReleaseList(Repository repoArg)
  {
  
	  
	  // The release list describes exactly one release; any other count is reported and nothing is
	  // written.
	  if (repoArg.getReleaseCount() != 1 )
	  {
		  //Error the repoArg doesn't hold exactly one release
          Install.msgout(6, "CP0048",
            new StringBuffer("File Write Error"),
            new StringBuffer("Error writing to data file."),
              new JTextArea(
                "An error occurred while writing to a data file that " +
                 "the Acme Works Install program uses.  Information that " +
                 "the Install program uses at the Target location may be corrupt." ));
	  
		  return;

	  
	  }
	
	  Release releaseRep = repoArg.getRelease(0);
	  
	  if (releaseRep == null)
	  {
	      Install.msgout(6, "CP0049",
            new StringBuffer("File Write Error"),
            new StringBuffer("Error writing to data file."),
              new JTextArea(
                "An error occurred while writing to a data file that " +
                 "the Acme Works Install program uses.  Information that " +
                 "the Install program uses at the Target location may be corrupt." ));
		  return;
	  			
	  }
	
	ArrayList prodNames = releaseRep.getProductNames();

	// An empty or missing product list means the release list file is removed instead of written,
	// so a stale file does not keep listing products.
	if (prodNames != null && prodNames.size() > 0)
	{
		File outFile = new File(repoArg.getMSIDataPath(), "releaseList.xml.gz");
		
		File outDir = outFile.getParentFile();
		
		if (outDir != null)
		{
		
  		  outDir.mkdirs();
		}
		
	
		try {
			// createNewFile returns false without error when the file already exists. The stream
			// opened next truncates it either way.
			outFile.createNewFile();
			openZipOutputStream(outFile.getCanonicalPath());
      
		}
		catch (IOException e) {
			
		    Install.msgout(6, "CP0051",
			new StringBuffer("File Creation Error"),
			new StringBuffer("An error occurred while attempting to create a file."),
			new JTextArea("Error creating the " + outFile.getPath() + " file.  Parent directory " +
             "may be set to Read Only permissions.\n" +
             "\nDetails: " + e.getMessage()) );
			return;
		}		
		

    writeStartElement("releaseList", 0, true );
    write(releaseRep);
    writeStartElement("timeStamp", 1, false);	
    writeAttribute("value", Install.createTimeStamp());
    writeEndElement(null, 1);
    writeStartElement( "installVersion", 1,false);	
    writeAttribute( "minimum", repoArg.getMinimumVersion()); 
    //Refresh the latest version of the download version number here.
    CPGetLatestVersionMsg getLatestMsg = CPGetLatestVersionMsg.getInstance();
    // The message is sent synchronously here, so getLatestVersion on it is read only after the
    // broker has handled it.
    CPMessageBroker.sendMessage(getLatestMsg);
    String stuffToWrite;
    // The versions are compared as strings, lexicographically, not numerically. For example,
    // "10.0" sorts before "9.0", so the repository value would win there.
    if (getLatestMsg.getLatestVersion().compareTo(repoArg.getLatestVersion()) > 0)
    {
      stuffToWrite = getLatestMsg.getLatestVersion();
    }
    else
    {
      stuffToWrite = repoArg.getLatestVersion();
    }
    writeAttribute( "latest", stuffToWrite);
    writeEndElement(null, 1);
    writeStartElement( "metadataVersion", 1,false);	
    writeAttribute( "version", repoArg.getMetadataVersion());
    writeEndElement(null, 1);  
	  writeEndElement("releaseList", 0);
    
	
	closeOutputStream();
  } else {
    // No products in the release.  Delete the releaseList.xml.gz
    File outFile2 = new File(repoArg.getMSIDataPath(), "releaseList.xml.gz");
    if (outFile2.exists()) {
      if(!(outFile2.delete())) {
        Install.msgout(6, "CP0050",
                           new StringBuffer("Error Removing File"),
		   	               new StringBuffer("Error removing a file that is no longer needed."),
                            new JTextArea(
                             "The " + repoArg.getMSIDataPath() + File.separator +
                                "releaseList" + ".xml.gz" +
                             " file could not be removed.  This file is no longer needed.  " +
                             "Operation of your application should not be affected."));
      }
    }
  }
  }
  
  	/************************************************************************
	 * Function: writeReleaseContent
	 * Description: Outputs Release level information and product information
	 *              for the "releaseContent.xml.gz" file. 
	 *
	 * @param repoArg - repoArg being read.
	 ************************************************************************/
  private void  writeReleaseContent(Repository repoArg) 
  {
    Product xmlProduct = null;
    boolean nothingToWrite = true;
    
    if (repoArg.getReleaseCount() != 1 )
    {
      //Error the repoArg doesn't hold exactly one release
		
      Install.msgout(6, "CP0052",
      new StringBuffer("File Write Error"),
      new StringBuffer("Error writing to data file at Target location."),
              new JTextArea(
                "An error occurred while writing to the release content data file that " +
                 "the Acme Works Install program uses.  Information that " +
                 "the Install program uses at the Target location may be corrupt." ));
		  return;
	  
    }
	
    Release releaseRep = repoArg.getRelease(0);
	  
    if (releaseRep != null)
    {
      // m_releasePath is set here only when a release exists. Otherwise the deletion check below
      // uses whatever path an earlier call left in the field.
      m_releasePath=releaseRep.getReleaseMSIDataPath();
      
      File outFile = new File(m_releasePath, "releaseContent.xml.gz");
		
      File outDir = outFile.getParentFile();
    		
      if (outDir != null)
      {
  		  outDir.mkdirs();
      }
       
      
      try {
        outFile.createNewFile();
        openZipOutputStream(outFile.getCanonicalPath());
        
      }
      catch (IOException e) {
        
        Install.msgout(6, "CP0053",
        new StringBuffer("File Creation Error"),
        new StringBuffer("An error occurred while attempting to create a file."),
        new JTextArea("Error creating the " + outFile.getPath() + " file.  Parent directory " +
         "may be set to Read Only permissions.\n" +
           "\nDetails: " + e.getMessage()) );
        return;
      }		
      
      
      writeStartElement( "releaseContent", 0, true );
      
      
      ArrayList productList = releaseRep.getProductList();
      if (productList!= null)
      {
        writeStartElement( "productList", 1, true );
        //write the list of products
        for (int k = 0; k <productList.size(); k++)
        {
          xmlProduct = (Product)productList.get(k);
          write(xmlProduct);
          // nothingToWrite turns false as soon as one product or media is written. Empty lists
          // leave it true, and the file just written is then deleted.
          nothingToWrite = false;
        }
        writeEndElement( "productList", 1 );
      }
      
      ArrayList mediaList = releaseRep.getMediaList();
      if (mediaList!= null)
      {
        writeStartElement( "mediaList", 1, true );
        //write the list of media
        for (int k = 0; k <mediaList.size(); k++)
        {
          Media xmlMedia = (Media)mediaList.get(k);
          write(xmlMedia);
          nothingToWrite = false;
        }
        writeEndElement( "mediaList", 1 );
      }
      
      writeEndElement( "releaseContent", 0 );
      
      closeOutputStream();
      
    }
    // The empty file is written and closed first, then removed, so the target never keeps a
    // releaseContent file with no products and no media.
    if (nothingToWrite == true) {
      // Nothing was written.  Delete the releaseContent.xml.gz
      File outFile2 = new File(m_releasePath, "releaseContent.xml.gz");
      if (outFile2.exists()) {
        if(!(outFile2.delete())) {
          Install.msgout(6, "CP0054",
                             new StringBuffer("Error Removing File"),
		   	                 new StringBuffer("Error removing a file that is no longer needed."),
                              new JTextArea(
                               "The " + m_releasePath + File.separator +
                                  "releaseContent" + ".xml.gz" +
                               " file could not be removed.  This file is no longer needed.  " +
                               "Operation of your application should not be affected."));
        }
      }
    }
  }

  
/************************************************************************
 * Function: writePackagePtr
 * Description:  This version of writePackagePtr is to be used by the 
 *   PackageList after a package has been either loaded or set in MSI. 
 *   Deletes the package file if the package is empty.
 *
 * @param pkgPtr - Package to write out
 ***********************************************************************/
public void writePackagePtr( PackagePtr pkgPtr, EngineInfo engInfo) 
{
  // Empty packages have their file removed by default.
  writePackagePtr(pkgPtr, engInfo, true);
}

/************************************************************************
 * Function: writePackagePtr
 * Description:  This version of writePackagePtr is to be used by the 
 *   PackageList after a package has been either loaded or set in MSI. 
 *   Reads the release from the target repository.
 *
 * @param pkgPtr - Package to write out
 * @param deleteIfEmpty - delete the package file if the package is empty
 ***********************************************************************/
public void writePackagePtr( PackagePtr pkgPtr, EngineInfo engInfo, boolean deleteIfEmpty) 
{
	
	
   // Package files always go under the single release of the target repository, whatever
   // repository the package came from.
   if (EngineInfo.m_targetRepo.getReleaseCount() != 1 )
   {
	  //Error the target repository doesn't hold exactly one release
    Install.msgout(6, "CP0055",
      new StringBuffer("File Write Error"),
		  new StringBuffer("Error writing to data file at Target location."),
        new JTextArea(
          "An error occurred while writing to the release content data file that " +
           "the Acme Works Install program uses.  Information that " +
           "the Install program uses at the Target location may be corrupt." ));
		 return;
   }
  
   Release releaseRep = EngineInfo.m_targetRepo.getRelease(0);
  
	  
  if (releaseRep == null)
  {
     Install.msgout(6, "CP0056", 
        new StringBuffer("File Write Error"),
						new StringBuffer("Error writing to data file at Target location."),
        new JTextArea(
         "An error occurred while writing to the release content data file that " +
            "the Acme Works Install program uses.  Information that " +
           "the Install program uses at the Target location may be corrupt." )); 
		 return;
			
  }

  String vco = pkgPtr.getVCO();
  vco.toUpperCase();

  // Layout: <release MSI data path>/<vco>/<root>/<name>.xml.gz.
  File outFile = new File( releaseRep.getReleaseMSIDataPath() + 
                           File.separator + vco + File.separator + pkgPtr.getRoot(), 
                           pkgPtr.getName() + ".xml.gz");

  // An empty package has its file removed, and then its parent directories up to the release
  // directory are handed to deleteParentDir.
  if (pkgPtr.isEmpty() && deleteIfEmpty)
  {
    if ( outFile.exists() ) {

      if ( !(outFile.delete()) ) { 
        Install.msgout(6, "CP0059",
                           new StringBuffer("Error Removing File"),
                           new StringBuffer("Error removing a file that is no longer needed."),
                           new JTextArea("The " + outFile.getPath() +
                                         " file could not be removed.  This file is no longer needed.  " +
                                         "Operation of your application should not be affected."));
      }

    }

	File releaseDir = new File(releaseRep.getReleaseMSIDataPath());

    // releaseDir is passed as the limit for deleteParentDir, which works upward from the package
    // file's directory.
    EngineHelper.getInstance().deleteParentDir(outFile, releaseDir, engInfo);
	
  }
  else
  {
  
    File outDir = outFile.getParentFile();
    if (outDir != null )
    {
    
      outDir.mkdirs();
    }
      
    try{
      openZipOutputStream(outFile.getAbsolutePath());
    } catch (IOException e) {
      // A failed open returns without a message here. openZipOutputStream has already shown its
      // own dialog, unless that dialog has been turned off through nag_ioError.
      return;
    }
		
    writeStartElement( "packageList", 0, true );
    	
    // This is checked after the opening tag is written. Because write skips output when the writer
    // is null, the earlier call did nothing in that case.
    if (m_osWriter == null || m_gzos == null || m_fout == null) 
    {
      Install.msgout(6, "CP0057",
      new StringBuffer("File Write Error"),
      new StringBuffer("Error writing to data file at Target location."),
      new JTextArea(
      "An error occurred while writing to the release content data file that " +
      "the Acme Works Install program uses.  Information that the Install " +
       "program uses at the Target location may be corrupt." ));
			return;
    }
		
    write(pkgPtr);	
    
    if (m_osWriter == null || m_gzos == null || m_fout == null) 
    {
      Install.msgout(6, "CP0058",
      new StringBuffer("File Write Error"),
      new StringBuffer("Error writing to data file at Target location."),
      new JTextArea(
        "An error occurred while writing to the release content data file that " +
         "the Acme Works Install program uses.  Information that the Install " +
         "program uses at the Target location may be corrupt." ));
      return;
    }
      
    writeEndElement( "packageList", 0 );
    closeOutputStream();
  }
}

/************************************************************************
 * Function: writeRemainingPkgs
 * Description:  Write any remaining packages to disk after an install. 
 *
 * @param engInfo - engine information
 * @param currentRep - repo
 ***********************************************************************/
private void writeRemainingPkgs( EngineInfo engInfo, Repository currentRep )
{

  if (currentRep == null ) return;
  
  Release rep = null;
  ArrayList packagePtrList = null;
  //Write out any packages that are loaded but haven't been written yet.
  String fullPath = "";
    
  rep = currentRep.getRelease(0);
    
  if (rep != null)
  {
        
    packagePtrList = rep.getAllPackagePtrList();
        
    if (packagePtrList != null )
    {
          
      for (PackagePtr pkgPtr : (ArrayList<PackagePtr>)packagePtrList)
      {
            
        // Only packages with loaded data are rewritten. Packages that are not loaded keep their
        // existing file untouched.
        if (pkgPtr != null && !pkgPtr.isEmpty() &&
            pkgPtr.getPackage().isDataLoaded() )
        {
          //Does not write out the packages that don't have data loaded.
          writePackagePtr(pkgPtr, engInfo);
               
          ArrayList medias = rep.getMediaList();
          if (medias != null && !medias.isEmpty())
          {
            // The atomic ID always goes on the first media of the release.
            Media firstMedia = (Media)medias.get(0);
            if (firstMedia != null)
            {
              //Record the package's atomic ID on the first media.
              firstMedia.addAtomicID(pkgPtr);
            }
          }
         
          //Move all the old school scripts that moved to new school scripts 
          //into the prescript area.
          moveOldSchoolPreScripts( pkgPtr, currentRep );
          
          //go out and delete the old package ptr.
          fullPath = Install.nativePath(rep.getReleaseMSIDataPath() +
                                        File.separator + "packages" +
                                        pkgPtr.getVCO() + ".xml.gz");

          // This removes the older combined packages<VCO>.xml.gz file now that the package has its
          // own file. A failed delete is ignored.
          File oldPkgPtrFile = new File(fullPath);
          oldPkgPtrFile.delete();
                
          //Unload the data.
          pkgPtr.unloadData();
        }
        else if (pkgPtr != null &&
                 pkgPtr.getType() != null && 
                 pkgPtr.getType().equalsIgnoreCase("si")) 
        {
          // Packages of type "si" are written even when empty, with deleteIfEmpty false, so their
          // file is kept and their atomic ID is still recorded.
          writePackagePtr(pkgPtr, engInfo, false);

          ArrayList medias = rep.getMediaList();
          if (medias != null && !medias.isEmpty())
          {
            Media firstMedia = (Media)medias.get(0);
            if (firstMedia != null)
            {
              firstMedia.addAtomicID(pkgPtr);
            }
          }
        }
		
      }
    }
  }
}

/************************************************************************
 * Function: moveOldSchoolPreScripts
 * Description:  Moves the old school pre-scripts from the old
 *    location to the new pre-script install location.
 *
 * @param pkgPtr - The package pointer that is going to be converted.
 * @param currentRep - The repository information.
 ***********************************************************************/
 private void moveOldSchoolPreScripts( PackagePtr pkgPtr,
                                       Repository currentRep )
 {
  ArrayList scripts = pkgPtr.getScriptList();
  InstallScript currentScript = null;
  StringBuffer scriptPtr = null;
  if (scripts != null)
  {
    for (int i = 0; i < scripts.size(); i++)
    {
      currentScript = (InstallScript)scripts.get(i);
      // Only pre-install scripts are moved. Other script types stay where they are.
      if (currentScript.getType().equals(EngPackage.PRE_INSTALL_SCRIPT_TYPE))
      {
        //old school pre script location
        scriptPtr = new StringBuffer();
        scriptPtr.append(currentRep.getRepositoryPath());
        scriptPtr.append(File.separator);
        scriptPtr.append("_prescript");
        scriptPtr.append(File.separator);
        scriptPtr.append(currentScript.getPath());
        File oldSchoolScript = new File(scriptPtr.toString());
        if (oldSchoolScript.exists())
        {
          File newPath = new File(currentScript.getPreScriptInstallPath(currentRep, pkgPtr, true));
          // The script is moved once the parent directory exists, whether mkdirs created it now
          // or it was already there.
          if (newPath.getParentFile().mkdirs() || newPath.getParentFile().isDirectory())
          {
            oldSchoolScript.renameTo(newPath);
            //need to remove the old school script
            ScriptLauncher.removeOldSchoolScript(scriptPtr.toString(), currentRep);
          }
        }
      }
    }
   }
 }

/************************************************************************
 * Function: convertRemainingPackages
 * Description:  Load the old "packages<VCO>.xml.gz" files and write
 *   their packages to disk. 
 *
 * @param engInfo - Engine information
 * @param currentRep - repo
 ***********************************************************************/
private void convertRemainingPackages( EngineInfo engInfo, Repository currentRep )
{

  if (currentRep == null ) return;

  Release rep = null;
  
  rep = currentRep.getRelease(0);
 
  if (rep != null) {

    File repPath = new File(rep.getReleaseMSIDataPath());
     
    if (repPath == null) return;

      
    File[] fileList = repPath.listFiles();

    if (fileList == null)  return;
    

    File aVCO = null;
    String name = null;
    
    for (int i=0; i < fileList.length; i++) {
        
      aVCO = fileList[i];
          
      if (aVCO != null && aVCO.isFile()) {
        
        name = aVCO.getName();
        
        if (name != null && 
            name.startsWith("packages") &&
            name.endsWith(".xml.gz") ) { 
          
          // Example: "packagesaix.xml.gz" gives ext "aix", which is loaded as VCO "AIX".
          String ext = name.substring("packages".length(),
                                      name.lastIndexOf(".xml.gz"));
          
          // The true flag is passed to ENGLoadPackagesMsg together with the release and VCO.
          // Failure is read from the message after the synchronous send.
          ENGLoadPackagesMsg loadMsg = new ENGLoadPackagesMsg(rep, ext.toUpperCase(), true);
          CPMessageBroker.sendMessage(loadMsg);
				  if (!loadMsg.isSuccess()) {
					Install.msgout(6, " ",
					new StringBuffer("Error Loading Product Package Information"),
					new StringBuffer("An error occurred while loading product package information."),
					new JTextArea("Error loading product package information for conversion.\n" +
					"\nDetails: "+ loadMsg.getErrorMsg()) );
				  } else  {
            // Each successful load reruns writeRemainingPkgs over the whole release. Packages
            // written in earlier passes were unloaded, so only the newly loaded ones are written.
            writeRemainingPkgs( engInfo, currentRep );
          }
         
        }
      }
    }
  }
}
	  
/************************************************************************
 * Function: write 
 * Description: Write out the release entry of the release list.
 *
 * @param releaseArg - release to write
 ***********************************************************************/
private void write( Release releaseArg )
{

	int lastIndex;
	
	m_releasePath = releaseArg.getReleaseMSIDataPath();
	// Only the last path segment is stored. Example: ".../msi/rel_a" gives path "rel_a". With no
	// separator, lastIndex is -1 and the whole string is kept.
	lastIndex = m_releasePath.lastIndexOf(File.separator);
	String tempPath = m_releasePath.substring(lastIndex + 1);		
	writeStartElement(  "release", 1, false);
	writeAttribute( "name", releaseArg.getName() );
	writeAttribute( "path", tempPath);
	writeAttribute("releaseDate", (releaseArg.getReleaseDate()));

	writeEndNewline( true );
    if (releaseArg.getValueStatement() != null)
    {
      writeStartElement("valueStatement", 2, false);
		  writeEndNewline( false );
      write(releaseArg.getValueStatement(), true);
      // The indent is 0 because the closing tag follows the text content on the same line.
      writeEndElement("valueStatement", 0);
    }
	ArrayList prodNames = releaseArg.getProductNames();
    if (prodNames != null)
    {
		  for (int i = 0; i < prodNames.size(); i++)
		{	  
		  writeStartElement("productPtr", 2, false);
		  writeAttribute("name", (String)(prodNames.get(i)));
		  writeEndElement(null, 0);
		}
    }
	writeEndElement("release", 1 );
}
	

  
  
	/************************************************************************
	 * Function: write 
	 * Description: Write out the Release Content contents.
	 *  
	 * @param product - an xml product ptr to write out
	************************************************************************/
  private void write( Product product )
  {

  	writeStartElement("product", 2, false);
	writeAttribute("name", product.getProductTraits().getName());

    if (product.getReleaseName() != null)
    {
      writeAttribute("releaseName", product.getReleaseName());
    }

	String productID = product.getID();
	if (productID != null)
	{
	  writeAttribute("id", productID);
	}
	String productType = product.getType();
	if (productType != null)
	{
	  writeAttribute("productType", productType );
	}
	if (product.getProductTraits().getRoot() != null ) 
	{
	  writeAttribute("productroot",
		             product.getProductTraits().getRoot());
	}

	writeEndNewline( true );
	
    ArrayList catList = product.getCategories();
	
    if (catList != null)
	{
      for (int i = 0; i < catList.size(); i++)
	  {	

        Category curCategory = (Category)catList.get(i);

		writeStartElement("productCategory", 3, false);

		// The delimiter is turned into a one-character string by concatenation with "".
		writeAttribute("delimiter", curCategory.getDelimiter() + "");
		writeAttribute("path", curCategory.getFullPath());

		if (curCategory.getAbstract() != null)
	    {
		  writeAttribute("abstract", 
                         curCategory.getAbstract());
	    }
		writeEndNewline( true );		
		writeEndElement("productCategory", 3 );
	  }	
	}

    //Writes the product abstract
    //The product abstract can contain HTML
	writeStartElement("productAbstract", 3, false);

	//Escape some of the stuff in the formated string.
	writeEndNewline( false );
    // The abstract may contain HTML. It is fully escaped, so the markup survives as text and is
    // not nested as elements.
    write(product.getAbstract(), true);
	writeEndElement("productAbstract", 0 );
	
    //Write the VCO information
    VCOInfo curVCOInfo = null;
    PackagePtrID pktID = null;

 	ArrayList VCOInfoList = product.getVCOInfoList();
    int max = 0;

   	if (VCOInfoList != null)
    {
		max = VCOInfoList.size();
       
        for (int i = 0; i < max; i++)
        {

          curVCOInfo =(VCOInfo)VCOInfoList.get(i);
		  writeStartElement("VCOBuiltOn", 3, false);
        
	 	  writeAttribute("vco", curVCOInfo.getBuiltOn());
		  writeEndNewline( true );

		  //Does the VCO run on other platforms
		  ArrayList otherVCOs = curVCOInfo.getVCORunsOnList();
		  if (otherVCOs != null)
		  {
        
			for (int j = 0; j < otherVCOs.size(); j++ )
			{
				
  	  	      writeStartElement("VCORunsOn", 4, false);

		      writeAttribute("vco", (String)otherVCOs.get(j));
  		      writeEndElement(null, 0);

			}

		  }

		  //get the auth code info
		  HashSet vcoAuthSet = curVCOInfo.getVCOAuthcodeSetList();
		  if (vcoAuthSet != null)
		  {

			FeatureSet curSet;

			// HashSet iteration order is unspecified, so the order of feature sets can differ
			// between runs.
			for (Iterator it = vcoAuthSet.iterator(); it.hasNext(); )
			{
			  boolean defaultSet;
			  curSet = (FeatureSet)it.next();
			  defaultSet = curSet.isDefaultSet();
			  if (curSet != null)
			  {
				// A default feature set writes its VCOAuthcode entries straight under VCOBuiltOn,
				// with no wrapping VCOAuthcodeSet element.
				if (defaultSet == false)
				{
				  writeStartElement("VCOAuthcodeSet", 4, true );
				}

				for (Iterator ft = curSet.keySet().iterator(); ft.hasNext(); )
				{
				  String name = (String)ft.next();
				  String  version = (String)curSet.get(name);
				
				  //write the features and version out in the attributes
				  writeStartElement("VCOAuthcode", 5, false );
				  writeAttribute( "feature", name);            
				  if (version != null)
				  {
					writeAttribute("version", version);
				  }
				  writeEndElement( null, 0 );      
				}
				
				//put out the </VCOAuthcodeSet>
				if (defaultSet == false)
				{
				  writeEndElement("VCOAuthcodeSet", 4);              
				}
			  }
			}
		  }
		  
		  ArrayList pktIDs = curVCOInfo.getVCOPackagePtrIDList();
				  
		  if (pktIDs != null)
		  {
        
			for (int k = 0; k < pktIDs.size(); k++)
			{
			  writeStartElement("packagePtr", 4, false);

			  pktID = (PackagePtrID)pktIDs.get(k);

              writeAttribute("id", pktID.getName());
              //Bring in information from the PackagePtr.
              PackagePtr tempPkg = null;
              // The package pointer is looked up in the product's own release. When it is not
              // found, only the id attribute is written.
              tempPkg = product.getRelease().getPackagePtr(pktID);

              if (tempPkg != null)
              {
                writeAttribute("vco", tempPkg.getVCO());
                
                if (tempPkg.getVersion() != null &&
                    tempPkg.getVersion().equals("") == false )
                {
                  //Not writing out when no specific version is given.
                  writeAttribute("ver", tempPkg.getVersion());
                }
                
                if (tempPkg.useRoot())
                {
                  writeAttribute("applyroot", "true");                  
                }
                else
                {
                  writeAttribute("applyroot", "false");
                }
                
                if (tempPkg.getPackageSizes() == null)
                {
                  // Sizes are computed on demand when they have not been computed yet, before any
                  // getPackageSize call.
                  tempPkg.calculatePackageSizes(); 
                }

                // One attribute is written for each entry in CPXMLparser.blockSizes, named "block"
                // followed by the block size, so the attribute set follows whatever block sizes
                // the parser holds.
                for (int z = 0; z < CPXMLparser.blockSizes.size(); z++)
                {
                  Integer useBlockSize = 
                      (Integer)CPXMLparser.blockSizes.get(z);

                  long curSize = tempPkg.getPackageSize(useBlockSize);
                  String writeSize = curSize + "";
                  writeAttribute("block" + useBlockSize, writeSize);
                }
              }

			  writeEndElement( null, 0 );
			}
		  }

		  //closes the VCOBuiltOn tag on this vco.
		  writeEndElement("VCOBuiltOn", 3 );
		}
	}
//Close out the Product stream
  writeEndElement("product", 2 );

}  
   
	/************************************************************************
	 * Function: write 
	 * Description: Write out the media entry of the release content.
	 *
	 * @param media - an xml media ptr to write out
	************************************************************************/
  private void write( Media media )
  {

	writeStartElement("media", 2, false);
	writeAttribute("id", media.getID());
	writeAttribute("name", media.getName());
	writeAttribute("compress", media.getCompress());

	writeEndNewline( true );

    HashSet aIDs = media.getAtomicIdSet();

	AtomicID  tempentry = null;

	if (aIDs != null)
	{
		// HashSet iteration order is unspecified, so atomicID entries are not written in a fixed
		// order.
		for (Iterator it = aIDs.iterator(); it.hasNext(); )
		{
			tempentry = (AtomicID)it.next();
			  writeStartElement("atomicID", 3,false);
			  writeAttribute("id", tempentry.getName());
              writeAttribute("productroot", tempentry.getRoot());
              writeAttribute( "vco", tempentry.getVCO());
              // Writes the flags as the literal strings "true" or "false".
              writeAttribute( "pre",(new Boolean(tempentry.getPreScripts())).
                                               toString()); 
              writeAttribute( "post",(new Boolean(tempentry.getPostScripts())).
                                                toString()); 
			  writeEndElement(null, 0  );
		}
	}
	

	writeEndElement( "media", 2 );

  }

	
	/************************************************************************
	 * Function: write 
	 * Description: Write out the PackagePtr 
	************************************************************************/
  private void write( PackagePtr pkgPtr )
  {

  	 writeStartElement("atomic", 1, false );
	 writeAttribute("id", pkgPtr.getName());    
     writeAttribute("type", pkgPtr.getType());
	 // A null version writes ver="" because write skips null strings.
	 writeAttribute("ver", pkgPtr.getVersion());
	 writeEndNewline(true);

     Hashtable dirEntries = pkgPtr.getDirTable();
	 ProdDir curDir = null;

	 if (dirEntries != null)
     {
       // Hashtable enumeration order is unspecified, so dir, link and file entries can be written
       // in a different order each time.
       for (Enumeration en = dirEntries.elements(); en.hasMoreElements(); )
	   {

         curDir = (ProdDir)en.nextElement();
		 writeStartElement("dir", 2, false);
	     writeAttribute("path", curDir.getPath());
		 String curDirMode = curDir.getMode();
		 if (curDirMode != null)
		 {
		   writeAttribute("mode", curDirMode);
		 }
		 writeEndElement( null, 0 );
       }
     }

     Hashtable linkEntries = pkgPtr.getLinkTable();
  	 ProdLink curLink = null;

	 if (linkEntries != null)
     {
       for (Enumeration en = linkEntries.elements(); en!=null && en.hasMoreElements(); )
       {
         curLink = (ProdLink)en.nextElement();
		 writeStartElement("link", 2, false );
	     writeAttribute("source", curLink.getLinkSource());
		 writeAttribute("target", curLink.getLinkTarget());
		 writeEndElement(null, 0);
       }
	 }

	 Hashtable fileEntries = pkgPtr.getFileTable();
	 ProdFile curFile = null;
	 if (fileEntries != null)
	 {
	   for (Enumeration en = fileEntries.elements(); en.hasMoreElements(); )
	   {

         curFile = (ProdFile)en.nextElement();
		 writeStartElement("file", 2, false);
	     writeAttribute("mtime", curFile.getModTime());

         writeAttribute("size", curFile.getByteSize());
         writeAttribute("path", curFile.getPath());
		 
		 writeAttribute("cksum", curFile.getCksum());

		 String curFileMode = curFile.getMode();
		 if (curFileMode != null)
		 {

           writeAttribute("mode", curFileMode);
		 }
	     writeEndElement( null, 0 );
	   }
	 }

     ArrayList scriptEntries = pkgPtr.getScriptList();
	 InstallScript curScript = null;
	 if (scriptEntries != null)
	 {
       for (int s = 0; s < scriptEntries.size(); s++)
	   {
         curScript = (InstallScript)scriptEntries.get(s);
		 writeStartElement("installScript", 2, false);
	     writeAttribute("mtime", curScript.getModTime());

         writeAttribute("size", curScript.getByteSize());
         writeAttribute("path", curScript.getPath());
		 
		 writeAttribute("cksum", curScript.getCksum());
         writeAttribute("type",  curScript.getType());
         writeAttribute("extension", curScript.getExtension());
		 
		 String curScriptID = curScript.getID();
         if (curScriptID != null)
		 {
          writeAttribute("id", curScriptID);
		 }
         String curHomeDir = curScript.getMgchome();
         if (curHomeDir != null)
		 {
          writeAttribute("mgchome", curHomeDir);
		 }
		 String curScriptMode = curScript.getMode();
		 if (curScriptMode != null)
		 {
           writeAttribute("mode", curScriptMode);
		 }		 

		 //Whether the script runs on every installation of the package
		 if (curScript.runAlways())
         {
           writeAttribute("runAlways", "true");		 
         }
         else
         {
          writeAttribute("runAlways", "false");		 
         }

		 //the run order, silent and extra command line info.
		 String curRunOrder = curScript.getExecutionOrder();
		 if (curRunOrder != null)
		 {
          writeAttribute("runOrder", curRunOrder);		 
		 }
		 String curSilentCmd = curScript.getSilentCmdLine();
		 if (curSilentCmd != null)
		 {
          writeAttribute("silent", curSilentCmd);		 
		 }
		 String curExtraCmd = curScript.getExtraCmdLine();
		 if (curExtraCmd != null)
		 {
          writeAttribute("extra", curExtraCmd);		 
		 }
		 
		

	     writeEndElement( null, 0 );
	   }
	 }
	 
	 
	 writeEndElement("atomic", 1);

  }




	
	
  /***********************************************************************
  * Function: writePersistents
  * Description: Write the User profile information contents.
  *
  * @param persistentData - site persistent data to write.
  ***********************************************************************/

  private void writePersistents( SitePersistentData persistentData )
  {


	Properties options;
	ArrayList  osList;
	LinkedList srcList;
	LinkedList tarList;


    // installData.xml.gz is written over the file found through the system class loader, wherever
    // that resource lies on the class path.
    URL urlWrite = ClassLoader.getSystemResource("installData.xml.gz");
    if (urlWrite == null) {
      return;
    }


    try{
     openZipOutputStream(urlWrite);
    } catch (IOException e) {
      return;
    }
	  
	writeStartElement( "installData", 0, true );

	writeStartElement("platformList", 1, true ); 
	osList = persistentData.getOSList();
	
    if (osList != null)
	{
	  int max = osList.size();
	  for(int i = 0; i < max; i ++)
	  {
		  write((OS)osList.get(i));
	  }
	}

	writeEndElement("platformList", 1);
	writeEndElement("installData", 0 );

	// installData must be closed before userData is opened, because both use the same stream
	// fields.
	closeOutputStream();

    // The path is relative, so userData.xml.gz lands in a "data" directory under the current
    // working directory.
    File fileWrite1 = new File("data", "userData.xml.gz");
					  
	File outDir = fileWrite1.getParentFile();
	if (outDir != null )
	{
      outDir.mkdirs();
	}
		
			  
	
    try {
	  if(!(fileWrite1.exists()))
	  {
		fileWrite1.createNewFile();
	  }
	  openZipOutputStream(fileWrite1.getCanonicalPath());
	  
    }
	catch (IOException e) {
	
        Install.msgout(6, " ",
		    new StringBuffer("File Creation Error"),
		        new StringBuffer("An error occurred while attempting to create a file."),
		        new JTextArea("Error creating the " + fileWrite1.getPath() + " file.  Parent directory " +
            "may be set to Read Only permissions.\n" +
            "\nDetails: " + e.getMessage()) );

	  return;
	}	

	writeStartElement(  "userData", 0, true);
	writeStartElement(  "persistentData", 1, true);
	options = persistentData.getProperties();

    if (options != null)
	{
	  write(options);
	}

	srcList = persistentData.getSourceList();
	

	if (srcList != null)
	{
		String curSrc;
		int max = srcList.size();
		for (int j = 0; j < max; j++)
		{
			curSrc = (String) srcList.get(j);
			writeStartElement("source", 2, false );
	     	writeAttribute("uri", curSrc);
		 	writeEndElement(null, 0);
		}
	}

	tarList = persistentData.getTargetList();
	if (tarList != null)
	{
	  String curTar;
	  int max = tarList.size();
	  for (int k = 0; k < max; k++)
	  {
		curTar = (String) tarList.get(k);
		writeStartElement("target", 2, false );
	    writeAttribute("uri", curTar);
		writeEndElement(null, 0);
	  }

	}
	
	writeEndElement( "persistentData", 1 );
	
	writeEndElement( "userData", 0 );
	closeOutputStream();		  
  }

	/************************************************************************
	 * Function: write 
	 * Description: Write out a platform entry.
	 *
	 * @param os - an os to write out
	************************************************************************/
  private void write( OS os  )
  {
	writeStartElement("platform", 2, false );
	writeAttribute("name", os.getOSName());
    writeAttribute("vco", os.getVCO());
	writeAttribute("ver", os.getVersion());
    writeAttribute("iname", os.getInternalName());
	writeEndElement(null, 0);

  }

  	/************************************************************************
	 * Function: write 
	 * Description: Write out the options as option entries.
	 *
	 * @param options - a property file to write out
	************************************************************************/
  private void write( Properties options  )
  {
    Enumeration keys = options.propertyNames();

	String curKey;	
    String curVal;

	// propertyNames also lists keys from the defaults of the Properties, so inherited options are
	// saved too.
	while(keys.hasMoreElements())
	{
      curKey = (String)keys.nextElement();
      curVal = options.getProperty(curKey);

	  writeStartElement( "option", 2, false);
      writeAttribute("name", curKey);
      writeAttribute("value", curVal);
	  writeEndElement(null, 0 );      
	}//end while

	
  }
  
  
/************************************************************************
 * Function: writeDeinstallList
 * Description:  Write out an xml file which has a structure of which
 * products remove Scripts exist.
 *
 * @param manager - deinstall manager holding the entities
 ***********************************************************************/

  public void writeDeinstallList( ScriptDeinstallManager manager )
  {
	int max;
	boolean nothingToWrite = true;
	
	m_releasePath = manager.getReleasePath();
		
	File outFile = new File(m_releasePath, "deinstallList.xml.gz");
		
	File outDir = outFile.getParentFile();
		
    if (outDir != null)
	{
  	  outDir.mkdirs();
	}	
		
	try {
	  outFile.createNewFile();
	  openZipOutputStream(outFile.getCanonicalPath());
      
	}
	catch (IOException e) {
	   Install.msgout(6, "CP0060",
	      new StringBuffer("File Creation Error"),
	      new StringBuffer("An error occurred while attempting to create a file."),
	      new JTextArea("Error creating the " + outFile.getPath() + " file.  Parent directory " +
          "may be set to Read Only permissions.\n" +
             "\nDetails: " + e.getMessage()) );
	      return;
	}		
		
	writeStartElement( "deinstallList", 0, true );
		
	max = manager.getEntityCount();
		
    for (int i = 0; i < max; i++)
	{
	  write(manager.getEntity(i));
	  nothingToWrite = false;
	}

    writeEndElement( "deinstallList", 0 );
	
	closeOutputStream();
	
	// As with release content, the file is written and closed first, then deleted when the manager
	// held no entities.
	if (nothingToWrite == true) {
	  // No entities.  Delete the deinstallList.xml.gz
	  File outFile2 = new File(m_releasePath, "deinstallList.xml.gz");
	  if (outFile2.exists()) {
	    if(!(outFile2.delete())) {
		  Install.msgout(6, "CP0061",
		    new StringBuffer("Error Removing File"),
		   	new StringBuffer("Error removing a file that is no longer needed."),
		    new JTextArea("The " + m_releasePath + File.separator +
		    "deinstallList" + ".xml.gz" +
		      " file could not be removed.  This file is no longer needed.  " +
		      "Operation of your application should not be affected."));
	    }
	  }
	}
	
  }
  
/************************************************************************
  * Function: write
  * Description: Write out an xml deinstall entity.
  *
  * @param deinstallEnt - an xml deinstall entity to write out
 ************************************************************************/

  private void write( DeinstallEntity deinstallEnt)
  {

  	  writeStartElement("deinstallItem", 1, false);

      writeAttribute("type", deinstallEnt.getType());	  
      writeAttribute("name", deinstallEnt.getName());	  
      String value = deinstallEnt.getValue();

      if (value != null)
      {

        writeAttribute("value", value);	  
      }

      writeEndNewline( true );

      ArrayList list = deinstallEnt.getPackageList();
      // The package list must not be null here; an entity with no packages needs an empty list.
      int max = list.size();

      for (int i = 0; i < max; i ++)
      { 
        write((PackageCrossRef)list.get(i));
      }
	  writeEndElement("deinstallItem", 1); 
   }
  
  
/************************************************************************
  * Function: write
  * Description: Write out an xml PackageCrossRef
  *
  * @param pkgXRef - a package cross reference
 ************************************************************************/

  private void write( PackageCrossRef pkgXRef)
  {
  	PackagePtrID pkgID;

    writeStartElement("packagePtr", 2, false);
	pkgID = pkgXRef.getPackageId();
	writeAttribute("name", pkgID.getName());
	writeAttribute("productroot", pkgID.getRoot());
	writeAttribute("vco", pkgID.getVCO());
	// The indent is ignored because the name is null; this only closes the empty packagePtr
	// element.
	writeEndElement(null, 2);
  }

public void removeMsgListeners() {
	}
  
  
/***********************************************************************
 * Function: writeSessionFile
 * Description: Write the batchFile contents.
 *
 * @param batchFileArg - Data file being written.
 ***********************************************************************/
public void writeSessionFile( File batchFileArg )
{
 	try {

		// The session file is written as plain uncompressed text, unlike the other files, which
		// are gzip-compressed.
		openOutputStream( batchFileArg.getCanonicalPath() );
	} catch (IOException e) {

	    Install.msgout(6, " ",
        new StringBuffer("File Creation Error"),
        new StringBuffer("An error occurred while attempting to write the session file."),
        new JTextArea("Error creating the " + batchFileArg.getPath() + " file.  Parent directory " +
        "may be set to Read Only permissions.\n" +
        "\nDetails: " + e.getMessage()) );
	return;
	}
	writeStartElement( "batchFile", 0, true);
    
    writeStartElement("source", 1, false );
    writeAttribute("value", (InstallationSessionMgr.getInstance().getSessionSource()));
    writeEndElement(null, 1);

    writeStartElement("target", 1, false );
    writeAttribute("value", (InstallationSessionMgr.getInstance().getSessionTarget()));
    writeEndElement(null, 1);
    
    writeStartElement("platform", 1, false );
    writeAttribute("value", (InstallationSessionMgr.getInstance().getSessionPlatform()));
    writeEndElement(null, 1);
    //loop thru all releases
    ArrayList releaseList = InstallationSessionMgr.getInstance().getSessionReleases();
    ArrayList prodList = null;
    if (releaseList != null) {
      int rlCount = releaseList.size();
      InstallationSessionMgr.SelectedRelease curRelease = null;
      for (int rl=0; rl<rlCount; rl++) {
        //Get the Release Name tag 
        curRelease = (InstallationSessionMgr.SelectedRelease)releaseList.get(rl);
        writeStartElement("release", 1, false);
        writeAttribute("name", curRelease.getName());
        writeEndNewline( true );
        //then loop thru the products for this release  
        prodList = curRelease.getProducts();
        if (prodList != null) {
          int prCount = prodList.size();
          Product.ProductTraits curProduct= null;
          for (int pr=0; pr<prCount; pr++) {
             //Get the product pointer
            curProduct = (Product.ProductTraits)prodList.get(pr);
            writeStartElement("product", 2, false);
            writeAttribute("name", curProduct.getName());
		    writeAttribute("productroot", curProduct.getRoot());
            // The indent has no effect with a null name; this only closes the empty product
            // element.
            writeEndElement(null, 1);            
          }
        }
        writeEndElement("release", 1);
      }
    }
	writeEndElement( "batchFile", 0 );
	closeOutputStream();
}



  /**
   * Resolves a class by name and turns ClassNotFoundException into NoClassDefFoundError with the
   * same message.
   */
  static Class class$(String string) {
    try {
      return Class.forName(string);
    } catch (ClassNotFoundException classNotFoundException) {
      throw new NoClassDefFoundError(classNotFoundException.getMessage());
    }
  }


}
