package com.raltetor.install.controlpanel.site;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.engine.InstallationSessionMgr;
import com.raltetor.install.controlpanel.engine.repository.MIB_entry;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * This is a helper class to extract the most recent possible version of the EULA from
 * a source. In the event that the cached version is the same or newer, that will
 * be kept.
 */

public class EulaUpdater {
	
	/**
	 * 64 KB, which is 65536 bytes. This is the read size for the shipped EULA, whose exact length
	 * is not known in advance.
	 */
	private static final int MAX_CORP_EULA_SIZE = 1024 * 64;
	private static final String CORP_EULA_NAME = "eula.txt";
	private static final String CORP_EULA_PATH = "_msidata/" + CORP_EULA_NAME;
	
	/**
	 * Make sure the cached Corporate EULA is from the corporate source along with the
	 * _msidata directory in question
	 */
	public static void updateEULAfromSource(String sourcePath) {
	
		String [] misList;
		// A null sourcePath means the current session source is used instead.
		String sessionSource = sourcePath;
		int counter = 0;
		
		if (null == sourcePath) {
			
			sessionSource = InstallationSessionMgr.getInstance()
				.getSessionSource();
			if (null == sessionSource) {
				
				// No EULA available
				return;
			}
		}
		
		misList = InstallationSessionMgr.getInstance()
			.getMISFiles();
		
		// Without MIS files, the source directory itself is checked for the EULA. Otherwise each
		// listed package under the source directory is checked in turn.
		if (null == misList || misList.length <= 0) {
				
			updateWithSourceEULA(sessionSource);
		}
		else {
			//A mis, mib, or zip package
			for (counter = 0; counter < misList.length; counter++) {
					
				updateWithSourceEULA(sessionSource + File.separator
						+ InstallationSessionMgr.getInstance()
							.getMISFiles()[counter]);				
			}
		}
	}
	
	/**
	 * Make sure the cached EULA is the version shipped with the installation manager
	 */
	public static void updateEULAfromShipped() {
		
		updateWithShippedEULA();
	}
	
	/**
	 * Make sure the cached EULA is from the shipped source
	 */
	private static void updateWithShippedEULA()
	{
		InputStream eulastr = null;
		String eulaStringData = null;
		
		try {
			
			 // If the resource is missing, getSystemResource returns null. The
			 // NullPointerException that follows is caught below and ignored.
			 eulastr = ClassLoader.getSystemResource
			("com/raltetor/install/controlpanel/gui/images/EULA.txt") .openStream();
								
			 eulaStringData = readStreamIntoString(eulastr,
			 		MAX_CORP_EULA_SIZE);
								
			if (null != eulaStringData) {
				// Trimming removes the zero padding left when the resource is shorter than the 64
				// KB buffer.
				eulaStringData = eulaStringData.trim();
			}
								
			compareEulaToLegal(eulaStringData);
			
		}			
		catch (IOException e) {
			
			e.printStackTrace();
		}
		catch (NullPointerException e) {
			
			//The file doesn't exist. This really shouldn't happen. If it
			//does, then just ignore this precaution.
		}
		
	}
	
	/**
	 * Make sure the cached eula has been updated if necessary.
	 * Else function just returns
	 */
	private static void updateWithSourceEULA(String mis_mib_zip_path) 
	{
		boolean isZip = false;
		boolean isMib = false;
		ZipFile zip = null;
		String zippath = null;
		InputStream corpeula = null;
		String eula = null;
		File corp_eula = null;
		int len = 0;
		
		// The suffix test uses the English locale, so that case conversion does not vary with the
		// default locale.
		if (mis_mib_zip_path.toUpperCase(Locale.ENGLISH).endsWith(".MIS")) {
			
			isZip = true;
		}			
		
		if (Install.isMIB (new File(mis_mib_zip_path))) {
			
			isMib = true;
		}
		
		try {
			//An already unzipped path
			corp_eula = new File(mis_mib_zip_path, CORP_EULA_PATH);
				
			if (corp_eula.exists() == true) {

				if (corp_eula.isFile() == false) {
					
					// Not a file, can't do anything...
					return;
				}
				corpeula = new FileInputStream(corp_eula);
				len = (int) corp_eula.length();
			}
			else if (isZip == true) {
					
				zip = new ZipFile(mis_mib_zip_path);

				Enumeration enm = null;
				ZipEntry entry = null;
					 
				enm = zip.entries();

				// Enumerate each file in the package and see if any of them
				// are the EULA
					
				while (enm.hasMoreElements() == true) {

					zippath = enm.nextElement().toString();
					// The first entry whose name ends in eula.txt is the one used.
					if (zippath.endsWith (CORP_EULA_NAME) == true) {
						entry = zip.getEntry (zippath);
						break;
					}
				}
				if (null == entry) {
					
					// Can't find one, can't do anything
					return;
				}
				corpeula = zip.getInputStream(entry);
				// getSize returns -1 when the size is unknown, and that value would make the
				// buffer allocation fail.
				len = (int) entry.getSize();
			}
			else if (isMib == true) {
				// Look through the MIB table of contents for an entry that ends with
				// eula.txt
				long mibOffset = 0L;
				MIB_entry entry = null;
				entry = MIB_entry.getSpecificEntryEndingWithThis
					(CORP_EULA_NAME);
					 
				if (null == entry) {
									 	
					// Can't find one, can't do anything
					return;
				}
				
				mibOffset = entry.getOffset();
				
				len = (int) entry.getSize();
				File mibFile = new File (mis_mib_zip_path);
				corpeula = new FileInputStream(mibFile);
				// Position the stream at the start of the entry
				corpeula.skip(mibOffset);
			}
					 
			else {
					
				// This is something else
				return;
			}
				
			eula = readStreamIntoString(corpeula, len);
				
			compareEulaToLegal(eula);
		}
		catch (IOException e) {
				
			e.printStackTrace();
			return;
		}
	}

	/**
	 * If the version in the corpeula String is newer, store it into legal/eula.txt
	 */
	private static void compareEulaToLegal(String corpeula) 
		throws IOException {
		
		InputStream cacheeula = null;
		String eula = null;
		// This path is resolved against the current working directory.
		File cached_eula = new File("legal/eula.txt");
		int len = 0;
		String cachedVersion = null;
		String eulaVersion = null;
		
		if (cached_eula.exists() == true) {
					
			if (cached_eula.isFile() == false) {
				
				// Not a file; remove it and give up for now
				cached_eula.delete();
				return;
			}
			else {
				
				len = (int) cached_eula.length();
				cacheeula = new FileInputStream(cached_eula);
				eula = readStreamIntoString(cacheeula, len);
			}
		}
				
		eulaVersion = getRevision(corpeula);
		if (null == eulaVersion) {
			
			// So version extraction at any point failed, cop out
			return;
		}
				
		if (null != eula) {
			
			// Revisions are compared as strings, so a difference in number of digits can order
			// them wrongly. The cache is replaced when it has no revision or the new one sorts
			// higher.
			cachedVersion = getRevision(eula);
				
			if (null == cachedVersion
				|| cachedVersion.compareTo(eulaVersion) < 0) {
						
				//The revision numbers are like lexicographically in increasing value
				saveEulaToFile (corpeula,
						cached_eula);
			}
		}
		else {
			
			// No cached EULA, so just save the one
			saveEulaToFile(corpeula,
				cached_eula);
		}
		
	}
	
	/**
	 * Read the data of the InputStream into a String
	 * 
	 * @param instream the stream to read from
	 * @param datasize the number of bytes to read
	 * @return the String of the data in this stream
	 */
	private static String readStreamIntoString(InputStream instream, 
			int datasize) 
			throws IOException
	{
		BufferedInputStream istream = new BufferedInputStream
			(instream);
		
		// A single read call may return fewer bytes than requested, and the bytes not read stay
		// zero.
		byte [] barray = new byte [datasize];
		
		// Slurp
		istream.read (barray, 0, datasize);
		istream.close();
		return new String(barray);
	}
	
	private static void saveEulaToFile(String eula,
			File target) 
	
		throws IOException {
		
		if (target.exists() 
			&& target.canWrite() == false) {
			
			// Dude, we can't do anything about it
			return;
		}
		
		File dir = target.getParentFile();
		
		if (dir.exists() == true) {
			
			if (dir.isDirectory() == false) {
				
				// So this is a file, can't do anything about it
				return;
			}
		}
		else if (dir.mkdirs() == false) {
			// Unsuccessful making directories...
			
			return;
		}
		
		// This overwrites the file completely, using the platform's default encoding.
		FileOutputStream fos = new FileOutputStream(target);
		
		BufferedOutputStream bos = new BufferedOutputStream (fos);
		
		bos.write(eula.getBytes());
		bos.close();
		fos.close();
	}
	
	/**
	 * Grab the revision string at the end of the EULA: the text between
	 * "Rev." and the following comma
	 */
	private static String getRevision (String eula) {
				
		String revision = null;
		
		// Only search the last 64 characters; the revision is at the end of the text
		int startIndex = eula.indexOf (
			"Rev.", 
			Math.max(
				(eula.length() - 64),
				0));
		int commaIndex = 0;
		
		if (startIndex < 0) {
			
			return null;
		}
			
		if ((commaIndex = eula.indexOf(",", startIndex)) < 0) {
			
			return null;
		}
		
		// The 4 skips past "Rev.". For example, "Rev. 3.2, ..." yields "3.2".
		revision = eula.substring (startIndex + 4,
			commaIndex);
		
		return revision.trim();
	}
}
