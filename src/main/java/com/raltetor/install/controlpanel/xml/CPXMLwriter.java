/*
 * Serializes the installer's in-memory data to XML files: the repository's release list, release
 * content and per-package files, the site install and user data, the deinstall list, and the
 * session or batch files. Each public entry point opens one output stream into the shared fields
 * m_fout, m_gzos and m_osWriter, emits nested elements through writeStartElement, writeAttribute,
 * writeEndNewline and writeEndElement, then closes the stream with closeOutputStream. Because
 * every writer shares those fields, only one file can be open per instance, so calls must not
 * overlap. Most data files are gzip-compressed UTF-8, while session and batch files are plain
 * UTF-8 text. Failures to open, write or close files are shown through Install.msgout dialogs and
 * are not thrown out of the public methods.
 */
package com.raltetor.install.controlpanel.xml;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.engine.EngineHelper;
import com.raltetor.install.controlpanel.engine.EngineInfo;
import com.raltetor.install.controlpanel.engine.InstallationSessionMgr;
import com.raltetor.install.controlpanel.engine.repository.EngPackage;
import com.raltetor.install.controlpanel.engine.repository.Media;
import com.raltetor.install.controlpanel.engine.repository.PackagePtr;
import com.raltetor.install.controlpanel.engine.repository.Product;
import com.raltetor.install.controlpanel.engine.repository.Release;
import com.raltetor.install.controlpanel.engine.repository.Repository;
import com.raltetor.install.controlpanel.engine.repository.ScriptDeinstallManager;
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

/**
* Library of routines used to write the XML data files
* of the install program.
*/
public class CPXMLwriter 
{

	/**
	 * Raw file stream of the file currently being written; every open method replaces it, and
	 * writePackagePtr tests it for null to detect a failed open.
	 */
	private FileOutputStream m_fout = null;
	/**
	 * Gzip layer between the writer and the file stream; only the zip open methods assign it, so a
	 * plain-text open leaves its earlier value in place.
	 */
	private GZIPOutputStream m_gzos = null;
	/**
	 * Writer that all text passes through; write does nothing while it is null, and closing it
	 * also closes the layers beneath it.
	 */
	private BufferedWriter m_osWriter = null;

	/**
	 * Release data directory of the last release or deinstall manager written; writeReleaseContent
	 * and writeDeinstallList read it again to find the file they may delete.
	 */
	private String m_releasePath = null;


	/**
	 * Public method which causes the repository to be written into the repository
	 * data files.
	 * 
	 * @param engInfo  main engine object which is used to access directory names.
	 * @param repo  repository where all the product and release information is located.
	 */
	public void writeRepository(EngineInfo engInfo, Repository repo)
	{
		// Write out the packages that are already loaded.
		writeRemainingPkgs(engInfo, repo);

		// Now go through the release data folder and load/write the remaining packages.
		convertRemainingPackages(engInfo, repo);
		// The list and content files are written only after every package has been converted,
		// because converting a package adds its atomic ID to the media that writeReleaseContent
		// writes out.
		writeReleaseList(repo);
		writeReleaseContent(repo);
	}
		

	/**
	 * This method writes the data from the SitePersistentData
	 * object to the 2 persistent data files:
	 * data/installData.xml.gz and data/userData.xml.gz.
	 * 
	 * @param sitePers  contains data to write into the files.
	 */
	public void writeSitePersistentData(SitePersistentData sitePers)
	{
		// Both files are written in sequence; if the first file cannot be opened, the method
		// returns without writing the second.
		writePersistents(sitePers);
	}
		
	/*****************************************************
	* private methods
	******************************************************/


	/**
	 * Method which handles object access to the FileOutputStream. 
	 *
	 * @param pathname  full path name to the data file.
	 */
	private void openOutputStream(String pathname)
		throws IOException
	{
		// Plain UTF-8 text with no gzip layer, used for session and batch files that must stay
		// readable as scripts or text.
		try {
			m_fout = new FileOutputStream(pathname);	
			m_osWriter = new BufferedWriter(new OutputStreamWriter(m_fout, "UTF8"));	
		}
		catch (IOException ex) {
			// The dialog appears only while MessageDlg.nag_ioError is set; a dialog result of
			// -1000 clears the flag, so later open failures are silent but still thrown.
			if (MessageDlg.nag_ioError) { // just puke one time
				JTextArea nag_text = new JTextArea(
					new StringBuffer().append("An error occurred while opening a data file that the ") 
					.append("Mentor Graphics Install program uses.\n\nDetails: ") 
					.append(ex.getMessage())
					.toString()
				);
				StringBuffer askWhatToDoString = new StringBuffer("File Open Error");
				if (Install.msgout(8, "CP0041", askWhatToDoString,
				                   new StringBuffer("Error opening data file."), nag_text) == -1000)
				{
					MessageDlg.nag_ioError = false;
				}
			}
			// Rethrown so the caller can stop before writing into a stream that was never opened.
			throw ex;
		}	
	}

	/**
	 * Method which handles object access to the FileOutputStream. 
	 *
	 * @param pathname  full path name to the data file.
	 */
	private void openZipOutputStream(String pathname)
		throws IOException
	{
		// Layers are writer over gzip over file, so text is encoded as UTF-8, then compressed;
		// closing the writer finishes the gzip stream and closes the file.
		try {
			m_fout = new FileOutputStream(pathname);
			m_gzos = new GZIPOutputStream(m_fout);
			m_osWriter = new BufferedWriter(new OutputStreamWriter(m_gzos, "UTF8"));	
		}
		catch (IOException ex) {
			if (MessageDlg.nag_ioError) { // just puke one time
				JTextArea nag_text = new JTextArea(
					new StringBuffer().append("An error occurred while opening a data file that the ") 
					.append("Mentor Graphics Install program uses.\n\nDetails: ") 
					.append(ex.getMessage())
					.toString()
				);
				StringBuffer askWhatToDoString = new StringBuffer("File Open Error");	
				if (Install.msgout(8, "CP0041", askWhatToDoString
				                   , new StringBuffer("Error opening data file.")
				                   , nag_text) == -1000)
				{
					MessageDlg.nag_ioError = false;
				}
			}
			throw ex;
		}	
	}
	/**
	 * Method which handles object access to the FileOutputStream. 
	 *
	 * @param url  URL object for the data file.
	 */
	private void openZipOutputStream(URL url)
		throws IOException
	{
		// Uses the path part of the URL as a local file name; percent escapes are not decoded.
		openZipOutputStream(url.getFile());
	}


	/**
	 * Method which handles object access to the FileOutputStream. 
	 */
	private void closeOutputStream()
	{
		try{
			// Closing the buffered writer flushes any pending text before the streams below are
			// closed; a failure is reported in a dialog and swallowed.
			m_osWriter.close();
		}
		catch (Exception ex) {
			JTextArea nag_text = new JTextArea(
				new StringBuffer().append("An error occurred while closing a data file that the ")
				.append("Mentor Graphics Install program uses.\n\nDetails: ")
				.append(ex.getMessage())
				.toString()
			);
			Install.msgout(6, "CP0042", new StringBuffer("File Close Error"),
			                   new StringBuffer("Error closing data file."), nag_text);
		}
	}

	/**
	 * Writes text to the open data file; write errors are reported, not thrown.
	 */
	private void write(String text)
	{
		// A missing stream or null text writes nothing, which is why a null attribute value comes
		// out as an empty string.
		if (m_osWriter != null){
			if ( text != null ){
				try{
					m_osWriter.write(text);
				}
				catch (Exception ex) {
					JTextArea nag_text = new JTextArea(
						new StringBuffer().append("An error occurred while writing to a data file that the ")
						.append("Mentor Graphics Install program uses.\n\nDetails: ")
						.append(ex.getMessage())
						.toString()
					);
					Install.msgout(6, "CP0043", new StringBuffer("File Write Error"),
		                   new StringBuffer("Error writing to data file."), nag_text);
				}
			}
		}
	}


	/**
	 * Writes the value, escaping the XML special characters if formatXML is true.
	 */
	private void write(String value, boolean formatXML)
	{
		// Entity replacement applies only when formatXML is set and the value is not null; for
		// example "a<b & 'c'" becomes "a&lt;b &amp; &apos;c&apos;".
		if (formatXML && value != null)
		{
			String newvalue = value;
			// The '&' must be escaped first; done later, it would also turn the '&' of "&lt;" and
			// the other inserted entities into "&amp;".
			newvalue = formatXMLString(newvalue, '&', "&amp;");		// Special character
			newvalue = formatXMLString(newvalue, '\'', "&apos;");	// Apostrophe (single quote)
			newvalue = formatXMLString(newvalue, '<', "&lt;");		// Less-Than sign
			newvalue = formatXMLString(newvalue, '>', "&gt;");		// Greater-Than sign
			newvalue = formatXMLString(newvalue, '"', "&quot;");	// Quotation mark (double quote)
			write( newvalue );
		} else
		{
			write( value );
		}
	}

	/**
	 * Finds a special character and replaces it with the special string.
	 * @param source the source string to work on.
	 * @param special the character to search for in the source string.
	 * @param replace the string to replace the special character with.
	 */
	private String formatXMLString(String source, char special, String replace)
	{
		// A null source is returned unchanged, so the caller's null check stays meaningful.
		if (source == null)
		{
			return source;
		}
		StringBuffer sbuf;
		int index = source.indexOf(special);
		while (index != -1)
		{
			// The string is rebuilt from the prefix, the replacement and the suffix after the
			// single matched character; each match copies the whole string.
			sbuf = new StringBuffer(source.substring(0, index));
			sbuf.append(replace);
			sbuf.append(source.substring(index+1, source.length()));
			source = sbuf.toString();
			// Searching resumes one past the start of the inserted text, so the replacement itself
			// is not rescanned. For "a&b" with "&amp;", the next search starts at index 2, inside
			// "&amp;", and finds no further '&' there.
			index = source.indexOf(special,index+1);
		}
		return source;
	}

	/**
	 * Write Start Element
	 */
	private void writeStartElement(String sElement, int nTabCount, boolean bEndBracket)
	{
		// With bEndBracket false the tag is left open so that attributes can follow; the caller
		// must then end it with writeEndNewline or writeEndElement(null, ...).
		int nIndex;
		for (nIndex=0; nIndex<nTabCount; nIndex++)
		{	
			write("\t");
		}
		write("<"+sElement);
		if (bEndBracket)
		{
			write(">\n");
		}
	}

	/**
	 * Write End Element
	 */
	private void writeEndElement(String sElement, int nTabCount)
	{
		int nIndex;
		// With a null name the open start tag is closed as an empty element and nTabCount is
		// ignored; for example start "timeStamp" at depth 1, attribute value="x", then end null
		// gives a tab followed by <timeStamp value="x"/> and a newline.
		if (sElement != null)
		{
			for (nIndex=0; nIndex<nTabCount; nIndex++)
			{
				write("\t");
			}
			write("</" + sElement);
		} else {
			write("/");
		}
		write(">"+"\n");
	}

	/**
	 * Write End Newline
	 */
	private void writeEndNewline(boolean bNewline)
	{
		// Ends an open start tag without closing the element; false keeps the following text
		// content on the same line, as for valueStatement.
		if (bNewline) {
			write(">\n");
		} else {
			write(">");
		}
	}
	/**
	 * Write Attribute
	 */
	private void writeAttribute(String sKey, String sValue)
	{
		// Facilitates formatting of attribute
		write(" ");
		// The key is written as given, and only the value is escaped; a null value yields key="".
		write(sKey);
		write("=\"");
		write(sValue, true);
		write("\"");
	}

	/**
	 * Write the contents of the release list object out to the data file.
	 *
	 * @param repo  repository object from the engine.
	 */
	private void writeReleaseList(Repository repo)
	{
		/*
		 * Use the singular release.
		 */
		Release release;
		// Exactly one release is supported; zero or several releases are reported and nothing is
		// written.
		if (repo.getReleaseCount() != 1)	// If it is something other than 1, fail this.
		{
			Install.msgout(6, "CP0048", new StringBuffer("File Write Error")
			               , new StringBuffer("Error writing to data file."), new JTextArea(
			               		new StringBuffer().append("An error occurred while writing to ") 
			               		.append("a data file that the Mentor Graphics Install program uses.  ")
			               		.append("Information that the Install program uses at the Target ")
			               		.append("location may be corrupt.").toString()
			               ));
			return;
		}

		release = repo.getRelease(0);
		if (release == null)
		{
			Install.msgout(6, "CP0049", new StringBuffer("File Write Error")
			               , new StringBuffer("Error writing to data file."), new JTextArea(
			               		new StringBuffer().append("An error occurred while writing to a data ") 
			               		.append("file that the Mentor Graphics Install program uses.  ") 
			               		.append("Information that the Install program uses at the Target ") 
			               		.append("location may be corrupt.").toString()
			               ));
			return;
		}


		/*
		 * First check to see if there are any products in this release.
		 * If not, delete the releaseList file and return.
		 */
		ArrayList products = release.getProductNames();
		// A release without products writes no list file, and any existing releaseList.xml.gz is
		// removed so that stale data is not read later.
		if (products == null || products.size() <= 0)
		{
			/*
			 * First retrieve the top level directory.
			 */
			File oldFile = new File( repo.getMSIDataPath(), "releaseList.xml.gz");
			if (oldFile.exists() == true)
			{
				if (oldFile.delete() == false)
				{
					Install.msgout(6, "CP0050", new StringBuffer("Error Removing File")
					               , new StringBuffer("Error removing a file that is no longer needed."), new JTextArea(
					               		new StringBuffer().append("The ").append(repo.getMSIDataPath())
					               		.append(File.separator).append("releaseList").append(".xml.gz")
					               		.append(" file could not be removed.  This file is no longer needed. ") 
					               		.append(" Operation of your application should not be affected.").toString()
					                ));
				}
			}
			return;
		}	

		// The list file is placed under the repository's data path, while content and package
		// files go under the release's own data path.
		File fileWrite = new File(repo.getMSIDataPath(), "releaseList.xml.gz");
		File parentDirectory = fileWrite.getParentFile();
		if (parentDirectory != null)
		{
			parentDirectory.mkdirs();
		}
		try{
			// createNewFile returns false when the file already exists; the FileOutputStream
			// opened next truncates it either way.
			fileWrite.createNewFile();
			openZipOutputStream(fileWrite.getCanonicalPath());
		}catch (IOException e) {
			Install.msgout(6, "CP0051", new StringBuffer("File Creation Error")
			               , new StringBuffer("An error occurred while attempting to create a file."), new JTextArea(
			               		new StringBuffer().append("Error creating the ") .append(fileWrite.getPath())
			               		.append(" file.  Parent directory may be set to Read Only permissions.\n\n")
			               		.append("Details: ").append(e.getMessage()).toString()
			               ));
			return;
		}

		writeStartElement("releaseList", 0, true);

		// Writes the release element and also stores the release data path in m_releasePath.
		write(release);	// Product and media lists are written out in their own file.

		/*
		 * write timestamp data
		 */
		writeStartElement("timeStamp", 1, false);
	    writeAttribute("value", Install.createTimeStamp());
		writeEndElement(null, 1);

		/*
		 * write install program minimum/latest version
		 */
		writeStartElement("installVersion", 1, false);
		writeAttribute("minimum", repo.getMinimumVersion());
		String latestVersion;
		CPGetLatestVersionMsg getVers = CPGetLatestVersionMsg.getInstance();
		// The latest version is read back from the message object after it has been sent through
		// the broker.
		CPMessageBroker.sendMessage(getVers);
		// Uses whichever latest version is greater, compared as versions.
		if( new Install.MSIVersion(getVers.getLatestVersion()).compareTo(repo.getLatestVersion()) > 0 )
			latestVersion = getVers.getLatestVersion();
		else
			latestVersion = repo.getLatestVersion();
		// When the two versions compare equal, the repository's version is the one written.
		writeAttribute("latest", latestVersion );
		writeEndElement(null, 1);

		/*
		 * write metadata version
		 */
		writeStartElement("metadataVersion", 1, false);
		writeAttribute("version", repo.getMetadataVersion());
		writeEndElement(null, 1);

		writeEndElement("releaseList", 0);

		closeOutputStream();
	}
	
	/**
	 * Iterate through the product PackagePtr's and the MEWP's write out 
	 * all their data into the releaseContent file.
	 *
	 * @param repo  repository object from the engine.
	 */
	private void writeReleaseContent(Repository repo)
	{
		/*
		 * Use the singular release.
		 */
		Release release;
		// Remains true unless at least one product or media element is written; the file is
		// deleted at the end in that case.
		boolean boDeleteFile = true;
		if (repo.getReleaseCount() != 1)	// If it is something other than 1, fail this.
		{
			Install.msgout(6, "CP0052", new StringBuffer("File Write Error")
			               , new StringBuffer("Error writing to data file at Target location."), new JTextArea(
			               		new StringBuffer().append("An error occurred while writing to ")  
			               		.append("the release content data file that the Mentor Graphics Install ") 
			               		.append("program uses.  Information that the Install program uses at the ") 
			               		.append("Target location may be corrupt.").toString()
			               ));
			return;
		}

		// If the release is null, nothing is written, and the deletion step below uses whatever
		// path m_releasePath already holds from an earlier call.
		release = repo.getRelease(0);
		if (release != null)
		{
			m_releasePath = release.getReleaseMSIDataPath();		
			File fileWrite = new File(m_releasePath, "releaseContent.xml.gz");
			File parentDirectory = fileWrite.getParentFile();
			if (parentDirectory != null)
			{
				parentDirectory.mkdirs();
			}

			try{
				fileWrite.createNewFile();
				openZipOutputStream(fileWrite.getCanonicalPath());
			}catch (IOException e) {
				Install.msgout(6, "CP0053", new StringBuffer("File Creation Error")
				               , new StringBuffer("An error occurred while attempting to create a file."), new JTextArea(
				               		new StringBuffer().append("Error creating the ")
				               		.append(fileWrite.getPath())
				               		.append(" file.  Parent directory may be set to Read Only permissions.\n\n") 
				               		.append("Details: ") 
				               		.append(e.getMessage())
				               		.toString()
				               ));
				return;
			}

			writeStartElement("releaseContent", 0, true);

			// A null list skips the whole productList element, while an empty list writes an empty
			// productList element.
			ArrayList productList = release.getProductList();
			if (productList != null)
			{
				writeStartElement("productList", 1, true);
				for (int i = 0; i < productList.size(); i++)
				{
					write((Product)productList.get(i));
					boDeleteFile = false;
				}
				writeEndElement("productList", 1);
			}

			ArrayList mediaList = release.getMediaList();
			if (mediaList != null)
			{
				writeStartElement("mediaList", 1, true);
				for (int i = 0; i < mediaList.size(); i++)
				{
					write((Media)mediaList.get(i));
					boDeleteFile = false;
				}
				writeEndElement("mediaList", 1);
			}

			writeEndElement("releaseContent", 0);

			closeOutputStream();
		}

		// The file has already been written and closed at this point, so a content file with no
		// products or media is created and then removed.
		if (boDeleteFile)
		{

			File oldFile = new File(m_releasePath, "releaseContent.xml.gz");
			if (oldFile.exists() == true)
			{
				if (oldFile.delete() == false)
				{
					Install.msgout(6, "CP0054", new StringBuffer("Error Removing File")
					               , new StringBuffer("Error removing a file that is no longer needed."), new JTextArea(
					               		new StringBuffer().append("The ").append(m_releasePath)
					               		.append(File.separator).append("releaseContent").append(".xml.gz")
					               		.append(" file could not be removed.  This file is no longer needed. ") 
					               		.append(" Operation of your application should not be affected.").toString()
					                ));  
				}
			}
		}
	}


	/**
	 * writePackagePtr() writes out the release content for a specific package.
	 * This method is used incrementally by the metadata conversion program.
	 * 
	 * @param pkgPtr - the PackagePtr that is being written.
	 * @param engInfo	MIP engine runtime data object.
	 */
	public void writePackagePtr(PackagePtr pkgPtr, EngineInfo engInfo)
	{
		// Delegates with deletion enabled, so an empty package removes its file.
		writePackagePtr(pkgPtr, engInfo, true);
	}


	/**
	 * writePackagePtr() writes out the release content for a specific package.
	 * This method is used incrementally by the metadata conversion program.
	 * 
	 * @param pkgPtr - the PackagePtr that is being written.
	 * @param engInfo	MIP engine runtime data object.
	 * @param boDeleteFile	remove the package file if the PackagePtr is empty.
	 */
	public void writePackagePtr(PackagePtr pkgPtr, EngineInfo engInfo, boolean boDeleteFile)
	{
		/*
		 * Use the singular release.
		 */
		Release release;
		// Reads the static target repository, not the engInfo argument, to find the release.
		if (EngineInfo.m_targetRepo.getReleaseCount() != 1)	// If it is something other than 1, fail this.
		{
			Install.msgout(6, "CP0055", new StringBuffer("File Write Error")
			               , new StringBuffer("Error writing to data file at Target location."), new JTextArea(
			               		new StringBuffer().append("An error occurred while writing to ") 
			               		.append("the release content data file that the Mentor Graphics Install ") 
			               		.append("program uses.  Information that the Install program uses at the ") 
			               		.append("Target location may be corrupt.").toString()
			               ));
			return;
		}

		release = EngineInfo.m_targetRepo.getRelease(0);
		if (release == null)
		{
			Install.msgout(6, "CP0056", new StringBuffer("File Write Error")
			               , new StringBuffer("Error writing to data file at Target location."), new JTextArea( 
			               		new StringBuffer().append("An error occurred while writing to ") 
			               		.append("the release content data file that the Mentor Graphics Install ") 
			               		.append("program uses.  Information that the Install program uses at the ") 
			               		.append("Target location may be corrupt.").toString()
			               ));
			return;
		}

		// Check the PackagePtr to see if it has anything. If so write it out.
		// If not, delete the package file.
		String strVCO = pkgPtr.getVCO();
		strVCO.toUpperCase();
		// The file path is <release data path>/<VCO>/<root>/<name>.xml.gz; for example VCO "aoi",
		// root "prodA" and name "pkg1" give .../aoi/prodA/pkg1.xml.gz.
		File fileWrite = new File(new StringBuffer().append(release.getReleaseMSIDataPath())
								  .append(File.separator).append(strVCO).append(File.separator)
								  .append(pkgPtr.getRoot()).toString(),
								  new StringBuffer().append(pkgPtr.getName())
								  .append(".xml.gz").toString()
								 );
		
		// An empty pointer is written anyway when boDeleteFile is false; the "si" supported-item
		// pointers rely on this.
		if (pkgPtr.isEmpty() && boDeleteFile){
			if (fileWrite != null && fileWrite.exists())
			{
				if (!fileWrite.delete())
				{
					Install.msgout(6, "CP0059", new StringBuffer("Error Removing File")
					               , new StringBuffer("Error removing a file that is no longer needed."), new JTextArea( 
					               		new StringBuffer().append("The ")
					               		.append(fileWrite.getPath())
					               		.append(" file could not be removed.  This file is no longer needed. ")  
					               		.append(" Operation of your application should not be affected.").toString()
					                ));
				};
			}   
			File relDir = new File(release.getReleaseMSIDataPath());
			EngineHelper.getInstance().deleteParentDir(  fileWrite
			, relDir // base dir of this release
			, engInfo);
		}
		else{

			File parentDirectory = fileWrite.getParentFile();
			if (parentDirectory != null){
				parentDirectory.mkdirs();
			};
			try{
				// A failed open has already been reported by openZipOutputStream, so the method
				// returns here without a second message.
				openZipOutputStream(fileWrite.getAbsolutePath());
			}
			catch (IOException fe){
				return;
			}

			writeStartElement("packageList", 0, true);
			// Tests the shared stream fields after the open so that no package data goes to a
			// missing stream.
			if (m_osWriter == null || m_gzos == null || m_fout == null){
					Install.msgout(6, "CP0057", new StringBuffer("File Write Error")
					               , new StringBuffer("Error writing to data file at Target location."), new JTextArea( 
					               		new StringBuffer().append("An error occurred while writing to ") 
					               		.append("the release content data file that the Mentor Graphics Install ") 
					               		.append("program uses.  Information that the Install program uses at the ") 
					               		.append("Target location may be corrupt.").toString()
					               ));
				return;
			}

			write(pkgPtr);

			if (m_osWriter == null || m_gzos == null || m_fout == null){
					Install.msgout(6, "CP0058", new StringBuffer("File Write Error")
					               , new StringBuffer("Error writing to data file at Target location."), new JTextArea( 
					               		new StringBuffer().append("An error occurred while writing to ") 
					               		.append("the release content data file that the Mentor Graphics Install ") 
					               		.append("program uses.  Information that the Install program uses at the ") 
					               		.append("Target location may be corrupt.").toString()
					               ));
				return;
			}
			// The closing tag is written only when the checks above pass; an early return leaves
			// the stream unclosed.
			writeEndElement("packageList", 0);
			closeOutputStream();
		}
	}
	
	/**
	 * This will write all the loaded package information to the
	 * release data area and then unload the package information.
	 * Supported items ("si") are written without being unloaded.
	 *
	 * @param engInfo  MIP engine runtime data object.
	 * @param repo  repository holding the packages.
	 */
	private void writeRemainingPkgs(EngineInfo engInfo, Repository repo)
	{
		if(repo == null){
			return;
		};
		// Holds the path of the legacy packages file that belongs to the pointer just written.
		String strSaved = "";

		Release release = repo.getRelease(0);
		if(release!=null){
			ArrayList packageList = release.getAllPackagePtrList();
			if (packageList != null){
				// Each pass writes every pointer whose package data is loaded;
				// convertRemainingPackages calls this again after each load, so the loaded-data
				// test selects which pointers are written on each pass.
				for (PackagePtr ptr : (ArrayList<PackagePtr>) packageList){
					if (ptr != null && !ptr.isEmpty() && ptr.getPackage().isDataLoaded()){
						writePackagePtr(ptr, engInfo);
						ArrayList mediaList = release.getMediaList();
						if(mediaList != null){
							// Only the first media entry receives the atomic ID.
							Media media = (Media)mediaList.get(0); // Get the first one because it should be the only one.
							if (media!=null){
								media.addAtomicID(ptr);
							}
						}
						// Pre-install scripts are moved while the pointer still holds its script
						// list, before unloadData runs below.
						moveOldSchoolPreScripts(ptr, repo);
						// Names the legacy combined file for this pointer's VCO; for example VCO
						// "ixl" gives <release data path>/packagesixl.xml.gz, which is deleted
						// once its packages are written out as separate files.
						strSaved = Install.nativePath(new StringBuffer().
														append(release.getReleaseMSIDataPath())
														.append(File.separator).append("packages")
														.append(ptr.getVCO()).append(".xml.gz").toString()
						);
						File oldFile = new File(strSaved);
						oldFile.delete();
						ptr.unloadData();
					}
					else if (ptr!=null){
						// Supported-item pointers are written even when empty, are not unloaded,
						// and do not trigger deletion of the legacy file.
						if (ptr.getType()!=null && ptr.getType().equalsIgnoreCase("si")){
							//We want to write out the supported items
							writePackagePtr(ptr, engInfo, false);
							ArrayList mediaList = release.getMediaList();
							if(mediaList != null){
								Media media = (Media)mediaList.get(0); // Get the first one because it should be the only one.
								if (media!=null){
									media.addAtomicID(ptr);
								}
							};
						}
					}
				}
			}						
		}
	}
	/**
	 * This method moves the old-school pre-install scripts from the
	 * _prescript area of the repository to their new install location.
	 * This method is only used for converting old-school metadata.
	 * @param ptr
	 * @param repository
	 */
	private void moveOldSchoolPreScripts(PackagePtr ptr, Repository repository)
	{
		EngPackage.InstallScript installScript;
		StringBuffer scriptPathEx;
		File oldSchool = null;
		ArrayList scripts = ptr.getScriptList();
		if (scripts!=null){
			for(int i = 0; i < scripts.size(); i++){
				// A pre-install script's old location is <repository path>/_prescript/<script
				// path>; scripts of any other type are left in place.
				installScript = (EngPackage.InstallScript)scripts.get(i);
				if (installScript.getType().equals(EngPackage.PRE_INSTALL_SCRIPT_TYPE)){
					scriptPathEx = new StringBuffer();
					scriptPathEx.append(repository.getRepositoryPath()).append(File.separator).append("_prescript").append(File.separator).append(installScript.getPath());
					oldSchool = new File(scriptPathEx.toString());	
					if (oldSchool.exists()){
						// The new location comes from the script itself; the third argument's
						// meaning is not shown here, so it is passed through as true.
						String strPathToScript = installScript.getPreScriptInstallPath( repository, ptr, true );
						File newSchool = new File(strPathToScript);
						File parentFile = newSchool.getParentFile();
						// mkdirs returns false when the directory already exists, so the
						// directory check lets the script be moved in that case too.
						boolean bCreatedPath = parentFile.mkdirs() || parentFile.isDirectory();
						if (bCreatedPath){
							oldSchool.renameTo(newSchool);
							// The old location is also handed to ScriptLauncher, using the same
							// _prescript path that was renamed.
							ScriptLauncher.removeOldSchoolScript(scriptPathEx.toString(), repository);
						}
					}
				}
			}
		}
	}


	/**
	 * Loads each remaining packages{VCO}.xml.gz file found in the
	 * release data directory and writes out its packages.
	 */
	private void convertRemainingPackages(EngineInfo engInfo, Repository repo){
		if(repo == null){
			return;
		};
		Release release = repo.getRelease(0);
		if (release!=null){
			String strReleasePath = release.getReleaseMSIDataPath();
			File releasePath = new File(strReleasePath);
			if (releasePath==null){ 
				return;		// This should never occur, but what the hey...
			};
			
			// listFiles returns null when the path is not a directory or cannot be read, and
			// conversion is then skipped.
			File[] listing = releasePath.listFiles();
			if (listing == null){
				return;
			};
			File fileName;
			String strConvFileName;
			for (int i=0; i<listing.length; i++){
				fileName = listing[i];
				// The listing is taken once, but writeRemainingPkgs deletes legacy files as it
				// goes, so isFile also skips entries that a previous pass already removed.
				if(fileName != null && fileName.isFile()){
					strConvFileName = fileName.getName();
					if (strConvFileName != null && strConvFileName.startsWith("packages") && strConvFileName.endsWith(".xml.gz")){
						String strVCO;
						int begIndex = "packages".length();
						int endIndex = strConvFileName.lastIndexOf(".xml.gz");;
						// The VCO is the text between the "packages" prefix and the ".xml.gz"
						// suffix; for example packagesixl.xml.gz gives "ixl", which is sent as
						// "IXL", and packages.xml.gz gives an empty VCO.
						strVCO = strConvFileName.substring(begIndex, endIndex);
						ENGLoadPackagesMsg msg = new ENGLoadPackagesMsg(release, strVCO.toUpperCase(), true);				
						CPMessageBroker.sendMessage(msg);
						// A failed load is reported and the loop moves on to the next file.
						if (!msg.isSuccess()){
							Install.msgout(6, " ", new StringBuffer("Error Loading Product Package Information")
							               , new StringBuffer("An error occurred while loading product package information."), new JTextArea( 
							               		new StringBuffer().append("Error loading product package information for conversion.")
							               		.append("\n\nDetails: ").append(msg.getErrorMsg()).toString()
							               ));
						}
						else{
							// Writes and unloads the packages that this load brought in, together
							// with any others still loaded.
							writeRemainingPkgs(engInfo, repo);
						}
					}
				}
			}
		}
	}

	/*-----------------------------------------------------------------------
	 *-----------------------------------------------------------------------
	 *-----------------------------------------------------------------------
	 *-----------------------------------------------------------------------
	 * BEGIN EVERYTHING BELOW IS FOR XML WRITING
	 *-----------------------------------------------------------------------
	 *-----------------------------------------------------------------------
	 *-----------------------------------------------------------------------
	 *-----------------------------------------------------------------------
	 */

	/**
	 * Writes the release element with its product pointers.
	 */
	private void write(Release release)
	{
		m_releasePath = release.getReleaseMSIDataPath();
		// Only the last path component is written; for example /data/rel_2 gives "rel_2", and a
		// path with no separator is used whole because lastIndexOf returns -1.
		int nIndex = m_releasePath.lastIndexOf(File.separator);
		String sReleasePath = m_releasePath.substring(nIndex + 1);

		writeStartElement("release", 1, false);
		writeAttribute("name", release.getName() );
		writeAttribute("path", sReleasePath);
		writeAttribute("releaseDate", release.getReleaseDate());
		writeEndNewline(true);

		if (release.getValueStatement() != null)
		{
			// The value statement text sits on the same line as its tags, so the closing tag is
			// written with no indentation.
			writeStartElement("valueStatement", 2, false);
			writeEndNewline(false);
			write( release.getValueStatement(), true );
			writeEndElement("valueStatement", 0);
		}

		ArrayList products = release.getProductNames();
		if (products != null)
		{
			for (int i = 0; i < products.size(); i++)
			{
				// Each product is written only as a self-closing name reference; full product data
				// goes to the release content file.
				writeStartElement("productPtr", 2, false);
				writeAttribute("name", (String) products.get(i));
				writeEndElement(null, 0);
			}
		}

		writeEndElement("release", 1);
	}

	/**
	 * Writes the product element with its categories, abstract and VCO information.
	 */
	private void write(Product product)
	{
		writeStartElement("product", 2, false);
		writeAttribute("name", product.getProductTraits().getName());
		if (product.getReleaseName() != null)
		{
			writeAttribute("releaseName", product.getReleaseName());
		}

		// id and productType are optional attributes that are omitted when null.
		String p_id		= product.getID();	    	if (p_id != null)	{writeAttribute("id", p_id);}
		String p_type	= product.getType(); 		if (p_type != null)	{writeAttribute("productType", p_type);}

		if (product.getProductTraits().getRoot() != null)
		{
			writeAttribute("productroot", product.getProductTraits().getRoot());
		}
		writeEndNewline(true);
		if (product.getCategoryList() != null)
		{
			Product.categoryInfo category;
			ArrayList categories = product.getCategoryList();
			for (int i = 0; i < categories.size(); i++)
			{
				category = (Product.categoryInfo) categories.get(i);

				writeStartElement("productCategory", 3, false);
				// The delimiter is converted to a one-character attribute string.
				writeAttribute("delimiter", new StringBuffer().append("").append(category.getDelimiter()).toString());
				writeAttribute("path", category.getCategoryPath());
				if (category.getAbstract() != null)
				{
					writeAttribute("abstract", category.getAbstract());
				}
				writeEndNewline(true);
				writeEndElement("productCategory", 3);
			}
		}

		// The abstract element is always written; a null abstract gives an empty element.
		writeStartElement("productAbstract", 3, false);
		writeEndNewline(false);
		write( product.getAbstract(), true );
		writeEndElement("productAbstract", 0);


		ArrayList vcoInfoList = product.getVCOInfoList();
		if (vcoInfoList != null)
		{
			Product.VCOInfo vcoInfo;
			String vco;
			int nSize = vcoInfoList.size();
			for (int i = 0; i < nSize; i++)
			{
				vcoInfo = (Product.VCOInfo) vcoInfoList.get(i);
				writeStartElement("VCOBuiltOn", 3, false);
				writeAttribute("vco", vcoInfo.getBuiltOn());
				writeEndNewline(true);

				ArrayList vcoRunsOnList = vcoInfo.getVCORunsOnList();
				if (vcoRunsOnList != null)
				{

					for (int j=0;j<vcoRunsOnList.size();j++){
						vco = (String) vcoRunsOnList.get(j);
						writeStartElement("VCORunsOn", 4, false);
						writeAttribute("vco", vco);
						writeEndElement(null, 0);
					}
				}
				// Authcodes from the default set are written directly under VCOBuiltOn, while
				// every other set is wrapped in its own VCOAuthcodeSet element.
				HashSet vcoAuthcodeSetList = vcoInfo.getVCOAuthcodeSetList();
				if (vcoAuthcodeSetList != null){
					Iterator eIter = vcoAuthcodeSetList.iterator();
					Product.VCOInfo.FeatureSet hTable;
					boolean bIsDefaultHash;
					String feature, version;
					Iterator e_keys;
					while (eIter.hasNext()){
						hTable = (Product.VCOInfo.FeatureSet)eIter.next();
						bIsDefaultHash = hTable.isDefaultSet();
						if (hTable != null){
							if (!bIsDefaultHash){
								writeStartElement("VCOAuthcodeSet", 4, true);
							}
							// Iteration order follows the set's own key order, so the order of
							// authcodes can differ between runs.
							e_keys = hTable.keySet().iterator();
							while(e_keys.hasNext()) {
								feature = (String)e_keys.next();
								version = (String)hTable.get(feature);
								writeStartElement("VCOAuthcode", 5, false);
								writeAttribute("feature", feature);
								if (version != null){
									writeAttribute("version", version);
								}
								writeEndElement(null, 0);
							}
							if (!bIsDefaultHash){
								writeEndElement("VCOAuthcodeSet", 4);
							};
						}
					}
				}
				ArrayList vcoPackagePtrIDList = vcoInfo.getVCOPackagePtrIDList();
				if (vcoPackagePtrIDList != null){
					PackagePtr ptr;
					PackagePtr.PackagePtrID ptrID;
					String info_root;
					for (int j=0; j<vcoPackagePtrIDList.size(); j++)
					{
						writeStartElement("packagePtr", 4, false);
						ptrID = (PackagePtr.PackagePtrID) vcoPackagePtrIDList.get(j);
						writeAttribute("id", ptrID.getName() );
						info_root = null;
						// The pointer is looked up in the product's release; if it is not found,
						// only the id attribute is written.
						ptr = product.getRelease().getPackagePtr(ptrID);

						if (ptr != null){
							writeAttribute("vco", ptr.getVCO() );
							
							if (ptr.getVersion()!=null && !ptr.getVersion().equals("")){
								writeAttribute("ver", ptr.getVersion() );
							}

							if (ptr.useRoot()){
								writeAttribute("applyroot", "true");
							}else{
								writeAttribute("applyroot", "false");
							}
							
							// Write the package size for each known block size.
							long size;
							Integer key;
							
							// Package sizes are computed on first use and then reused on later
							// writes.
							if(ptr.getPackageSizes() == null){
							    ptr.calculatePackageSizes();
							}
							// One attribute is written per entry in CPXMLparser.blockSizes, named
							// "block" plus the key; for example a key of 1024 gives the attribute
							// block1024.
							for(int k = 0; k < CPXMLparser.blockSizes.size(); k++){
							    key = (Integer)CPXMLparser.blockSizes.get(k);
							    size = ptr.getPackageSize(key);
							    writeAttribute( "block"+key,new StringBuffer().append("").append(size).toString());
							}					   	
						}
						writeEndElement(null, 0);
					}
				}
				writeEndElement("VCOBuiltOn", 3);
			}
		}

		writeEndElement("product", 2);
	}

	/**
	* Writes the media element with its atomic IDs.
	*/
	private void write(Media media)
	{
		writeStartElement("media", 2, false);
		writeAttribute("id", media.getID() );
		writeAttribute("name", media.getName() );
		writeAttribute("compress", media.getCompress());
		writeEndNewline(true);

		// Atomic IDs come from a HashSet, so their output order is unspecified.
		HashSet atomicIdSet = media.getAtomicIdSet();
		if (atomicIdSet != null)
		{
			Media.AtomicID ptrID;

			Iterator dnIter = atomicIdSet.iterator();
			while (dnIter.hasNext())
			{
				ptrID = (Media.AtomicID) dnIter.next();

				writeStartElement("atomicID", 3, false);
				writeAttribute("id", ptrID.getName());
				writeAttribute("productroot", ptrID.getRoot());
				writeAttribute("vco", ptrID.getVCO());
				// The pre and post flags are written as the strings "true" or "false".
				writeAttribute("pre", new Boolean(ptrID.getPreScripts()).toString());
				writeAttribute("post", new Boolean(ptrID.getPostScripts()).toString());
				writeEndElement(null, 0);
			}
		}

		writeEndElement("media", 2);
	}

	/**
	 * Writes the atomic element with the package's dirs, links, files and scripts.
	 */
	private void write(PackagePtr ptr)
	{
		writeStartElement("atomic", 1, false);
		writeAttribute("id", ptr.getName() );
		writeAttribute("type", ptr.getType() );
		writeAttribute("ver", ptr.getVersion() );
		writeEndNewline(true);

		Hashtable dirTable = ptr.getDirTable();
		if (dirTable != null)
		{
			EngPackage.ProdDir dir;
			String p_mode;

			// Directories, links and files come from Hashtable enumerations, so their order in the
			// file can vary.
			Enumeration directories = dirTable.elements();
			while (directories.hasMoreElements())
			{
				dir = (EngPackage.ProdDir) directories.nextElement();

				writeStartElement("dir", 2, false);
				writeAttribute("path", dir.getPath());
		   		p_mode  = dir.getMode();    if (p_mode != null)	{writeAttribute("mode", p_mode);}
				writeEndElement(null, 0);
			}
		}

		Hashtable linkTable = ptr.getLinkTable();
		if (linkTable != null)
		{
			EngPackage.ProdLink link;
			Enumeration links = linkTable.elements();

			if (links != null)
			{
				while (links.hasMoreElements())
				{
					link = (EngPackage.ProdLink) links.nextElement();

					writeStartElement("link", 2, false);
					writeAttribute("source", link.getLinkSource());
					writeAttribute("target", link.getLinkTarget());
					writeEndElement(null, 0);
				}
			}
		}

		Hashtable fileTable = ptr.getFileTable();
		if (fileTable != null)
		{
			EngPackage.ProdFile file;
			String f_mode;
			String f_overwrite;
			Enumeration files = fileTable.elements();
			while (files.hasMoreElements())
			{
				file = (EngPackage.ProdFile) files.nextElement();

				writeStartElement("file", 2, false);
				writeAttribute("mtime", file.getModTime());
				writeAttribute("size", file.getByteSize());
				writeAttribute("path", file.getPath());
				writeAttribute("cksum", file.getCksum());
				// skipVerify is written only when verification skipping is enabled for the file.
				if(file.SkipVerification()) writeAttribute("skipVerify", file.getSkipVerification());
				if((f_overwrite = file.getOverwriteOption()) != null){writeAttribute("overWrite", f_overwrite);}
				if ((f_mode = file.getMode()) != null){writeAttribute("mode", f_mode);}
				writeEndElement(null, 0);
			}
		}

		ArrayList scriptList = ptr.getScriptList();
		if (scriptList != null)
		{
			EngPackage.InstallScript script;
			String l_id;
			String l_mgchome;
			String l_mode;
			String l_overwriteOption;
			String l_runOrder;
			String l_silent;
			String l_extra;

			for (int i = 0; i<scriptList.size(); i++)
			{
				script = (EngPackage.InstallScript) scriptList.get(i);
				writeStartElement("installScript", 2, false);
				writeAttribute("mtime", script.getModTime());
				writeAttribute("size", script.getByteSize());
				writeAttribute("path", script.getPath());
				writeAttribute("cksum", script.getCksum());
				writeAttribute("type", script.getType());
				writeAttribute("extension", script.getExtension());

				l_id = script.getID();	           if (l_id !=  null)	    {writeAttribute("id", l_id);}
				l_mgchome = script.getMgchome();   if (l_mgchome !=  null){writeAttribute("mgchome", l_mgchome);}
				l_mode = script.getMode();	       if (l_mode != null){writeAttribute("mode", l_mode);}
				if ((l_overwriteOption = script.getOverwriteOption()) != null)	{writeAttribute("overWrite", l_overwriteOption);}
				// runAlways is always written, unlike the optional attributes around it.
				if (script.runAlways())	{writeAttribute("runAlways", "true");}
				else {writeAttribute("runAlways", "false");}
				l_runOrder = script.getExecutionOrder(); if (l_runOrder != null){writeAttribute("runOrder", l_runOrder);}
				l_silent = script.getSilentCmdLine();    if (l_silent !=  null)	{writeAttribute("silent", l_silent);}
				l_extra = script.getExtraCmdLine();      if (l_extra != null)    {writeAttribute("extra", l_extra);}

				writeEndElement(null, 0);
			}
		}

		writeEndElement("atomic", 1);
	}

	/**
	 * Writes the site install data and the user data files.
	 */
	private void writePersistents(SitePersistentData sitePers)
	{
		/*
		 * Top-level directory is 'data/' and filename is installData.xml.gz.
		 */
		File fileWrite = new File( "data", "installData.xml.gz" ); 
		// The "data" directory is relative to the process working directory; an open failure here
		// returns before the user data file is written.
		fileWrite.getParentFile().mkdirs();
		try{
			openZipOutputStream(fileWrite.getAbsolutePath());
		}catch (IOException e){
			return;
		}
		writeStartElement("installData", 0, true);

			// Each platform in the site's OS list becomes one platform element.
			writeStartElement("platformList", 1, true);
				ArrayList ptrPlatformList = sitePers.getOSList();
				 if (ptrPlatformList != null){
					for(int i = 0, nSize = ptrPlatformList.size(); i < nSize; i++){
						write((OS)(ptrPlatformList.get(i)));
					}
				 }
			writeEndElement("platformList", 1);

		writeEndElement("installData", 0);

		closeOutputStream();

		/*
		 * Top-level directory is 'data/' and filename is userData.xml.gz.
		 */
		fileWrite = new File( "data", "userData.xml.gz" );

		File parentDirectory = fileWrite.getParentFile();
		if (parentDirectory != null)
		{
			parentDirectory.mkdirs();
		}
		try{
			// The file is created only when it is missing; opening the stream replaces any earlier
			// contents.
			if(fileWrite.exists() == false){fileWrite.createNewFile();}
			openZipOutputStream(fileWrite.getCanonicalPath());
		}catch (IOException e) {

			Install.msgout(6, "CP0078", new StringBuffer("File Creation Error")
			               , new StringBuffer("An error occurred while attempting to create a file."), new JTextArea(
			               		new StringBuffer().append("Error creating the ")
			               		.append(fileWrite.getPath()).append(" file.  Parent directory may be") 
			               		.append(" set to Read Only permissions.\n\n")
			               		.append("Details: ")
			               		.append(e.getMessage())
			               		.toString()
			               ));
			return;
		}


		writeStartElement("userData", 0, true);
		writeStartElement("persistentData", 1, true);

			// Properties come first, followed by the source, target, installer and batch URI
			// lists, each as self-closing elements.
			Properties ptrsitePList = sitePers.getProperties();
			if (ptrsitePList != null)
			{
				write(ptrsitePList);
			}

			LinkedList ptrPathList = sitePers.getSourceList();
			if (ptrPathList != null)
			{
				for (int i=0, nSize = ptrPathList.size(); i < nSize ; i++)
				{
					writeStartElement("source", 2, false);
					writeAttribute("uri", (String) ptrPathList.get(i));
					writeEndElement(null, 0);
				}
			}

			ptrPathList = sitePers.getTargetList();
			if (ptrPathList != null)
			{
				for (int i=0, nSize = ptrPathList.size(); i < nSize ; i++)
				{
					writeStartElement("target", 2, false);
					writeAttribute("uri", (String) ptrPathList.get(i));
					writeEndElement(null, 0);
				}
			}

			ptrPathList = sitePers.getInstallerList();
			if (ptrPathList != null)
			{
				for (int i=0, nSize = ptrPathList.size(); i < nSize ; i++)
				{
					writeStartElement("installer", 2, false);
					writeAttribute("uri", (String) ptrPathList.get(i));
					writeEndElement(null, 0);
				}
			}

			ptrPathList = sitePers.getBatchList();
			if (ptrPathList != null)
			{
				for (int i=0, nSize = ptrPathList.size(); i < nSize ; i++)
				{
					writeStartElement("batch", 2, false);
					writeAttribute("uri", (String) ptrPathList.get(i));
					writeEndElement(null, 0);
				}
			}

		writeEndElement("persistentData", 1);
		writeEndElement("userData", 0);

		closeOutputStream();
	}

	/**
	 * Write OperatingSystem
	 */
	private void write(OS os)
	{
		writeStartElement("platform", 2, false);
		// The platform name is written unmodified, alongside the VCO, version and internal name.
		writeAttribute("name", os.getUnmodifiedOSName());
		writeAttribute("vco", os.getVCO());
		writeAttribute("ver", os.getVersion());
		writeAttribute("iname", os.getInternalName());
		writeEndElement(null, 0);
	}

	/**
	 * Writes each property as an option element.
	 */
	private void write(Properties presentProperties)
	{
		// propertyNames also includes keys from the default properties, and getProperty resolves
		// them the same way.
		Enumeration presSettings = presentProperties.propertyNames();
		String theOption;
		String theValue;
		while( presSettings.hasMoreElements() )
		{
			theOption = (String) presSettings.nextElement();
			theValue = presentProperties.getProperty( theOption );
			writeStartElement("option", 2, false);
			writeAttribute("name", theOption);
			writeAttribute("value", theValue);
			writeEndElement(null, 0);
		}
	}

	/**
	* Writes the deinstall list file of the release; removes it if there are no entities.
	*/
	public void writeDeinstallList(ScriptDeinstallManager manager)
	{
		// Cleared once any entity is written; a manager with no entities leaves only an empty
		// list, which is then deleted.
		boolean boDeleteFile = true;

		// The output directory comes from the manager, not from the repository.
		m_releasePath = manager.getReleasePath();

		File fileWrite = new File(m_releasePath, "deinstallList.xml.gz");
		File parentDirectory = fileWrite.getParentFile();
		if (parentDirectory != null)
		{
			parentDirectory.mkdirs();
		}
		try{
			fileWrite.createNewFile();
			openZipOutputStream(fileWrite.getCanonicalPath());
		}catch (IOException e){
			Install.msgout(6, "CP0060", new StringBuffer("File Creation Error")
			               , new StringBuffer("An error occurred while attempting to create a file."), new JTextArea(
			               		new StringBuffer().append("Error creating the ") 
			               		.append(fileWrite.getPath())
			               		.append(" file.  Parent directory may be set to Read Only permissions.") 
			               		.append("\n\nDetails: ")
			               		.append(e.getMessage())
			               		.toString()
			               ));
			return;
		}

		writeStartElement("deinstallList", 0, true);

		int count = manager.getEntityCount();
		for (int i = 0; i < count; i++)
		{
			write(manager.getEntity(i));
			boDeleteFile = false;
		}

		writeEndElement("deinstallList", 0);

		closeOutputStream();

		// The file is written and closed before this check, so an empty deinstall list is created
		// and then removed.
		if (boDeleteFile)
		{
			File oldFile = new File(m_releasePath, "deinstallList.xml.gz");
			if (oldFile.exists() == true)
			{
				if (oldFile.delete() == false)
				{
					Install.msgout(6, "CP0061", new StringBuffer("Error Removing File")
					               , new StringBuffer("Error removing a file that is no longer needed."), new JTextArea(
					               		new StringBuffer().append("The ")
					               		.append(m_releasePath)
					               		.append(File.separator)
					               		.append("deinstallList").append(".xml.gz")
					               		.append(" file could not be removed.  This file is no longer needed.  Operation of your application should not be affected.")
					               		.toString()
					               ));
				}
			}
		}
	}


	/**
	 * Writes a deinstallItem element with its package cross references.
	 */
	private void write(ScriptDeinstallManager.DeinstallEntity entity)
	{
		writeStartElement("deinstallItem", 1, false);
		writeAttribute("type", entity.getType());
		writeAttribute("name", entity.getName());
		// The value attribute is optional and omitted when null.
		String value = entity.getValue();
		if (value != null)
		{
			writeAttribute("value", value);
		}
		writeEndNewline(true);

		ArrayList packageList = entity.getPackageList();
		// getPackageList must not return null here, because there is no null check before size is
		// called.
		int size = packageList.size();
		for (int i = 0; i < size; i++)
		{
			write( (ScriptDeinstallManager.PackageCrossRef) packageList.get(i) );
		}

		writeEndElement("deinstallItem", 1);
	}


	/**
	 * Writes a packagePtr element for a package cross reference.
	 */
	private void write(ScriptDeinstallManager.PackageCrossRef pkg)
	{
		writeStartElement("packagePtr", 2, false);
		PackagePtr.PackagePtrID ptr = pkg.getPackageId();
		writeAttribute("name", ptr.getName());
		writeAttribute("productroot", ptr.getRoot());
		writeAttribute("vco", ptr.getVCO());
		// With a null name the tab count is ignored, so this simply closes the packagePtr tag.
		writeEndElement(null, 2);
	}


	/**
	* Stores the data of the current session as XML in the given file.
	*/
	public void writeSessionFile(File inFile)
	{
		try{
			// Plain text output with no gzip; writeSessionXMLData closes the stream when it
			// finishes.
			openOutputStream(inFile.getCanonicalPath());
		} catch (IOException fe){
		   Install.msgout(6, "CP0079", new StringBuffer("File Creation Error")
		               , new StringBuffer("An error occurred while attempting to write the session file."), new JTextArea(
		               		new StringBuffer().append("Error creating the ") 
		               		.append(inFile.getPath()).append(" file.  Parent directory may be") 
		               		.append(" set to Read Only permissions.\n\n")
		               		.append("Details: ")
		               		.append(fe.getMessage())
		               		.toString()
		               ));
		  return; 
		}
		// Source and target come from the current session instead of from parameters.
		writeSessionXMLData(InstallationSessionMgr.getInstance().getSessionSource(),
										InstallationSessionMgr.getInstance().getSessionTarget());
	}

	/**
	 * Writes the .bat file (or shell script), and writes the xml data into it
	 */
	public void writeBatchFile(  File batchFile, String source, String target,
	   String msi_location, boolean verification, boolean wantSilent, boolean writeAnswerFile , boolean isWindows ){
		try
		{
			// The script and the XML share one file; the script text comes first and the XML
			// follows its marker line.
			openOutputStream(batchFile.getCanonicalPath());
		}
		catch (IOException fe)
	    {
	       Install.msgout(6, "CP0079", new StringBuffer("File Creation Error")
	               , new StringBuffer("An error occurred while attempting to write the batch file."), new JTextArea(
	               		new StringBuffer().append("Error creating the ") 
	               		.append(batchFile.getPath()).append(" file.  Parent directory may be") 
	               		.append(" set to Read Only permissions.\n\n")
	               		.append("Details: ")
	               		.append(fe.getMessage())
	               		.toString()
	               ));
	       return;
	    }

		if(isWindows){
			writeBatchFileCode(source, target,msi_location,verification, wantSilent,writeAnswerFile);
		}else {
			writeShellScriptCode(source, target,msi_location,verification, wantSilent,writeAnswerFile);
		}
	// Write the session file xml data
		writeSessionXMLData(source,target);
	}

	/**
	 * writes the xml file for later use
	 */
	private void writeSessionXMLData(String source, String target)
	{
		// The session data is written as one batchFile element holding the source, target,
		// platform and each selected release with its products.
		writeStartElement("batchFile", 0, true);
		writeStartElement("source", 1, false);
		writeAttribute("value", source);
		writeEndElement(null, 1);

		writeStartElement("target", 1, false);
		writeAttribute("value", target);
		writeEndElement(null, 1);

		writeStartElement("platform", 1, false);
		writeAttribute("value", InstallationSessionMgr.getInstance().getSessionPlatform());
		writeEndElement(null, 1);

		ArrayList releases = InstallationSessionMgr.getInstance().getSessionReleases();
		if (releases != null){
			InstallationSessionMgr.SelectedRelease ptrRelease;
			for(int ii=0, nSize = releases.size(); ii < nSize; ii++){
				ptrRelease = (InstallationSessionMgr.SelectedRelease)releases.get(ii);
				writeStartElement("release", 1, false);
				writeAttribute("name", ptrRelease.getName());
				writeEndNewline(true);

				ArrayList products = ptrRelease.getProducts();
				Product.ProductTraits ptrProduct;
				if (products != null){
					for(int nIndex=0, nProductSize = products.size(); nIndex < nProductSize; nIndex++){
						ptrProduct = (Product.ProductTraits)products.get(nIndex);
						writeStartElement("product", 2, false);
						writeAttribute("name", ptrProduct.getName());
						writeAttribute("productroot", ptrProduct.getRoot());
						writeEndElement(null, 1);
					}
				}
				writeEndElement("release", 1);
			}
		}
		writeEndElement("batchFile", 0);
		// Closes the stream that writeSessionFile or writeBatchFile opened.
		closeOutputStream();
	}
	/**
	 * Writes the batch code for a .bat file
	 */
	private void writeBatchFileCode(String source, String target,
			String msi_location, boolean verification, boolean wantSilent, boolean writeAnswerFile){
		String cmd_silent;
		String cmd_answer;
		String cmd_verify;

		write("@echo off\r\n");
		write("REM *** This file is provided as-is.  Modifications to this file are at your own risk. *** \r\n");
		write("REM Generated by MIP v" + Install.getMSIVersion().getFullVersion() + "\r\n");
		// Target and setup location are inserted verbatim as the script's default values.
		write("SET DEFAULT_TARG=" + target + "\r\n");
		write("SET MSI_LOC=" + msi_location + "\r\n");
		write("SET NEWTARG=\r\n");
		write("SET NEWSRC=\r\n");
		// %~f0 is the full path of the script itself, which is later passed to the installer with
		// -batch.
		write("SET Self=%~f0\r\n");
		write("CD /D %~dp0\r\n");
		write(":LOOP\r\n");
		// Argument loop: -tgt and -src set NEWTARG and NEWSRC, an empty argument ends the loop,
		// and anything else prints the usage and exits.
		write("IF [%1]==[] GOTO DoneArgs\r\n");
		write("IF /I [%1]==[-tgt] GOTO TARG\r\n");
		write("IF /I [%1]==[-src] GOTO SRC\r\n");
		write("echo \"USAGE: %~nx0 [-tgt <target>] [-src <source>]\"\r\n");
		write("GOTO :EOF\r\n");
		write(":TARG\r\n");
		write("SHIFT\r\n");
		write("SET NEWTARG=-tgt \"%~1\"\r\n");
		write("SET DEFAULT_TARG=%~1\r\n");
		write("GOTO NEXT\r\n");
		write(":SRC\r\n");
		write("SHIFT\r\n");
		write("SET NEWSRC=-src \"%~1\"\r\n");
		write("GOTO NEXT\r\n");
		write(":NEXT\r\n");
		write("SHIFT\r\n");
		write("GOTO LOOP\r\n");
		write(":DoneArgs\r\n");
		// Keeps prompting until the setup path exists, or exits when the user enters x.
		write("IF NOT EXIST \"%MSI_LOC%\" echo Could not find: \"%MSI_LOC%\"\r\n");
		write("IF EXIST \"%MSI_LOC%\" GOTO CheckTarg\r\n");
		write("SET /P MSI_LOC=Enter path to SETUP.EXE (or 'x' to quit): \r\n");
		write("IF [%MSI_LOC%]==[x] GOTO :EOF\r\n");
		write("GOTO DoneArgs\r\n");
		write(":CheckTarg\r\n");
		// Asks for a target only when none is set, then creates the directory if it does not
		// exist.
		write("IF NOT [\"%DEFAULT_TARG%\"]==[] GOTO MakeTarg\r\n");
		write("SET /P DEFAULT_TARG=Enter a Target Directory: \r\n");
		write("SET NEWTARG=-tgt \"%DEFAULT_TARG%\"\r\n");
		write(":MakeTarg\r\n");
		write("IF NOT EXIST \"%DEFAULT_TARG%\" MD \"%DEFAULT_TARG%\"\r\n");


		// With an answer file, the lines "d" and "yes" go into a temporary file that is fed to the
		// install command through standard input; without one, these lines become REM.
		cmd_answer = (writeAnswerFile ? "SET ansfile=\"%TEMP%.\\~ans.tmp\"" : "REM");
		write(cmd_answer + "\r\n");
		cmd_answer = (writeAnswerFile ? "echo d> %ansfile%" : "REM");
		write(cmd_answer + "\r\n");
		cmd_answer = (writeAnswerFile ? "echo yes>> %ansfile%" : "REM");
		write(cmd_answer + "\r\n");
		cmd_answer = (writeAnswerFile ? " < %ansfile%" : "");


		write("START \"\" /WAIT \"%MSI_LOC%\" -noexecute\r\n");
		// Exports the install registry key and reads InstPath from the text copy to find the
		// installed program; TYPE converts the Unicode export to plain text.
		write("REGEDIT /E %TEMP%.\\~reg.ucs \"HKEY_LOCAL_MACHINE\\SOFTWARE\\MentorGraphics\\MentorGraphicsJI\"\r\n");
		write("TYPE %TEMP%.\\~reg.ucs > %TEMP%.\\~reg.txt\r\n");
		write("FOR /F \"skip=3 tokens=1,2 delims==\" %%a IN (%TEMP%.\\~reg.txt) do if [%%a] == [\"InstPath\"] SET INST_PATH=%%~b\r\n");


		cmd_silent = (wantSilent ? " -silent" : "");
		write("\"%INST_PATH%\\Install.exe\"" + cmd_silent + " -batch \"%Self%\" %NEWTARG% %NEWSRC%" + cmd_answer + "\r\n");
		// The pause before verification appears only when verification runs without an answer
		// file.
		cmd_verify = (verification && !writeAnswerFile ? "SET /P waitforverify=Press the enter key to start verify..." : "REM");
		write(cmd_verify + "\r\n");
		cmd_verify = (verification ?
				(("\"%INST_PATH%\\Install.exe\"" + cmd_silent + " -batchverify \"%Self%\" %NEWTARG%")) : "REM");
		write(cmd_verify + "\r\n");
		// Stops the batch interpreter before it reaches the XML data appended below the marker.
		write("GOTO :EOF \r\n");
		write("\r\n");
		write("REM ##### BELOW HERE IS XML DATA #####\r\n");
		write("\r\n");
	}
	/**
	 * This writes the batch code for the sh file
	 * @param source
	 * @param target
	 * @param msi_location
	 * @param verification
	 * @param wantSilent
	 * @param writeAnswerFile
	 */
	private void writeShellScriptCode(String source, String target,
			String msi_location, boolean verification, boolean wantSilent, boolean writeAnswerFile){
		String cmd_silent;
		String cmd_answer;
		String cmd_verify;

		write("#!/bin/ksh\n");
		write("# *** This file is provided as-is.  Modifications to this file are at your own risk. *** \n");
		write("# Generated by MIP v" + Install.getMSIVersion().getFullVersion() + "\n");
		write("DEFAULT_TARG=\"" + target + "\"\n");
		write("MSI_LOC=\"" + msi_location + "\"\n");
		write("NEWTARG=\n");
		write("NEWSRC=\n");
		// whence resolves the script's own path in ksh so that it can be passed to the installer
		// with -batch.
		write("SELF=`whence $0`\n");
		write("while [ $# -gt 0 ];\n");
		write("do\n");
		write("   if [ \"$1\" = \"-tgt\" ]; then\n");
		write("      shift\n");
		// The argument is wrapped in single quotes so that a path containing spaces stays one
		// word.
		write("      NEWTARG=`echo -tgt \\'\"$1\"\\'` \n");
		write("      DEFAULT_TARG=$1\n");
		write("   elif [ \"$1\" = \"-src\" ]; then\n");
		write("      shift\n");
		write("      NEWSRC=`echo -src \\'\"$1\"\\'` \n");
		write("   else\n");
		write("      echo \"USAGE: $0 [-tgt <target>] [-src <source>]\"\n");
		write("      exit 1\n");
		write("   fi\n");
		write("   shift\n");
		write("done\n");
		// Keeps prompting until the install program file exists, or exits when the user enters x.
		write("while [ ! -f \"$MSI_LOC\" ];\n");
		write("do\n");
		write("\tif [ \"$MSI_LOC\" = \"x\" ]; then\n");
		write("\t\texit\n");
		write("\tfi\n");
		write("\techo \"Could not find: '$MSI_LOC'\"\n");
		write("\techo \"Enter path to install.* (or 'x' to quit): \"\n");
		write("\tread MSI_LOC\n");
		write("done\n");
		write("if [ \"$DEFAULT_TARG\" = \"\" ]; then\n");
		write("   echo \"Enter a Target Directory: \"\n");
		write("   read DEFAULT_TARG\n");
		// Removes double quotes typed by the user before the target directory is used.
		write("   DEFAULT_TARG=`echo $DEFAULT_TARG | sed 's/\"//g'`\n");
		write("   NEWTARG=`echo -tgt \\'\"$DEFAULT_TARG\"\\'` \n");
		write("fi\n");
		write("if [ ! -d \"$DEFAULT_TARG\" ]; then\n");
		write("   mkdir \"$DEFAULT_TARG\"\n");
		write("fi\n");

		// With an answer file, a here-document feeds "d" and "yes" to the install command, ending
		// at the line "!!"; otherwise those lines become # comments.
		cmd_answer = (writeAnswerFile ? " <<!!" : "");

		cmd_silent = (wantSilent ? " -silent" : "");
		write("\"$MSI_LOC\"" + cmd_silent + " -batch \"$SELF\" $NEWTARG $NEWSRC" + cmd_answer + "\n");
		cmd_answer = (writeAnswerFile ? "d" : "#");
		write(cmd_answer + "\n");
		cmd_answer = (writeAnswerFile ? "yes" : "#");
		write(cmd_answer + "\n");
		cmd_answer = (writeAnswerFile ? "!!" : "#");
		write(cmd_answer + "\n");

		cmd_verify = (verification ?
				(("\"$MSI_LOC\"" + cmd_silent + " -batchverify \"$SELF\" $NEWTARG")) : "#");
		write(cmd_verify + "\n");
		// exit stops the shell before it reaches the XML data that follows the marker.
		write("exit\n");
		write("\n");
		write("##### BELOW HERE IS XML DATA #####\n");
		write("\n");
	}
	
	
	public void removeMsgListeners()
	{
	}

	/**
	 * Converts the checked ClassNotFoundException into an unchecked NoClassDefFoundError, so
	 * callers need no try block.
	 */
	static Class classForName(String className){
		Class clazz;
		try{
		  clazz = Class.forName(className);
		}catch(ClassNotFoundException classnotfoundexception){
		  throw new NoClassDefFoundError(classnotfoundexception.getMessage());
		}
		return clazz;
	}
 }
