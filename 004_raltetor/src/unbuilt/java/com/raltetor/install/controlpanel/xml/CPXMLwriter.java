/*
 * Serializes the installer's in-memory repository, site settings, deinstall records and session
 * choices into indented XML, mostly gzip-compressed, and generates Windows batch or ksh scripts
 * that replay a session. Most writers share one output chain held in the m_fout, m_gzos and
 * m_osWriter fields: an open*OutputStream method builds it, the element and attribute helpers
 * append text to it through write, and closeOutputStream finishes it, so writes to two files must
 * never interleave. writeRepository drives the repository path in a fixed order: per-package list
 * files, conversion of leftover packages files, then the release list, release content and EULA
 * archive. Failures are reported through Install.msgout dialogs, and the public methods do not
 * throw them on to callers.
 */
package com.raltetor.install.controlpanel.xml;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.engine.EngineHelper;
import com.raltetor.install.controlpanel.engine.EngineInfo;
import com.raltetor.install.controlpanel.engine.InstallationSessionMgr;
import com.raltetor.install.controlpanel.engine.InstallationSessionMgr.SelectedRelease;
import com.raltetor.install.controlpanel.engine.repository.EngPackage;
import com.raltetor.install.controlpanel.engine.repository.EngPackage.InstallScript;
import com.raltetor.install.controlpanel.engine.repository.EngPackage.ProdDir;
import com.raltetor.install.controlpanel.engine.repository.EngPackage.ProdFile;
import com.raltetor.install.controlpanel.engine.repository.EngPackage.ProdLink;
import com.raltetor.install.controlpanel.engine.repository.Media;
import com.raltetor.install.controlpanel.engine.repository.Media.AtomicID;
import com.raltetor.install.controlpanel.engine.repository.PackagePtr;
import com.raltetor.install.controlpanel.engine.repository.Product;
import com.raltetor.install.controlpanel.engine.repository.Product.EulaInfo;
import com.raltetor.install.controlpanel.engine.repository.Product.ProductTraits;
import com.raltetor.install.controlpanel.engine.repository.Product.ReleaseNoteInfo;
import com.raltetor.install.controlpanel.engine.repository.Product.VCOInfo;
import com.raltetor.install.controlpanel.engine.repository.Product.VCOInfo.Feature;
import com.raltetor.install.controlpanel.engine.repository.Product.VCOInfo.FeatureSet;
import com.raltetor.install.controlpanel.engine.repository.Product.categoryInfo;
import com.raltetor.install.controlpanel.engine.repository.Release;
import com.raltetor.install.controlpanel.engine.repository.Repository;
import com.raltetor.install.controlpanel.engine.repository.ScriptDeinstallManager;
import com.raltetor.install.controlpanel.engine.repository.ScriptDeinstallManager.DeinstallEntity;
import com.raltetor.install.controlpanel.engine.repository.ScriptDeinstallManager.PackageCrossRef;
import com.raltetor.install.controlpanel.gui.IPWLicenseAgreementCA;
import com.raltetor.install.controlpanel.gui.MessageDlg;
import com.raltetor.install.controlpanel.messaging.CPGetLatestVersionMsg;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.ENGLoadPackagesMsg;
import com.raltetor.install.controlpanel.scripting.ScriptLauncher;
import com.raltetor.install.controlpanel.site.OS;
import com.raltetor.install.controlpanel.site.SitePersistentData;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Properties;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.swing.JTextArea;

/**
 * Writes the installer's data files (release lists, release contents, package lists,
 * user data, deinstall lists, session and batch files) as XML.
 */
public class CPXMLwriter {
	/**
	 * Raw file stream at the bottom of the current output chain; each open*OutputStream call
	 * replaces it, and it is closed through m_osWriter rather than directly.
	 */
	private FileOutputStream m_fout = null;
	/**
	 * Gzip layer of the current chain; openOutputStream leaves it unchanged, so after a plain-text
	 * open it may still refer to an earlier compressed file.
	 */
	private GZIPOutputStream m_gzos = null;
	/**
	 * Buffered UTF-8 writer at the top of the chain; every write call goes through it, and closing
	 * it closes the layers beneath, which for gzip output also writes the gzip trailer.
	 */
	private BufferedWriter m_osWriter = null;
	/**
	 * Release data directory most recently used; write(Release), writeReleaseContent and
	 * writeDeinstallList set it, and it is read back to rebuild the path of a file that must be
	 * deleted.
	 */
	private String m_releasePath = null;
	
	/**
	 * Creates an instance of the CPXMLWriter
	 */
	public CPXMLwriter() {
	}

	/**
	 * Does nothing, because this writer registers no message listeners, so there is nothing to
	 * remove.
	 */
	public void removeMsgListeners () {
		// nothing for this implementation
	}

	/**
	 * Order matters: writeRemainingPkgs adds each written package to the first media's atomic IDs,
	 * and writeReleaseContent, which runs later, serializes those IDs. convertRemainingPackages
	 * loads and writes packages from leftover packages<vco>.xml.gz files before any release-level
	 * file is produced.
	 */
	public void writeRepository (EngineInfo ei, Repository repository) {
		writeRemainingPkgs(ei, repository);
			
		convertRemainingPackages(ei, repository);
		writeReleaseList(repository);
		writeReleaseContent(repository);
		writeProductEulas(repository);
	}
	
	// build the lists of needed eula information
	private ArrayList buildEulaList(ArrayList products) {
    	// Union of the EULAs of all products, de-duplicated with contains, which relies on
    	// EulaInfo.equals; first-seen order is kept, so new archive entries are added in product
    	// order.
    	ArrayList eulas = new ArrayList();
    	for (int i = 0; i < products.size(); i++) {
    		Product p = (Product)products.get(i);
    		// Products without EULAs are skipped before their VCO match info is read.
    		if (p.hasProductEulas()) {
    			ArrayList productEulas = p.getVCOmatchInfo().getEulaList();
    			for (int j = 0; j < productEulas.size(); j++) {
    				EulaInfo ei = (EulaInfo)productEulas.get(j);
    				if (!eulas.contains(ei)) {
    					eulas.add(ei);
    				}
    			}
    		}
    	}
    	return eulas;
    }
	
	/**
	 * Updates the eulas.mi zip archive in the release's repository data directory so that it holds
	 * every EULA path named by the single release's products. New entries go into eulas.tmp first,
	 * the old archive's entries are appended after them, and the temp file then replaces eulas.mi.
	 * When every EULA is already present, nothing is rewritten.
	 */
	private void writeProductEulas(Repository repository) {
		ZipOutputStream fos = null;
		File produceftmp = null;
		File produceft = null;
		Release r = null;
		// write EULAs of the products of this release that are not already present in eulas.mi
		if (repository.getReleaseCount() == 1) {
			r = repository.getRelease(0);
			if (r != null) {
				ArrayList rProductList = r.getProductList();
				if (rProductList != null) {
					// build the lists of needed eula information
					ArrayList eulaList = buildEulaList(rProductList);
					if (eulaList.isEmpty()) {
						// there are no product EULAs for this release
						return;
					}
					
					// Both files are in the same directory, so the final rename never moves data
					// between directories.
					produceft = new File (r.getRepositoryMSIDataPath(), "eulas.mi");
					produceftmp = new File(r.getRepositoryMSIDataPath(), "eulas.tmp");
					File pf = produceft.getParentFile();
		 	        if (pf != null) {
		 	            // The mkdirs result is ignored; if the directory cannot be created,
		 	            // createNewFile below fails with an IOException, which is reported.
		 	            pf.mkdirs();
		 	        }
		 	        
		 	        try {
						// Creates an empty eulas.mi only when none exists; an existing archive
						// keeps its content.
						produceft.createNewFile();
						
						// open the existing eulas.mi file if it exists
						// to determine which EULAs to overwrite
						ZipFile eftData = null;
						try
						{
							// A newly created, empty file is not a valid zip archive, so opening
							// it throws, and the archive is then treated as having no entries.
							eftData = new ZipFile(produceft);
						} catch (IOException e) {
							// should get to here the first time we add product eulas
							eftData = null;
						}
						
						// write out the eulas for each product and version
						for (int i = 0; i < eulaList.size(); i++) {
							EulaInfo ei = (EulaInfo)eulaList.get(i);
				 			String eulaPath = ei.getEulaPath();
				 			
				 			ZipEntry zentry = null;
				 			if (null != eftData)
				 			{
				 				// The lookup key is the EULA path, which is also the entry name
				 				// written below, so a path already in the archive is never added a
				 				// second time.
				 				zentry = eftData.getEntry(eulaPath);
				 			}
				 			if (zentry == null)
				 			{
				 				// this Eula does not already exist, so add it
				 				if (null == fos)
				 				{
				 					// wait to open the temp file until we know we need it
				 					FileOutputStream fout = new FileOutputStream(produceftmp);
				 					fos = new ZipOutputStream(new BufferedOutputStream(fout));
				 				}
				 				// Extracts the EULA text for this path; getBytes uses the platform
				 				// default charset, so the stored bytes depend on the JVM's
				 				// encoding.
				 				String eulaToInstall = IPWLicenseAgreementCA.extractProductEula(eulaPath);
				 				fos.putNextEntry(new ZipEntry(eulaPath));
				 				byte[] eulaBytes = eulaToInstall.getBytes();
								fos.write(eulaBytes, 0, eulaBytes.length);
								fos.closeEntry();
				 			}
						}
						// The old archive must be closed here, before it is read again as a stream
						// and then deleted below.
						if (null != eftData)
						{
							// close the old eftData now that we are done with it
							eftData.close();
						}
					} catch (IOException e) {
						// Reports the failure with severity 6 and returns without replacing
						// eulas.mi.
						Install.msgout (6, "CP0053",
							new StringBuffer ("File Creation Error"),
							new StringBuffer ("An error occurred while attempting to create a file."),
							new JTextArea ("Error creating the "
							+produceft.getPath()
							+" file.  Parent directory may be set to Read Only permissions.\n\nDetails: "
							+e.getMessage()));
						return;
					}
				}	// non-null productList
			}
		}
		
		try
		{
			// Only reached with an open temp archive, which means at least one new EULA was added.
			if (null != fos) {
				// construct a buffer that we can use for copying zip entry data
				byte[] buf = new byte[2048]; // size of buffer passed to read() is arbitrary
			 
				// Reads the original archive as a plain stream; an empty file yields no entries,
				// so the copy loop is skipped.
				FileInputStream xfin = new FileInputStream(produceft);
				ZipInputStream zin = new ZipInputStream(new BufferedInputStream(xfin));
				
				// recopy the existing zip entries from the read-only file into the new one
				ZipEntry entry = zin.getNextEntry();
				// Old entries follow the new ones in the temp archive, and none collide because
				// new entries were only added for paths absent from the original.
				while (entry != null) {
					// copy the zip entry to the new file
					fos.putNextEntry(entry);
					int read = 0;
					// Copies the entry data in 2048-byte chunks until read returns -1 at the end
					// of the current entry.
					while ((read = zin.read(buf, 0, 2048)) != -1) {
						fos.write(buf, 0, read);
					}
						
					// read the next entry from the original eft file
					entry = zin.getNextEntry();
				}
				fos.flush();
				// Closing writes the zip central directory, so the temp archive is only complete
				// once this has run, before the rename.
				fos.close();
				zin.close();
				
				// now replace the original eft file with the temp file
				if (!produceft.delete() || !produceftmp.renameTo(produceft)) {
					// The original is deleted before the rename; short-circuit evaluation skips
					// the rename when the delete fails, and either failure becomes an IOException
					// reported as an update error.
					throw new IOException("Replace File Failed.");
				}
			}	// non-null fos
		}
		catch (IOException e) {
			Install.msgout (6, "CP0053",
					new StringBuffer ("File Update Error"),
					new StringBuffer ("An error occurred while attempting to update a file."),
					new JTextArea ("Error updating the "
					+produceft.getPath()
					+" file. \n\nDetails: "
					+e.getMessage()));
			return;
		}
	}
	
	/**
	 * Public entry for saving site settings; delegates to writePersistents, which holds a file
	 * lock while it writes.
	 */
	public void writeSitePersistentData (SitePersistentData p_persistentData) {
		writePersistents (p_persistentData);
	}
	
	// open a file and setup the output stream
	private void openOutputStream(String p_filePath)
        throws IOException
    {
        try
        {
            // Opening creates or truncates the file; the writer wraps it directly, without gzip,
            // for plain-text output such as session and batch files.
            m_fout = new FileOutputStream(p_filePath);
            m_osWriter = new BufferedWriter(new OutputStreamWriter(m_fout,"UTF8")); // format output in UTF8
        }
        catch (IOException e)
        {
        	// nag_ioError is a shared switch: when the dialog returns -1000 it is cleared, so
        	// later open failures in any of the three open methods skip the dialog but are still
        	// rethrown.
        	if (MessageDlg.nag_ioError) {
				if ( Install.msgout (8, "CP0041", 
						new StringBuffer ("File Open Error"),
						new StringBuffer ("Error opening data file."),
						new JTextArea ("An error occurred while opening a data file that the Mentor Graphics Install program uses.\n\nDetails: "
								+e.getMessage())) == -1000 ) {
					MessageDlg.nag_ioError = false;
				}
        	}
        	// Rethrown so the caller can show its own file-specific message and stop writing that
        	// file.
        	throw e;
        }
    }
	
	// open a zipped file and setup the output stream
	private void openZipOutputStream(String p_filePath)
	        throws IOException
	    {
	        try
	        {
	            m_fout = new FileOutputStream(p_filePath);
	            // Gzip sits between the file and the writer, so text is first encoded as UTF-8 and
	            // then compressed.
	            m_gzos = new GZIPOutputStream(m_fout);
	            m_osWriter = new BufferedWriter(new OutputStreamWriter(m_gzos,"UTF8")); // format output in UTF8
	        }
	        catch (IOException e)
	        {
	        	if (MessageDlg.nag_ioError) {
					if ( Install.msgout (8, "CP0041", 
							new StringBuffer ("File Open Error"),
							new StringBuffer ("Error opening data file."),
							new JTextArea ("An error occurred while opening a data file that the Mentor Graphics Install program uses.\n\nDetails: "
									+e.getMessage())) == -1000 ) {
						MessageDlg.nag_ioError = false;
					}
	        	}
	        	throw e;
	        }
	    }
	// open a zipped file, lock it and setup the output stream
		private FileLock openZipOutputStream(String p_filePath, boolean lockChannel)
		        throws IOException
		    {
			    // Builds the same chain as openZipOutputStream but also takes an exclusive lock on
			    // the file channel, blocking until no other process holds one; the caller owns the
			    // returned lock and must release it.
			    FileLock fileLock = null;
		        try
		        {
		            m_fout = new FileOutputStream(p_filePath);
		            // The lock is taken before the GZIPOutputStream constructor writes the gzip
		            // header to the file.
		            fileLock = m_fout.getChannel().lock();
		            m_gzos = new GZIPOutputStream(m_fout);
		            m_osWriter = new BufferedWriter(new OutputStreamWriter(m_gzos,"UTF8")); // format output in UTF8
		        }
		        catch (IOException e)
		        {
		        	if (MessageDlg.nag_ioError) {
						if ( Install.msgout (8, "CP0041", 
								new StringBuffer ("File Open Error"),
								new StringBuffer ("Error opening data file."),
								new JTextArea ("An error occurred while opening a data file that the Mentor Graphics Install program uses.\n\nDetails: "
										+e.getMessage())) == -1000 ) {
							MessageDlg.nag_ioError = false;
						}
		        	}
		        	throw e;
		        }
		        return fileLock;
		    }
	
	// close the currently open file
	private void closeOutputStream()
    {
        try
        {
            // Closing the writer flushes its buffer and closes the gzip and file streams under it;
            // the fields keep their references afterwards.
            m_osWriter.close();
        }
        catch (Exception e)
        {
        	Install.msgout (6, "CP0042", 
					new StringBuffer ("File Close Error"),
					new StringBuffer ("Error closing data file."),
					new JTextArea ("An error occurred while closing a data file that the Mentor Graphics Install program uses.\n\nDetails: "
							+e.getMessage()));
        }
    }

    
    // write the passed String to the currently open file
    private void write(String data)
    {
        // Null data or the absence of an open writer writes nothing and reports nothing; each
        // failing write raises its own CP0043 dialog.
        if (m_osWriter != null && data != null)
            try {
            	m_osWriter.write(data);
            	
            } catch (Exception e) {
            	Install.msgout (6, "CP0043", 
    					new StringBuffer ("File Write Error"),
    					new StringBuffer ("Error writing to data file."),
    					new JTextArea ("An error occurred while writing to a data file that the Mentor Graphics Install program uses.\n\nDetails: "
    							+e.getMessage()));
            }
    }

    
    // write the passed String to the currently open file, converting special characters
    // to their predefined XML entities.  If 'convert' is false, then the string is simply written.
    private void write(String data, boolean convert)
    {
    	String converted_data = data;
        // Example: the value a<b & 'c' is written as a&lt;b &amp; &apos;c&apos;. Markup produced
        // by the element helpers goes through write(String) and is never escaped.
        if (convert && data != null) {
                	
        	// The ampersand must be replaced first, otherwise the '&' in "&apos;", "&lt;" and the
        	// others added below would be escaped a second time.
        	converted_data = formatXMLString (converted_data, '&', "&amp;");
            converted_data = formatXMLString (converted_data, '\'', "&apos;");
            converted_data = formatXMLString (converted_data, '<', "&lt;");
            converted_data = formatXMLString (converted_data, '>', "&gt;");
            converted_data = formatXMLString (converted_data, '"', "&quot;");
            
        }
        write(converted_data);
    }

    
    // rebuild the passed string with all occurrences of the specified char replaced by the
    // passed string.
    private String formatXMLString(String p_data, char p_target, String p_reptext)
    {
    	// if there is no data in this string, then simply return it unchanged
    	if (p_data == null) {
    		return p_data;
    	}

    	// A result of -1 means the target does not occur, and the string is returned unchanged.
    	int i = p_data.indexOf(p_target);

    	while (i != -1)	{
    		// The search resumes at i + 1, inside the inserted text, so a replacement that
    		// contains the target itself, such as "&amp;" for '&', is not matched again. Example:
    		// "a&b&c" becomes "a&amp;b&amp;c" after two passes.
    		p_data = p_data.substring(0, i) + p_reptext + p_data.substring (i+1, p_data.length());
    		i = p_data.indexOf(p_target, i + 1);
    	}

    	return p_data;
    }
    
    
    // write the opening of an element; 'create_value' closes the tag for nested content
    private void writeStartElement(String elem_name, int level, boolean create_value)
    {
        // One tab per nesting level; level 0 starts at column 0.
        for(int i = 0; i < level; i++) {
            write("\t");
        }
        // With create_value false the tag stays open so that attributes can follow; the caller
        // later ends it with writeEndElement(null, ...) for an empty element or with
        // writeEndNewline.
        write("<" + elem_name);
        if(create_value) {
            write(">\n");
        }
    }


    private void writeEndElement(String elem_name, int level)
    {
        // A null name produces a self-closing '/>' and ignores level, because the open start tag
        // is still on the current line. A name produces '</name>' after the indent, and level 0
        // puts that end tag right after inline text on the same line.
        if(elem_name != null) { // insert indent tabs if a name was passed
            for(int i = 0; i < level; i++) {
                write("\t");
            }
            write("</" + elem_name);
        }
        else
        	write("/");
        
        write(">\n");
    }


    /**
     * Ends an open start tag: true ends the line so that child elements can follow, false keeps
     * the next text on the same line, as the inline text of productAbstract and valueStatement
     * needs.
     */
    private void writeEndNewline(boolean create_value)
    {
        if(create_value) {
            write(">\n");
        } else {
            write(">");
        }
    }


    private void writeAttribute(String attr_name, String attr_value)
    {
        // Only the value is escaped, and attribute names are written as given; for example the
        // value a"b comes out as name="a&quot;b".
        write(" ");
        write(attr_name);
        write("=\"");
        write(attr_value, true);
        write("\"");
    }


    // write the global information for an entire install.  This does not
    // include any information on individual atomics.
    private void writeReleaseList(Repository p_repository)
    {
        // only a single local release can be written
        if (p_repository.getReleaseCount() != 1)
        {
        	// Exactly one release is required; with zero or several, this message is shown and no
        	// release list is written.
        	Install.msgout (6, "CP0048", 
					new StringBuffer ("File Write Error"),
					new StringBuffer ("Error writing to data file."),
					new JTextArea ("An error occurred while writing to a data file that " +
							"the Mentor Graphics Install program uses.  Information that the " +
							"Install program uses at the Target location may be corrupt."));
        	return;
        }
        
        // iterate through each release, and write the data for each of the packages
        // associated with that release (product)
        for(int i = 0; i < p_repository.getReleaseCount(); i++) {
        	// Because the count was checked to be one, this loop body runs once, for release index
        	// 0.
        	Release rel = p_repository.getRelease(i);
        	if (rel == null) {
        		Install.msgout (6, "CP0049", 
        				new StringBuffer ("File Write Error"),
        				new StringBuffer ("Error writing to data file."),
        				new JTextArea ("An error occurred while writing to a data file that " +
        						"the Mentor Graphics Install program uses.  Information that the " +
        						"Install program uses at the Target location may be corrupt."));
        		return;
        	}
            // The release list goes under the repository-level data path, unlike releaseContent,
            // which uses the release-level path.
            String release_name = rel.getRepositoryMSIDataPath();
            ArrayList rel_prod = rel.getProductNames();
            // A release without product names gets no release list; the else branch instead
            // deletes any file that is still there.
            if (rel_prod != null && rel_prod.size() > 0) {
                File fexdt = new File (release_name, "releaseList"+".xml.gz");            
                File pfexdt = fexdt.getParentFile();
                if (pfexdt != null) {
                    pfexdt.mkdirs();
                }
                try {
                	// createNewFile does nothing for an existing file; opening the stream below
                	// truncates it either way.
                	fexdt.createNewFile();
                	// specify the zipped file for writing
                	openZipOutputStream(fexdt.getCanonicalPath());
                }
                catch (IOException e) {
					Install.msgout (6, "CP0051",
						new StringBuffer ("File Creation Error"),
						new StringBuffer ("An error occurred while attempting to create a file."),
						new JTextArea ("Error creating the "
						+fexdt.getPath()
						+" file.  Parent directory may be set to Read Only permissions.\n\nDetails: "
						+e.getMessage()));
					return;
				}
                
                // write the basic release info
                writeStartElement("releaseList", 0, true);
                
                // write this release's information
                write(rel);
                // write the time stamp that this releaseList file was created.
                writeStartElement("timeStamp", 1, false);
                // Self-closing element at indent 1 that holds the creation time from
                // Install.createTimeStamp.
                writeAttribute("value", Install.createTimeStamp());
                writeEndElement(null,1);
                
                // write the minimum and latest installer versions
	            writeStartElement("installVersion", 1, false);
                writeAttribute("minimum", p_repository.getMinimumVersion());
                CPGetLatestVersionMsg glvMsg = CPGetLatestVersionMsg.getInstance();
                // The broker fills the message in place, and its latest version is read from it
                // afterwards.
                CPMessageBroker.sendMessage(glvMsg);
                // use the newer of the two known latest versions
                if (glvMsg.getLatestVersion().compareTo(p_repository.getLatestVersion())> 0) {
                	writeAttribute("latest", glvMsg.getLatestVersion());
                }
                else {
                	writeAttribute("latest", p_repository.getLatestVersion());
                }
                writeEndElement(null,1);
                
                writeStartElement("metadataVersion", 1, false);
                writeAttribute("version", p_repository.getMetadataVersion());
                writeEndElement(null, 1);
                
                // Written only when enabled, so whenever this element is present its value
                // attribute is true.
                if (InstallationSessionMgr.getInstance().srcADLEnabled()) {
	            	writeStartElement("ADLEnabled", 1, false);
	            	writeAttribute("value",new Boolean(InstallationSessionMgr.getInstance().srcADLEnabled()).toString());
	            	writeEndElement(null, 1);
                }
                
                writeEndElement("releaseList", 0);
                
                closeOutputStream();
            }
            else {
            	// Same path as in the branch above, rebuilt here because that File variable is out
            	// of scope.
            	File fexdt = new File (release_name, "releaseList"+".xml.gz");
            	if (fexdt.exists()) {
            		if (!fexdt.delete()) {
	         			Install.msgout (6, "CP0050",
            			new StringBuffer("Error Removing File"),
            			new StringBuffer("Error removing a file that is no longer needed."),
            			new JTextArea("The " + release_name + File.separator + "releaseList" + ".xml.gz"
            				+ " file could not be removed.  This file is no longer needed.  Operation of your application should not be affected."));
            		}
            	}
            }
        }
    }


    // write the directories, files, and commands associated with a given release.
    // This is written for each release, as each release will be in a different directory.
    private void writeReleaseContent(Repository p_repository)
    {
    	// Cleared as soon as any product or media entry is written; if it is still true after the
    	// release is written, the written file had no content and is deleted.
    	boolean noMedia = true;
    	// We can only process one release in this implementation
    	if (p_repository.getReleaseCount() != 1)
    	{
    		Install.msgout (6, "CP0052", 
					new StringBuffer ("File Write Error"),
					new StringBuffer ("Error writing to data file at Target location."),
					new JTextArea ("An error occurred while writing to the release content data file that " +
							"the Mentor Graphics Install program uses.  Information that the " +
							"Install program uses at the Target location may be corrupt."));
    		return;
    	}
    	
        // iterate through each release, and write the data for each of the packages
        // associated with that release (product)
        for(int i = 0; i < p_repository.getReleaseCount(); i++) {
        	Release rel = p_repository.getRelease(i);
        	if (rel != null) {
        		// Release-level data path, which the package list files and the deinstall list
        		// also use.
        		m_releasePath = rel.getReleaseMSIDataPath();
            
        		File fexdt = new File (m_releasePath, "releaseContent"+".xml.gz");
        		File pfexdt = fexdt.getParentFile();
        		if (pfexdt != null) {
        			pfexdt.mkdirs();
        		}
        		try {
                	fexdt.createNewFile();
                	// specify the zipped file for writing
                	openZipOutputStream(fexdt.getCanonicalPath());
        		}
        		catch (IOException e) {
					Install.msgout (6, "CP0053",
						new StringBuffer ("File Creation Error"),
						new StringBuffer ("An error occurred while attempting to create a file."),
						new JTextArea ("Error creating the "
						+fexdt.getPath()
						+" file.  Parent directory may be set to Read Only permissions.\n\nDetails: "
						+e.getMessage()));
					return;
				}
            
            	// write the basic release info
            	writeStartElement("releaseContent", 0, true);
            
            	// write the product information for this release
            	ArrayList rp = rel.getProductList();
            	// A null product list omits the productList element entirely, whereas an empty
            	// list writes an empty pair of tags.
            	if (rp != null) {
            		writeStartElement("productList", 1, true);
            		for(int j = 0; j < rp.size(); j++) {
            			write((Product)rp.get(j));
            			noMedia = false;
            		}
            		writeEndElement("productList", 1);
            	}
            
	            // write the CD Media information for this release
	            ArrayList rm = rel.getMediaList();
	            if (rm != null) {
	                writeStartElement("mediaList", 1, true);
	                for(int j = 0; j < rm.size(); j++) {
	                    write((Media)rm.get(j));
	                    noMedia = false;
	                }
	                writeEndElement("mediaList", 1);
	            }
	            
	            writeEndElement("releaseContent", 0);
	            
	            closeOutputStream();
        	}

        	// The file was already written and closed above, so this deletes the file just
        	// produced when the release had neither products nor media.
        	if (noMedia) {
        		File fexdt = new File (m_releasePath, "releaseContent"+".xml.gz");
        		if (fexdt.exists()) {
        			if (!fexdt.delete()) {
         			Install.msgout (6, "CP0054",
            			new StringBuffer("Error Removing File"),
            			new StringBuffer("Error removing a file that is no longer needed."),
            			new JTextArea("The " + m_releasePath + File.separator + "releaseContent" + ".xml.gz"
            				+ " file could not be removed.  This file is no longer needed.  Operation of your application should not be affected."));
        			}
        		}
        	}
        }
    }

    // write the package list file of a single package pointer
    public void writePackagePtr(PackagePtr p_packagePtr, EngineInfo ei) {
    	// Defaults to removing the package list file when the package is empty.
    	writePackagePtr(p_packagePtr, ei, true);
    }
    // write the package list file of a single package pointer; empty packages
    // have their file removed when removeEmptySI is set
    public void writePackagePtr(PackagePtr p_packagePtr, EngineInfo ei, boolean removeEmptySI) {
    
        // Counts the releases of the first target repository and, when present, of the second; if
        // both have none, nothing is written and CP0055 is shown.
        int numRels = EngineInfo.m_targetRepos.get(0).getReleaseCount()
                + ((EngineInfo.m_targetRepos.get(1) != null)?(EngineInfo.m_targetRepos.get(1).getReleaseCount()):0);

        if(numRels > 0)
        {
        	// The file location comes from the package's own release, not from a repository passed
        	// in by the caller.
        	Release rel = p_packagePtr.getPackage().getAssociatedRelease();
        	if (rel == null) {
        		Install.msgout (6, "CP0056", 
    					new StringBuffer ("File Write Error"),
    					new StringBuffer ("Error writing to data file at Target location."),
    					new JTextArea ("An error occurred while writing to the release content data file that " +
    							"the Mentor Graphics Install program uses.  Information that the " +
    							"Install program uses at the Target location may be corrupt."));
        		return;
        	}

            String vco = p_packagePtr.getVCO();
            vco.toUpperCase(Locale.ENGLISH);
            // Path layout is <release data path>/<vco>/<root>/<name>.xml.gz; for example vco x,
            // root r and name base give <release data path>/x/r/base.xml.gz.
            File packageListFile = new File(rel.getReleaseMSIDataPath() + File.separator
                    + vco + File.separator + p_packagePtr.getRoot(), p_packagePtr.getName()+".xml.gz");

            // When removeEmptySI is false, an empty package still gets a file; writeRemainingPkgs
            // passes false for packages of type si.
            if (p_packagePtr.isEmpty() && removeEmptySI) {
                // The package is empty, so don't write it; delete its file as it is not needed anymore
            	if (packageListFile.exists()) {
            		if (!packageListFile.delete()) {
		    			 Install.msgout (6, "CP0059",
					 new StringBuffer("Error Removing File"),
					 new StringBuffer("Error removing a file that is no longer needed."),
					 new JTextArea("The " + packageListFile.getPath()
			         + " file could not be removed.  This file is no longer needed.  Operation of your application should not be affected."));
            		}
            	}
            	File installRoot = new File(rel.getReleaseMSIDataPath());
                EngineHelper.getInstance().deleteParentDir(packageListFile, installRoot, ei);
            	
            } else {
                File pfile = packageListFile.getParentFile();
                if (pfile != null) {
                    pfile.mkdirs();
                }
                try {
					// Any open failure was already reported by openZipOutputStream, so this
					// returns without a second message.
					openZipOutputStream(packageListFile.getAbsolutePath());
				} catch (IOException e) {
					return;
				}
                writeStartElement("packageList", 0, true);
                // The stream fields are checked before and after the content write; a missing
                // stream stops the write with CP0057 or CP0058.
                if (m_osWriter == null || m_gzos == null || m_fout == null) {
                	Install.msgout (6, "CP0057", 
        					new StringBuffer ("File Write Error"),
        					new StringBuffer ("Error writing to data file at Target location."),
        					new JTextArea ("An error occurred while writing to the release content data file that " +
        							"the Mentor Graphics Install program uses.  Information that the " +
        							"Install program uses at the Target location may be corrupt."));
        		    	return;              	
                }
                // Writes the atomic element; files and scripts flagged for cleanup are handed to
                // ei instead of being written.
                write(p_packagePtr, ei);
                if (m_osWriter == null || m_gzos == null || m_fout == null) {
                	Install.msgout (6, "CP0058", 
        					new StringBuffer ("File Write Error"),
        					new StringBuffer ("Error writing to data file at Target location."),
        					new JTextArea ("An error occurred while writing to the release content data file that " +
        							"the Mentor Graphics Install program uses.  Information that the " +
        							"Install program uses at the Target location may be corrupt."));
        			return; 
                }
                writeEndElement("packageList", 0);
                
                closeOutputStream();

            }
        }
        else
        {
        	Install.msgout (6, "CP0055", 
					new StringBuffer ("File Write Error"),
					new StringBuffer ("Error writing to data file at Target location."),
					new JTextArea ("An error occurred while writing to the release content data file that " +
							"the Mentor Graphics Install program uses.  Information that the " +
							"Install program uses at the Target location may be corrupt."));
        }
    }
    
    /**
     * For every release, writes the package list file of each loaded, non-empty package pointer
     * and then frees its data; pointers of type si without loaded data are still written, even
     * when empty. Both kinds are registered as atomic IDs on the release's first media.
     */
    private void writeRemainingPkgs(EngineInfo ei, Repository p_repository) {
    	if (p_repository == null) {
        	return;
        }
        for(int i = 0; i < p_repository.getReleaseCount(); i++) {
        	Release rel = p_repository.getRelease(i);
        	if (rel != null) {
            	ArrayList prodList = rel.getAllPackagePtrList();
            	if (prodList != null) {
                	for (Iterator piter = prodList.iterator();piter.hasNext();)
                	{
                		PackagePtr pPtr = (PackagePtr)piter.next();
            			// Loaded data is required because the dir, link, file and script tables
            			// written out come from it; getPackage is only called after the null
            			// check.
            			if (pPtr != null && !pPtr.isEmpty() && pPtr.getPackage().isDataLoaded()) {
            				writePackagePtr(pPtr, ei);
            				ArrayList mList = rel.getMediaList();
            				if (mList != null) {
            					// The first media of the release is used as the home media that
            					// records every written package.
            					Media homeMedia = (Media)mList.get(0);
            					if (homeMedia != null) {
            						homeMedia.addAtomicID(pPtr);
            					}
            				}
            				moveOldSchoolPreScripts(pPtr, p_repository);
                	            	// Deletes the packages<vco>.xml.gz file for this VCO after the
                	            	// package's own list file was written; the delete result is
                	            	// ignored, so a missing file causes no error.
                	            	String installPath = Install.nativePath(rel.getReleaseMSIDataPath() + File.separator + "packages" + pPtr.getVCO() + ".xml.gz");
                	            	File deleteEmptyPackage = new File(installPath);
                	            	deleteEmptyPackage.delete();
            				// Runs after writePackagePtr and moveOldSchoolPreScripts, both of
            				// which read the package's loaded tables.
            				pPtr.unloadData();
            			}
            			else {
            				// The type is compared case-insensitively, and a null type is excluded
            				// first.
            				if (pPtr != null && pPtr.getType() != null && pPtr.getType().equalsIgnoreCase("si")) {
            					writePackagePtr(pPtr, ei, false);
                				ArrayList mList = rel.getMediaList();
                				if (mList != null) {
                					Media homeMedia = (Media)mList.get(0);
                					if (homeMedia != null) {
                						homeMedia.addAtomicID(pPtr);
                					}
                				}
            				}
            			}
                	}
            	}
        	}
        }
    }
    
    // check to see if we have any pre scripts to move down for this pkg.
	// Note that the only path we will still find starts with _prescript
	private void moveOldSchoolPreScripts (PackagePtr packagePtr, Repository repository)
	{
		// Moves each pre-install script found under <repository path>/_prescript/<script path> to
		// the location given by getPreScriptInstallPath, then removes the old path from
		// ScriptLauncher's records.
		ArrayList scriptList = packagePtr.getScriptList();
		if (scriptList != null)
		{
			for (int i = 0; i < scriptList.size(); i++)
			{
				InstallScript script = (InstallScript)scriptList.get(i);
				
				// Only pre-install scripts are looked for; scripts of other types are left where
				// they are.
				if (script.getType().equals(EngPackage.PRE_INSTALL_SCRIPT_TYPE))
				{
					StringBuffer oldScriptPath = new StringBuffer();
					oldScriptPath.append(repository.getRepositoryPath()).append(File.separator);
					oldScriptPath.append("_prescript");
					oldScriptPath.append(File.separator).append(script.getPath());
					
					File scriptFile = new File(oldScriptPath.toString());
					if (scriptFile.exists())
					{
						// we have found an old prescript in possible old location for pkg - need to move down to new location
						File newScriptFileLocation = new File(script.getPreScriptInstallPath(repository, packagePtr, true));
						// mkdirs() returns false when the directory already exists, so an
						// existing parent directory is accepted as well.
						if (newScriptFileLocation.getParentFile().mkdirs() || newScriptFileLocation.getParentFile().isDirectory())
						{
							// The old-path record is removed after the move, using the same path
							// string that was checked for existence above.
							scriptFile.renameTo(newScriptFileLocation);

							// remove the old script entry
							ScriptLauncher.removeOldSchoolScript(oldScriptPath.toString(), repository);
						}
					}
				}
			}
		}
	}
	
    
    /**
     * Looks in each release data directory for files named packages<vco>.xml.gz, loads their
     * packages through an ENGLoadPackagesMsg, and after each successful load runs a full
     * writeRemainingPkgs pass over the repository, which writes whatever packages are loaded at
     * that point.
     */
    private void convertRemainingPackages(EngineInfo ei, Repository p_repository) {
    	if (p_repository == null) {
        	return;
        }
        for(int i = 0; i < p_repository.getReleaseCount(); i++) {
        	Release rel = p_repository.getRelease(i);
        	if (rel != null) {
        		File relDir = new File(rel.getReleaseMSIDataPath());
        		if (relDir == null) {
        			return;
        		}
        		// listFiles returns null when the path is not a readable directory, and that ends
        		// the whole conversion, not just this release.
        		File[] fileList = relDir.listFiles();
                if (fileList == null) {
                	return;
                }
                for (int j = 0; j < fileList.length; j++) {
                	File currentFile = fileList[j];
                	if (currentFile != null && currentFile.isFile()) {
                		String fileName = currentFile.getName();
                		if (fileName != null && fileName.startsWith("packages") && fileName.endsWith(".xml.gz")) {
                    		// The VCO is the text between the prefix and the suffix; for example
                    		// packagesabc.xml.gz gives abc, which is uppercased to ABC for the
                    		// load message.
                    		String vco = fileName.substring("packages".length(), fileName.lastIndexOf(".xml.gz"));
                    		// Read in package information from the packages<vco>.xml.gz file
        	    			ENGLoadPackagesMsg lpMsg = new ENGLoadPackagesMsg (rel, vco.toUpperCase(Locale.ENGLISH), true);
        	    			CPMessageBroker.sendMessage (lpMsg);
        	    			// A failed load is reported, and the remaining files are still tried.
        	    			if (!lpMsg.isSuccess ()) {
        	    				Install.msgout(6, "IPW285",
        							new StringBuffer("Error Loading Product Package Information"),
        							new StringBuffer("An error occurred while loading product package information."),
        							new JTextArea("Error loading product package information for conversion.\n\nDetails: "
        							+ lpMsg.getErrorMsg()));
        	    			}
        	    			else {
        	    				writeRemainingPkgs(ei, p_repository);
        	    			}
                		}
                	}
                }
                
        	}
        }
    }

    
    private void write(Release rel)
    {
    	// Records the release-level data path in the shared field before deriving the relative
    	// name from it.
    	m_releasePath = rel.getReleaseMSIDataPath();
    	int separatorIndex = m_releasePath.lastIndexOf(File.separator);
    	// Keeps the last path component: for /a/data/rel1 the path attribute is rel1, and a path
    	// without separators is used whole, because lastIndexOf then returns -1.
    	String MSIrelativePath = m_releasePath.substring(separatorIndex + 1);
    	writeStartElement("release", 1, false);
    
    	writeAttribute("name", rel.getName());
    	writeAttribute("path", MSIrelativePath);
    	writeAttribute("releaseDate", rel.getReleaseDate());
    	if (rel.isADLTargetRelease())
    	{
    		writeAttribute("ADLSubDir", rel.getADLSubDir());
    		writeAttribute("ADLTarget", "true");
    	}

    	// Ends the release start tag with a newline so that valueStatement and productPtr children
    	// nest inside it.
    	writeEndNewline(true);
    
    	if(rel.getValueStatement() != null) 
    	{
    		writeStartElement("valueStatement", 2, false);
    		writeEndNewline(false);  // necessary to put header manually because no nested elements
    		write(rel.getValueStatement(), true);
    		// Closed with level 0 so that the end tag follows the escaped text on the same line.
    		writeEndElement("valueStatement", 0);
    	}
    
    	ArrayList prods = rel.getProductNames();
    	if(prods != null) 
    	{
    		for(int i = 0; i < prods.size(); i++) 
    		{
    			// Each product name becomes a self-closing productPtr child that carries only the
    			// name.
    			writeStartElement("productPtr", 2, false);

    			writeAttribute("name", (String)prods.get(i));

    			writeEndElement(null, 0);
    		}
    	}
    
    	writeEndElement("release", 1);
    }


    /**
     * Writes one product element: its attributes, categories and abstract, then one VCOBuiltOn
     * block per VCO with the runs-on VCOs, license feature sets, EULAs, release notes and package
     * pointers, each pointer with one size per block size.
     */
    private void write(Product prod)
    {
    	writeStartElement("product", 2, false);

    	writeAttribute("name", prod.getProductTraits().getName());
    	// Optional attributes are skipped when null, so no empty value is written for them.
    	if (prod.getReleaseName()!=null) {
    		writeAttribute("releaseName", prod.getReleaseName());
    	}
    	String id = prod.getID();
    	if(id != null) writeAttribute("id", id);
    
    	String type = prod.getType();
    	if(type != null) writeAttribute("productType", type);
    
    	if(prod.getProductTraits().getRoot() != null) writeAttribute("productroot", prod.getProductTraits().getRoot());

    	writeEndNewline(true);
    
    	if(prod.getCategoryList() != null) {
    		ArrayList productCategory = prod.getCategoryList();
    		for(int i = 0; i < productCategory.size(); i++) {
    			categoryInfo catInfo = (categoryInfo)productCategory.get(i);
    			writeStartElement("productCategory", 3, false);
    		
    			// Concatenating with an empty string turns the delimiter into text whatever its
    			// primitive type.
    			writeAttribute("delimiter", ""+catInfo.getDelimiter());
    			writeAttribute("path", catInfo.getCategoryPath());
    			if(catInfo.getAbstract() != null) writeAttribute("abstract", catInfo.getAbstract());
    			// Written as an explicit open and close pair with no children rather than as a
    			// self-closing tag.
    			writeEndNewline(true);
    			writeEndElement("productCategory", 3);
    		}
    	}
        
    	// write abstract
    	writeStartElement("productAbstract", 3, false);
    	writeEndNewline(false);  // necessary to put header manually because no nested elements
    	// A null abstract writes no text, which leaves an empty productAbstract element.
    	write(prod.getAbstract(), true);
    	writeEndElement("productAbstract", 0);
    
    	// write VCOs used to build this product
    	{
    		ArrayList vco_list = prod.getVCOInfoList();
    		if(vco_list != null)
    		{
    			int numVCO = vco_list.size();
    			for (int i = 0; i < numVCO; i++)
    			{
    				VCOInfo vco = (VCOInfo)vco_list.get(i);
    				writeStartElement("VCOBuiltOn", 3, false);
    				writeAttribute("vco", vco.getBuiltOn());
    				writeEndNewline(true);
                
    				ArrayList runsOn = vco.getVCORunsOnList();
    			
    				if (runsOn != null) {
    					for (int j = 0; j < runsOn.size(); j++) {
                        	writeStartElement("VCORunsOn", 4, false);
                        	writeAttribute("vco", (String)runsOn.get(j));
                        	writeEndElement(null, 0);
                    	}
                	}
    			
    				// Each feature set maps a feature name to its Feature, which may carry a
    				// version.
    				HashSet aclist = vco.getVCOAuthcodeSetList();
    				if(aclist != null) {
    					for (Iterator aliter = aclist.iterator(); aliter.hasNext(); ) {
    						FeatureSet aclSet = (FeatureSet)aliter.next();
    						boolean isDefaultSet = aclSet.isDefaultSet();
    						if (aclSet != null) {
    							// The default set's features are written directly under VCOBuiltOn
    							// without a wrapper; every other set gets its own VCOAuthcodeSet
    							// element.
    							if (!isDefaultSet) {
    								writeStartElement("VCOAuthcodeSet", 4, true);
    							}
    							for (Iterator ac_iter = aclSet.keySet().iterator(); ac_iter.hasNext(); ) {
		    	    				String name = (String)ac_iter.next();
		    	    				Feature ac = (Feature)aclSet.get(name);
		   	    	                writeStartElement("VCOAuthcode", 5, false);
		   	    	                
		   	    	                writeAttribute("feature", name);
		   	    	                if(ac.getVersion() != null) writeAttribute("version", ac.getVersion());
		   	    	                writeEndElement(null, 0);
		    	    			}
    							if (!isDefaultSet) {
    								writeEndElement("VCOAuthcodeSet", 4);
    							}
    						}
    					}
    				}
    				//write available licensing product Eulas for this VCO
    				ArrayList vcoEulas = vco.getEulaList();
    				if(vcoEulas != null) {
    					for (int j = 0; j < vcoEulas.size(); j++) {
    						EulaInfo vco_eula = (EulaInfo)vcoEulas.get(j);
    						// EULA entries without a path are skipped; for the others the type
    						// attribute follows the path.
    						if (null != vco_eula && vco_eula.getEulaPath() != null) {
            					writeStartElement("eula", 4, false);
            					writeAttribute("path", vco_eula.getEulaPath());
	    						writeAttribute("type", vco_eula.getEulaType());
	    						writeEndElement(null,0);
    						}
    					}
              		}

    				//write available dynamic release notes for this VCO
    				ArrayList vcoReleaseNotes = vco.getReleaseNoteList();
    				if(vcoReleaseNotes != null) {
    					for (int j = 0; j < vcoReleaseNotes.size(); j++) {
    						ReleaseNoteInfo vco_rn = (ReleaseNoteInfo)vcoReleaseNotes.get(j);
    						if (null != vco_rn && vco_rn.getReleaseNotePath() != null) {
            					writeStartElement("releaseNotes", 4, false);
            					writeAttribute("path", vco_rn.getReleaseNotePath());
	    						writeAttribute("type", vco_rn.getReleaseNoteType());
	    						writeEndElement(null,0);
    						}
    					}
              		}
    				
    				// write all packages present for this VCO
    				ArrayList pkglist = vco.getVCOPackagePtrIDList();
    				if(pkglist != null)
    				{
    					for(int j = 0; j < pkglist.size(); j++)
    					{
    						writeStartElement("packagePtr", 4, false);
    						PackagePtr.PackagePtrID pid = (PackagePtr.PackagePtrID)pkglist.get(j);
    						writeAttribute("id", pid.getName());
    						PackagePtr pp = null;
    						// The pointer is resolved through the product's release; if it is not
    						// found, only the id attribute is written.
    						pp = prod.getRelease().getPackagePtr(pid);

    						if (pp != null) {
    							writeAttribute("vco", pp.getVCO());
    							if (pp.getType() != null && !pp.getType().equals("")) {
    								writeAttribute("type", pp.getType());
    							}
    							if (pp.getVersion() != null && !pp.getVersion().equals("")) {
    								writeAttribute("ver", pp.getVersion());
    							}
    							// applyroot is always written, as true or false.
    							if (pp.useRoot()) {
	                        	writeAttribute("applyroot", "true");
	                        }
	                        else {
	                        	writeAttribute("applyroot", "false");
	                        }
    							// Sizes are computed on demand the first time they are needed.
    							if (pp.getPackageSizes() == null) {
    								pp.calculatePackageSizes();
    							}
    							// One attribute per block size known to CPXMLparser; for a block
    							// size of 512 the attribute is named block512 and holds the
    							// package size for that block size.
    							for (int k= 0; k < CPXMLparser.blockSizes.size(); k++) {
    								Integer bSize = (Integer)CPXMLparser.blockSizes.get(k);
    								long bsize = pp.getPackageSize(bSize);
    								writeAttribute("block"+bSize, ""+bsize);
    							}
    						}
    						writeEndElement(null, 0);
    					}
                    }
    				writeEndElement("VCOBuiltOn", 3);
                } // end for = VCO
            }  // end if list != null
        }   // end block
    
        writeEndElement("product", 2);
    }


    /**
     * Writes one media element with one atomicID child per registered package, in HashSet
     * iteration order, so the child order can differ between runs.
     */
    private void write(Media media)
    {
        writeStartElement("media", 2, false);
        
        writeAttribute("id", media.getID());
        
        String name = media.getName();
        writeAttribute("name", name);
        
        writeAttribute("compress", media.getCompress());
        
        writeEndNewline(true);
        
        HashSet atomicIDlist = media.getAtomicIdSet();
        if(atomicIDlist != null) {
        	for (Iterator a_iter = atomicIDlist.iterator();a_iter.hasNext();) {
        		AtomicID aid = (AtomicID)a_iter.next();
	            writeStartElement("atomicID", 3, false);
	
	            writeAttribute("id", aid.getName());
	            writeAttribute("productroot", aid.getRoot());
	            String pkgvco = aid.getVCO();
	            writeAttribute("vco", pkgvco);
	            // pre and post record, as true or false, whether the package has pre and post
	            // scripts.
	            writeAttribute("pre", new Boolean(aid.getPreScripts()).toString());
	            writeAttribute("post", new Boolean(aid.getPostScripts()).toString());
	            writeEndElement(null, 0);
	        }
    	}
        
        writeEndElement("media", 2);
    }

    /**
     * Writes one atomic element for a package: its directories, links, files and install scripts
     * from the loaded tables. Files and scripts whose cleanUp flag is TRUE are not written;
     * instead their path under the target repository path for the package type is queued on ei for
     * cleanup.
     */
    private void write(PackagePtr pp, EngineInfo ei)
    {
        writeStartElement("atomic", 1, false);
        
        writeAttribute("id", pp.getName());
        writeAttribute("type", pp.getType());
        // verifyBeforeRemove is written only when it differs from true, compared
        // case-insensitively, so a true value is left implicit.
        if (!pp.getVerifyBeforeRemove().equalsIgnoreCase("true")) {
	        writeAttribute("verifyBeforeRemove", pp.getVerifyBeforeRemove());
        }
	    writeAttribute("ver", pp.getVersion());
        writeEndNewline(true);
        
        // output list of directories associated with this package
        Hashtable dirList = pp.getDirTable();
        if(dirList != null)
        {
        	// Hashtable enumeration order is unspecified, so dir, link and file elements may come
        	// out in any order.
        	Enumeration elements = dirList.elements();
        	while(elements.hasMoreElements())
        	{
        		ProdDir pd = (ProdDir)elements.nextElement();
        		writeStartElement("dir", 2, false);

        		writeAttribute("path", pd.getPath());
        		
        		String mode = pd.getMode();
        		if (mode != null) {
        			writeAttribute("mode", mode);
        		}
        		writeEndElement(null, 0);
        	}
        }

        Hashtable linkList = pp.getLinkTable();
        if(linkList != null)
        {
        	Enumeration elements = linkList.elements();
        	if (elements != null) {
        		while(elements.hasMoreElements())
        		{
        			ProdLink pl = (ProdLink)elements.nextElement();
        			writeStartElement("link", 2, false);

        			writeAttribute("source", pl.getLinkSource());
        			writeAttribute("target", pl.getLinkTarget());

        			writeEndElement(null, 0);
        		}
        	}
        }
    
        // write the information for all files associated with this package
        Hashtable fileList = pp.getFileTable();
        if(fileList != null)
        {
        	Enumeration elements = fileList.elements();
        	while(elements.hasMoreElements())
        	{
        		ProdFile pf = (ProdFile)elements.nextElement();
        		// The comparison ignores case, so TRUE, true and True all divert the file to
        		// cleanup.
        		if (pf.getCleanUp().equalsIgnoreCase("TRUE")) {
        			String robust7digitFile;

        			// For example, with target path /t and file path bin/x, /t/bin/x is queued on
        			// ei, and no file element is written.
        			robust7digitFile = EngineInfo.getTargetRepositoryPath(pp.getType()) + File.separatorChar + pf.getPath();
        			ei.addFileToCleanUp (robust7digitFile);
        			continue;
        		}
        		writeStartElement("file", 2, false);
            
        		writeAttribute("mtime", pf.getModTime());
        		writeAttribute("size", pf.getByteSize());
        		writeAttribute("path", pf.getPath());
        		writeAttribute("cksum", pf.getCksum());
        		// skipVerify and overWrite appear only when they are set.
        		if (pf.SkipVerification()) {
        			writeAttribute("skipVerify", pf.getSkipVerification());
        		}
        		if (pf.getOverwriteOption() != null) {
        			writeAttribute("overWrite", pf.getOverwriteOption());
        		}
            
        		// optionally write mode information
        		String mode = pf.getMode();
        		if (mode != null) {
        			writeAttribute("mode", mode);
        		}
            
        		writeEndElement(null, 0);
        	}
        }
        
        // write the information for all scripts associated with this package
        ArrayList scriptList = pp.getScriptList();
        if(scriptList != null)
        {
        	for(int i = 0; i < scriptList.size(); i++)
        	{
        		InstallScript is = (InstallScript)scriptList.get(i);
        		if (is.getCleanUp().equalsIgnoreCase("TRUE")) {
        			String robust7digitFile;

        			robust7digitFile = EngineInfo.getTargetRepositoryPath(pp.getType()) + File.separatorChar + is.getPath();
        			ei.addFileToCleanUp (robust7digitFile);
        			continue;
        		}
                
	            writeStartElement("installScript", 2, false);
	        
	            writeAttribute("mtime", is.getModTime());
	            writeAttribute("size", is.getByteSize());
	            writeAttribute("path", is.getPath());
	            writeAttribute("cksum", is.getCksum());
	            writeAttribute("type", is.getType());
	            writeAttribute("extension", is.getExtension());
	            String id = is.getID();
	            if(id != null) writeAttribute("id", id);
            
	            String mgchome = is.getMgchome();
	            if(mgchome != null) writeAttribute("mgchome", mgchome);
            
	            // optionally write mode information
            	String mode = is.getMode();
            	if (mode != null) {
            		writeAttribute("mode", mode);
            	}
            	if (is.SkipVerification()) {
        			writeAttribute("skipVerify", is.getSkipVerification());
        		}
        		if (is.getOverwriteOption() != null) {
        			writeAttribute("overWrite", is.getOverwriteOption());
        		}
            	// runAlways is always written, as true or false.
            	if (is.runAlways()) {
            		writeAttribute("runAlways", "true");
            	}
            	else {
            		writeAttribute("runAlways", "false");
            	}
	            // runOrder and the silent and extra command lines are optional and omitted when
	            // null.
	            String scriptExec = is.getExecutionOrder();
	            if(scriptExec != null) {
	            	writeAttribute("runOrder", scriptExec);
	            }
	            String silentCommand = is.getSilentCmdLine();
	            if(silentCommand != null) {
	            	writeAttribute("silent", silentCommand);
	            }
	            String extraCommand = is.getExtraCmdLine();
	            if(extraCommand != null) {
	            	writeAttribute("extra", extraCommand);
	            }
              
	            writeEndElement(null, 0);
	        }
        }
    
        writeEndElement("atomic", 1);
    }

    /**
     * Writes the site's persistent settings to data/userData.xml.gz, relative to the process
     * working directory, while holding an exclusive file lock. Options come first, then one
     * element per source, target, doc target, installer, batch and network URI, each list in its
     * stored order.
     */
    private void writePersistents(SitePersistentData p_persistentData) {
    	
    	FileLock fileLock = null;
    	
    	File fexdt = new File ("data", "userData"+".xml.gz");
    	File pfexdt = fexdt.getParentFile();
    	if (pfexdt != null) {
    		pfexdt.mkdirs();
            // setWritable(true, false) grants write permission to all users, not only the owner.
            pfexdt.setWritable(true, false);
        }
    	try {
	    	if (!fexdt.exists()) {
	    		fexdt.createNewFile();
	        }
	    	fexdt.setWritable(true, false);
	    	// specify the zipped file for writing
	    	fileLock = openZipOutputStream(fexdt.getCanonicalPath(), true);
		}
		catch (IOException e) {
			Install.msgout (6, "CP0078",
				new StringBuffer ("File Creation Error"),
				new StringBuffer ("An error occurred while attempting to create a file."),
				new JTextArea ("Error creating the "
				+fexdt.getPath()
				+" file.  Parent directory may be set to Read Only permissions.\n\nDetails: "
				+e.getMessage()));
			return;
		}
    	
    	writeStartElement("userData", 0, true);
        
        writeStartElement("persistentData", 1, true);
        
        // options
        Properties site_options = p_persistentData.getProperties();
        if(site_options != null) write(site_options);
        
        // sources
        LinkedList slist = p_persistentData.getSourceList();
        if(slist != null) {
            // The count is taken once before the loop, and the list is only read here.
            int n_i = slist.size();
            for(int i = 0; i < n_i; i++)
            {
                writeStartElement("source", 2, false);
                writeAttribute("uri", (String)slist.get(i));
                writeEndElement(null, 0);
            }
        }
        
        // targets
        LinkedList tlist = p_persistentData.getTargetList();
        if(tlist != null) {
            int n_i = tlist.size();
            for(int i = 0; i < n_i; i++)
            {
                writeStartElement("target", 2, false);
                writeAttribute("uri", (String)tlist.get(i));
                writeEndElement(null, 0);
            }
        }
        
        // doc targets
        LinkedList adtlist = p_persistentData.getDocTargetList();
        if(adtlist != null) {
            int n_i = adtlist.size();
            for(int i = 0; i < n_i; i++)
            {
                writeStartElement("docTarget", 2, false);
                writeAttribute("uri", (String)adtlist.get(i));
                writeEndElement(null, 0);
            }
        }
        
        // MSIs
        LinkedList mlist = p_persistentData.getInstallerList();
        if(mlist != null) {
            int n_i = mlist.size();
            for(int i = 0; i < n_i; i++)
            {
                writeStartElement("installer", 2, false);
                writeAttribute("uri", (String)mlist.get(i));
                writeEndElement(null, 0);
            }
        }
        
        // batch file targets
        LinkedList blist = p_persistentData.getBatchList();
        if(blist != null) {
            int n_i = blist.size();
            for(int i = 0; i < n_i; i++)
            {
                writeStartElement("batch", 2, false);
                writeAttribute("uri", (String)blist.get(i));
                writeEndElement(null, 0);
            }
        }
        
        // network server file targets
        LinkedList nlist = p_persistentData.getNetworkList();
        if(nlist != null) {
            int n_i = nlist.size();
            for(int i = 0; i < n_i; i++)
            {
                writeStartElement("network", 2, false);
                writeAttribute("uri", (String)nlist.get(i));
                writeEndElement(null, 0);
            }
        }
        
        writeEndElement("persistentData", 1);
        
        writeEndElement("userData", 0);
        
        try {
        	// Released before closeOutputStream; a failure to release is ignored so that the
        	// stream is still closed.
        	fileLock.release();
        }
        catch (IOException e) {
        }
        
        closeOutputStream();
    }

    
    // writes a supported operating system's name, version, and installation architecture
    private void write(OS p_os)
    {
        // Self-closing platform element at indent 2; writeAttribute escapes each value.
        writeStartElement("platform", 2, false);
        writeAttribute("name", p_os.getUnmodifiedOSName());
        writeAttribute("vco", p_os.getVCO());
        writeAttribute("ver", p_os.getVersion());
        writeAttribute("iname", p_os.getInternalName());
        writeEndElement(null, 0);
    }
    
    
    // writes a Properties object to the file
    private void write(Properties p_props)
    {
        // Save the options in this Properties object to disk
        Enumeration e = p_props.propertyNames();
        // propertyNames also includes the keys of the Properties defaults, so default values are
        // saved as explicit options.
        while(e.hasMoreElements())
        {
            String option = (String)e.nextElement();
            String sval   = p_props.getProperty(option);
            
            writeStartElement("option", 2, false);
            writeAttribute("name", option);
            writeAttribute("value", sval);
            writeEndElement(null, 0);
        }
    }
    
    
    /**
     * Writes deinstallList.xml.gz under the manager's release path, with one deinstallItem per
     * entity; when there are no entities, the file is still written and closed and then deleted.
     */
    public void writeDeinstallList(ScriptDeinstallManager p_manager)
    {
    	boolean noDeInstalls = true;
    	// Stored in the shared field because the deletion below rebuilds the path from it.
    	m_releasePath = p_manager.getReleasePath();
    	File fexdt = new File (m_releasePath, "deinstallList"+".xml.gz");
    	File pfexdt = fexdt.getParentFile();
        if (pfexdt != null) {
            pfexdt.mkdirs();
        }
        try {
        	fexdt.createNewFile();
        	// specify the zipped file for writing
        	openZipOutputStream(fexdt.getCanonicalPath());
        }
        catch (IOException e) {
			Install.msgout (6, "CP0060",
				new StringBuffer ("File Creation Error"),
				new StringBuffer ("An error occurred while attempting to create a file."),
				new JTextArea ("Error creating the "
				+fexdt.getPath()
				+" file.  Parent directory may be set to Read Only permissions.\n\nDetails: "
				+e.getMessage()));
			return;
		}
        
        // write the basic deinstall entities info
        writeStartElement("deinstallList", 0, true);
        
        int cnt = p_manager.getEntityCount();
        for(int i = 0; i < cnt; i++) {
            write(p_manager.getEntity(i));
            noDeInstalls = false;
        }
        
        writeEndElement("deinstallList", 0);
        
        closeOutputStream();
        if (noDeInstalls) {
        	File fexdt1 = new File (m_releasePath, "deinstallList"+".xml.gz");
        	if (fexdt1.exists()) {
        		if (!fexdt1.delete()) {
         			Install.msgout (6, "CP0061",
            			new StringBuffer("Error Removing File"),
            			new StringBuffer("Error removing a file that is no longer needed."),
            			new JTextArea("The " + m_releasePath + File.separator + "deinstallList" + ".xml.gz"
            				+ " file could not be removed.  This file is no longer needed.  Operation of your application should not be affected."));
            	}
        	}
        }
    }

    
    // writes a DeinstallEntity to the file
	private void write(DeinstallEntity entity)
	{
		writeStartElement("deinstallItem", 1, false);
		
		writeAttribute("type", entity.getType());
		writeAttribute("name", entity.getName());
		String val = entity.getValue();
		if(val != null) writeAttribute("value", val);
		// The size attribute, with value false, is written only for entities that do not skip
		// verification.
		if (!entity.isSkipVerify())
			writeAttribute("size", "false");
		writeEndNewline(true);
		
		// Each cross-referenced package becomes a packagePtr child of the item.
		ArrayList pkgList = entity.getPackageList();
		int n_i = pkgList.size();
		for(int i = 0; i < n_i; i++)
			write((PackageCrossRef)pkgList.get(i));
		
		writeEndElement("deinstallItem", 1);
	}
	
	
	// writes a PackageCrossRef to the file
	private void write(PackageCrossRef pref)
	{
		writeStartElement("packagePtr", 2, false);
		PackagePtr.PackagePtrID pid = pref.getPackageId();
		writeAttribute("name", pid.getName());
		writeAttribute("productroot", pid.getRoot());
		writeAttribute("vco", pid.getVCO());
		// Self-closing tag; the level argument is ignored because the name is null.
		writeEndElement(null, 2);
	}

	// write the current installer session settings to the specified file
	public void writeSessionFile (File p_logFile) {
		try {
			// Uses a plain, uncompressed stream; writeSessionXMLData closes it when it is done.
			openOutputStream (p_logFile.getCanonicalPath());
		}
		catch (IOException e)
		{
			Install.msgout (6, "CP0079",
				new StringBuffer ("File Creation Error"),
				new StringBuffer ("An error occurred while attempting to write the session file."),
				new JTextArea ("Error creating the "
				+p_logFile.getPath()
				+" file.  Parent directory may be set to Read Only permissions.\n\nDetails: "
				+e.getMessage()));
			return;
		}
		
		// Source, target and doc target all come from the current session.
		writeSessionXMLData (InstallationSessionMgr.getInstance().getSessionSource(),
				InstallationSessionMgr.getInstance().getSessionTarget(),
				InstallationSessionMgr.getInstance().getSessionDocTarget());
	}
	// write a script that runs the current installation using the
	// current session settings
	public void writeBatchFile (File p_logFile, String src, String tgt, String docTgt, boolean with_verify, boolean with_silent, boolean accept_eulas, boolean windoz, boolean logCopy, int numProds)
	{
		try {
			openOutputStream (p_logFile.getCanonicalPath());
		}
		catch (IOException e)
		{
			Install.msgout (6, "CP0079",
				new StringBuffer ("File Creation Error"),
				new StringBuffer ("An error occurred while attempting to write the batch file."),
				new JTextArea ("Error creating the "
				+p_logFile.getPath()
				+" file.  Parent directory may be set to Read Only permissions.\n\nDetails: "
				+e.getMessage()));
			return;
		}
		
		// The script text goes first, and the XML data is appended to the same file; the script
		// passes its own path to -batch, so the installer reads that XML from the script itself.
		if (windoz)
		{
			writeBatchFileCode(src, tgt, docTgt, with_verify, with_silent, accept_eulas, logCopy, numProds);
		}
		else
		{
			writeShellScriptCode(src, tgt,  docTgt, with_verify, with_silent, accept_eulas, logCopy, numProds);
		}
			
		
		// src and tgt are the caller's values, while the doc target comes from the session and not
		// from the docTgt argument.
		writeSessionXMLData (src, tgt, InstallationSessionMgr.getInstance().getSessionDocTarget());  // the embedded doc target is the session's doc target
	}
	
	
	/**
	 * Writes the batchFile XML: source, target, optional doc target, install type, platform and
	 * each selected release with its products. It then closes the stream opened by the caller.
	 */
	private void writeSessionXMLData (String src, String tgt, String docTgt)
	{
		writeStartElement("batchFile", 0, true);
		
		writeStartElement("source", 1, false);
		writeAttribute("value", src);
		writeEndElement(null, 1);
		
		writeStartElement("target", 1, false);
		writeAttribute("value", tgt);
		writeEndElement(null, 1);

	    // the documentation target is only recorded for ADL enabled sessions
	    if (InstallationSessionMgr.getInstance().getADLEnabled() && docTgt != null) {
	    	writeStartElement("docTarget", 1, false);
			writeAttribute("value", docTgt);
			writeEndElement(null, 1);
	    }
		
		writeStartElement("installType", 1, false);
		writeAttribute("value", InstallationSessionMgr.getInstance().getInstallType());
		writeEndElement(null, 1);
		
		writeStartElement("platform", 1, false);
		writeAttribute("value", InstallationSessionMgr.getInstance().getSessionPlatform());
		writeEndElement(null, 1);
		
		ArrayList p_list = InstallationSessionMgr.getInstance().getSessionReleases();
		if (p_list != null) {
			int n_i = p_list.size();
			
			// iterate through all of the releases that were requested previous in this session
			for(int i = 0; i < n_i; i++) {
				// Each selected release nests its product elements; its end tag uses level 1 to
				// match the start tag.
				SelectedRelease release = (SelectedRelease)p_list.get(i);
				
				writeStartElement("release", 1, false);
				writeAttribute("name", release.getName());
				writeEndNewline(true);
				
				// all of the products under this release that were included in the batch file
				ArrayList prod_list = release.getProducts();
				if (prod_list != null)
				{
					int n_j = prod_list.size();
					for(int j = 0; j < n_j; j++) {
						ProductTraits prod = (ProductTraits)prod_list.get(j);
						writeStartElement("product", 2, false);
						writeAttribute("name", prod.getName());
						writeAttribute("productroot", prod.getRoot());
						// Self-closing product element; the level argument is ignored because the
						// name is null.
						writeEndElement(null, 1);
					}
				}
				
				writeEndElement("release", 1);
			}
		}
		
		writeEndElement("batchFile", 0);
		
		closeOutputStream();
	}
	
	/**
	 * Emits a Windows batch script with CRLF line endings. It parses -tgt, -src and -msiloc,
	 * checks the setup program path, prepares EULA answers, runs the setup program to unpack,
	 * finds the installed program through the registry, and then runs the install and an optional
	 * verify.
	 */
	private void writeBatchFileCode (String src, String tgt, String docTgt, boolean with_verify, boolean with_silent, boolean accept_eulas, boolean logCopy, int numProds)
	{
		// T makes the script prompt for a target at run time because the caller supplied none.
		String promptTarg = "F";
		if (null == tgt || tgt.equals(""))
		{
			promptTarg = "T";				
		}
		write ("@echo off\r\n");
		write ("REM *************************************************************************************** \r\n");
  		write ("REM *** This file is provided as-is.  Modifications to this file are at your own risk.  *** \r\n");
  		write (accept_eulas
  				? "REM *** The End User License Agreement was accepted during the creation of this script. *** \r\n"
  				: "REM\r\n");
  		write ("REM *************************************************************************************** \r\n");
  		write ("REM Generated by MIP v"+Install.getMSIVersion().getFullVersion()+"\r\n");
  		write ("SET PROMPT_TARG="+promptTarg+"\r\n");
  		// docTgt is lowercased and used as the path of the setup program that the script launches.
  		write ("SET MIPPATH="+docTgt.toLowerCase()+"\r\n");
  		write ("SET MG_INSTALL_PID=%COMPUTERNAME%-%Time::=.%\r\n");
		write ("SET NEWTARG=\r\n");
		write ("SET NEWSRC=\r\n");
		write ("SET NEWMIPLOC=\r\n");
		write ("SET MIP_PATH_ERRORS=0\r\n");
		write ("SET Self=%~f0\r\n");
		write ("SET TEMP=%TEMP:/=\\%\r\n");  // normalize forward slashes in TEMP
		write ("CD /D %~dp0\r\n");
		// Argument loop: each recognized flag shifts once for its value and once more at NEXT, and
		// an unknown argument prints usage and ends the script.
		write (":LOOP\r\n");
		write ("IF [%1]==[] GOTO DoneArgs\r\n");
		write ("IF /I [%1]==[-tgt] GOTO TARG\r\n");
		write ("IF /I [%1]==[-src] GOTO SRC\r\n");
		write ("IF /I [%1]==[-msiloc] GOTO MSILOC\r\n");
		write ("echo \"USAGE: %~nx0 [-tgt <target>] [-src <source>] [-msiloc <path>]\"\r\n");
		write ("GOTO :EOF\r\n");
		write (":TARG\r\n");
		write ("SHIFT\r\n");
		// %~1 strips the surrounding quotes before the value is quoted again.
		write ("SET NEWTARG=-tgt \"%~1\"\r\n");
		// A target given on the command line cancels the prompt.
		write ("SET PROMPT_TARG=F\r\n");
		write ("GOTO NEXT\r\n");
		write (":SRC\r\n");
		write ("SHIFT\r\n");
		write ("SET NEWSRC=-src \"%~1\"\r\n");
		write ("GOTO NEXT\r\n");
		write (":MSILOC\r\n");
		write ("SHIFT\r\n");
		write ("SET NEWMIPLOC=-msiloc \"%~1\"\r\n");
		write ("GOTO NEXT\r\n");
		write (":NEXT\r\n");
		write ("SHIFT\r\n");
		write ("GOTO LOOP\r\n");		
		write (":DoneArgs\r\n");
		write ("FOR %%A IN (\"%MIPPATH%\") DO SET MIPFILE=%%~nxA\r\n");  // take the file name part of the path
        write ("DIR /A-D /B \"%MIPPATH%\" 2>NUL | FINDSTR /I /X \"%MIPFILE%\" >NUL 2>&1\r\n");  // check that MIPPATH is an existing file
		write ("IF ERRORLEVEL 1 echo MIPPATH of \"%MIPPATH%\" must exist and not be a directory.\r\n");
		write ("IF NOT ERRORLEVEL 1 GOTO CheckTarg\r\n");
		// Each failed check adds one, and after ten failures the script ends instead of prompting
		// again.
		write ("SET /A MIP_PATH_ERRORS+=1\r\n");
		write ("IF NOT %MIP_PATH_ERRORS% lss 10 GOTO :EOF\r\n");
		write ("SET /P MIPPATH=Enter path to SETUP.EXE (or 'x' to quit): \r\n");
		write ("IF [%MIPPATH%]==[x] GOTO :EOF\r\n");
		write ("GOTO DoneArgs\r\n");
		write (":CheckTarg\r\n");	
		write ("IF NOT [\"%PROMPT_TARG%\"]==[\"T\"] GOTO MakeTarg\r\n");
		write ("SET /P ENTERED_TARG=Enter a Target Directory: \r\n");
		write ("SET NEWTARG=-tgt \"%ENTERED_TARG%\"\r\n");
		write (":MakeTarg\r\n");	
		// With accepted EULAs, an answer file in TEMP gets one d and yes pair per product; for
		// numProds 3 the loop adds two pairs after the first, giving three.
		write ((accept_eulas
		? "SET ansfile=\"%TEMP%.\\~ans.tmp\""
		: "REM")+"\r\n");
		write ((accept_eulas
		     		? "echo d> %ansfile%"
		     		: "REM")+"\r\n");
		write ((accept_eulas
	     		? "echo yes>> %ansfile%"
	     		: "REM")+"\r\n");
		while (accept_eulas && numProds > 1)
		{
			write ("echo d>> %ansfile%\r\n");
			write ("echo yes>> %ansfile%\r\n");
			numProds--;
		}
		write ("REM *** ADD YOUR OWN PRE INSTALL COMMANDS BELOW HERE ***\r\n");
	  	write ("\r\n");
		write ("\r\n");	
		write ("REM *** ADD YOUR OWN PRE INSTALL COMMANDS ABOVE HERE ***\r\n");
		write ("START \"\" /WAIT \"%MIPPATH%\" -noexecute %NEWMIPLOC%\r\n");  // install.exe call must ensure uncompressing and exit

		// 64 bit Windows: read the 32 bit registry view
		write ("IF NOT [\"%ProgramFiles(x86)%\"]==[\"\"] %WINDIR%\\SysWOW64\\REGEDIT /E %TEMP%.\\~reg.ucs \"HKEY_LOCAL_MACHINE\\SOFTWARE\\MentorGraphics\\MentorGraphicsJI\"\r\n");

		// 32 bit Windows: read the native registry
		write ("IF [\"%ProgramFiles(x86)%\"]==[\"\"] REGEDIT /E %TEMP%.\\~reg.ucs \"HKEY_LOCAL_MACHINE\\SOFTWARE\\MentorGraphics\\MentorGraphicsJI\"\r\n");
		write ("TYPE %TEMP%.\\~reg.ucs > %TEMP%.\\~reg.txt\r\n");   // convert the UCS-2 export to plain text

		// pick up the install path from the exported registry key
		write ("FOR /F \"skip=3 tokens=1,2 delims==\" %%a IN (%TEMP%.\\~reg.txt) do if [%%a] == [\"InstPath\"] SET INST_PATH=%%~b\r\n");

		// The answer file is fed on standard input only when EULAs were accepted; otherwise the
		// install runs interactively.
		write ("\"%INST_PATH%\\Install.exe\""+(with_silent ? " -silent" : "")+" -batch \"%Self%\" %NEWTARG% %NEWSRC%"+
			   (accept_eulas
			   ? " < %ansfile%"
			   : "")+"\r\n");
		// The pause before verify is only emitted when EULAs were not accepted in advance.
		write ((with_verify && !accept_eulas
				? "SET /P waitforverify=Press the enter key to start verify..."
				: "REM")+"\r\n");
		// The verify run passes the script and the target only, without the source.
		write ((with_verify
		     		? "\"%INST_PATH%\\Install.exe\""+(with_silent ? " -silent" : "")+" -batchverify \"%Self%\" %NEWTARG%"
		     		: "REM")+"\r\n");
		write ((logCopy && !accept_eulas
				? "SET /P waitforlog=Press the enter key after install completes..."
				: "REM")+"\r\n");
		// Copies this run's history log, named with MG_INSTALL_PID, to the directory that holds
		// the setup program.
		write ((logCopy
			    ? "copy \"%INST_PATH%\\LOGS\\%MG_INSTALL_PID%mip_history.txt\" \"%MIPPATH%\\..\""
			    : "REM")+"\r\n");
		write ("REM *** ADD YOUR OWN POST INSTALL COMMANDS BELOW HERE ***\r\n");
	  	write ("\r\n");
		write ("\r\n");	
		write ("REM *** ADD YOUR OWN POST INSTALL COMMANDS ABOVE HERE ***\r\n");
		// Ends the script before the marker so that cmd never executes the XML appended after it.
		write ("GOTO :EOF \r\n");
	  	write ("\r\n");
	    write ("REM ##### BELOW HERE IS XML DATA #####\r\n");
	  	write ("\r\n");
	}
	
	/**
	 * Emits a ksh script with the same flow as writeBatchFileCode, using LF line endings and a
	 * here-document for the EULA answers.
	 */
	private void writeShellScriptCode (String src, String tgt, String docTgt, boolean with_verify, boolean with_silent, boolean accept_eulas, boolean logCopy, int numProds)
	{
		String promptTarg = "F";
		if (null == tgt || tgt.equals(""))
		{
			promptTarg = "T";			
		}
		write ("#!/bin/ksh\n");
		
		write ("# *************************************************************************************** \n");
  		write ("# *** This file is provided as-is.  Modifications to this file are at your own risk.  *** \n");
  		write (accept_eulas
  				? "# *** The End User License Agreement was accepted during the creation of this script. *** \n"
  				: "#\n");
  		write ("# *************************************************************************************** \n");
  		write ("# Generated by MIP v"+Install.getMSIVersion().getFullVersion()+"\n");
  		write ("PROMPT_TARG=\""+promptTarg+"\"\n");
  		// Unlike in the batch version, docTgt is used as given, without lowercasing.
  		write ("MIPPATH=\""+docTgt+"\"\n");
  		write ("export MG_INSTALL_PID=`uname -n`-`date +%H.%M.%S`\n");

  		// The script stops when HOME is unset or not a directory, because MIP_START_DIR below is
  		// built from it.
  		write ("if [ \"$HOME\" = \"\" ]; then\n");
  		write ("   echo  HOME env variable is not set. Please set it to your home directory."+"\n");
  		write ("   exit 1\n");
  		write ("fi\n");

  		write ("if [[ ! -d \"$HOME\"  ]]; then\n");
  		write ("   echo HOME does not resolve to a valid directory."+"\n");
  		write ("   exit 1\n");
  		write ("fi\n");

  		write ("MIP_PATH_ERRORS=0\n");
  		// Default location of the LOGS directory used by the log copy; -msiloc replaces it.
  		write ("MIP_START_DIR=$HOME/mgc/$(basename $MIPPATH)\n");
		write ("NEWTARG="+"\n");
		write ("NEWSRC="+"\n");
		write ("NEWMIPLOC="+"\n");
		write ("SELF=$(\n");
		write ("SELF=$0\n");
		// resolve the directory of this script, also when it was found through PATH
		write ("case $0 in\n");
		write ("(*/*) ;; (*)\n");
		write ("[ -e \"$SELF\" ] || SELF=$(command -v -- \"$SELF\") || exit\n");
		write ("esac\n");
		write ("cd -P -- \"$(dirname -- \"$SELF\")\" && pwd -P || exit\n");
		write (") || exit\n");
		// SELF ends up as the absolute path of this script, which is passed to -batch so the
		// installer can read the XML appended to it.
		write ("SELF=$SELF/$(basename $0)\n");
 		write ("while [ $# -gt 0 ];\n");
		write ("do\n");
		write ("   if [ \"$1\" = \"-tgt\" ]; then\n");
		write ("      shift\n");
		write ("      NEWTARG=`echo -tgt \\'\"$1\"\\'` \n");
		write ("      PROMPT_TARG=F"+"\n");
		write ("   elif [ \"$1\" = \"-src\" ]; then\n");
		write ("      shift\n");
		write ("      NEWSRC=`echo -src \\'\"$1\"\\'` \n");
		write ("   elif [ \"$1\" = \"-msiloc\" ]; then"+"\n");
		write ("      shift\n");
		write ("      NEWMIPLOC=`echo -msiloc \"$1\"` \n");
		write ("      MIP_START_DIR=\"$1\"\n");
	    write ("   else\n");
	 	write ("      echo \"USAGE: $0 [-tgt <target>] [-src <source>] [-msiloc <path>]\"\n");
		write ("      exit 1\n");
	 	write ("   fi"+"\n");
		write ("   shift\n");
	 	write ("done\n");
		// Prompts until MIPPATH names a regular file; entering x exits, and the tenth failed check
		// exits with status 1.
		write ("while [ ! -f \"$MIPPATH\" ];\n");
		write ("do\n");
		write ("\t"+"if [ \"$MIPPATH\" = \"x\" ]; then\n");
		write ("\t\texit\n");
		write ("\t"+"fi\n");
		write ("\t"+"MIP_PATH_ERRORS=$((MIP_PATH_ERRORS + 1))\n");
		write ("\t"+"if [ \"$MIP_PATH_ERRORS\" -gt 9 ]; then\n");
		write ("\t\texit 1\n");
		write ("\t "+"fi\n");
		write ("\t"+"echo \"Could not find MIPPATH of: '$MIPPATH'\"\n");
		write ("\t"+"echo \"Enter path to install.* (or 'x' to quit): \"\n");
		write ("\t"+"read MIPPATH\n");
		write ("done\n");
		write ("if [ \"$PROMPT_TARG\" = \"T\" ]; then\n");
	  	write ("   echo \"Enter a Target Directory: \"\n");
	 	write ("   read ENTERED_TARG\n");
		// Double quotes typed by the user are removed with sed before the target is quoted again.
		write ("   ENTERED_TARG=`echo $ENTERED_TARG | sed 's/\"//g'`\n");
		write ("   NEWTARG=`echo -tgt \\'\"$ENTERED_TARG\"\\'` \n");
		write ("fi\n");
		write ("# *** ADD YOUR OWN PRE INSTALL COMMANDS BELOW HERE ***\n");
	  	write ("\n");
		write ("\n");	
		write ("# *** ADD YOUR OWN PRE INSTALL COMMANDS ABOVE HERE ***\n");
		// With accepted EULAs the command reads a here-document that ends at the !! line, and its
		// d and yes lines repeat once per product, as in the batch version.
		write ("\"$MIPPATH\""+(with_silent ? " -silent" : "")+" -batch \"$SELF\" $NEWTARG $NEWSRC $NEWMIPLOC"+(accept_eulas
				     		? " <<!!"	// the EULA answers follow as a here-document
				     		: "")+"\n");
		write ((accept_eulas
		     	? "d"
		     	: "#")+"\n");
		write ((accept_eulas
		     	? "yes"
		     	: "#")+"\n");
		while (accept_eulas && numProds > 1)
		{
			write ("d\n");
			write ("yes\n");
			numProds--;
		}
		write ((accept_eulas
		     	? "!!"
		     	: "#")+"\n");
		
		// The verify run gets the script and the target only, without the source.
		write ((with_verify
			    ? "\"$MIPPATH\""+(with_silent ? " -silent" : "")+" -batchverify \"$SELF\" $NEWTARG"
				: "#")+"\n");
		// Copies the history log from MIP_START_DIR/LOGS to the directory that holds the setup
		// program.
		write ((logCopy	? "cp \"$MIP_START_DIR/LOGS/\"$MG_INSTALL_PID\"mip_history.txt\" \"$(dirname -- \"$MIPPATH\")\""
			  : "#")+"\n");
		write ("# *** ADD YOUR OWN POST INSTALL COMMANDS BELOW HERE ***\n");
	  	write ("\n");
		write ("\n");	
		write ("# *** ADD YOUR OWN POST INSTALL COMMANDS ABOVE HERE ***\n");
		// exit stops ksh before the marker and the XML data appended below it.
		write ("exit\n");
	  	write ("\n");
	    write ("##### BELOW HERE IS XML DATA #####\n");
	  	write ("\n");
	}
	
}
