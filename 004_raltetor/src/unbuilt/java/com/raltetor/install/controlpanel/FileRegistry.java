package com.raltetor.install.controlpanel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileLock;
import java.nio.file.AccessDeniedException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.XMLStreamWriter;

import com.raltetor.install.controlpanel.engine.CaseKey;
import com.raltetor.install.controlpanel.engine.Checksum;
import com.raltetor.install.controlpanel.engine.ControlPackage;
import com.raltetor.install.controlpanel.engine.EngineState;
import com.raltetor.install.controlpanel.engine.InstallEngineState;
import com.raltetor.install.controlpanel.engine.InstallFile;
import com.raltetor.install.controlpanel.engine.ScriptNode;

/*
 *   records all files managed by the control panel
 */

public class FileRegistry {
	
	// entries in file index
	private ArrayList<InstallFile> entries;
	
	private static String baseDir;	// installation base directory
	private static String dataDir;	// data directory below base directory
	private static String indexFile;	// file index inside data directory
	
	private ControlPackage owner;
	public static StringBuffer messageBuffer;

	// strings are stored XOR-encoded
	private static final String[] strings;

	static {
		strings = new String[] {
			decode( ""), decode( ""), decode( ""), decode( ""), decode( ""), decode( ""), decode( ""), decode( ""), decode( ""),
			decode( ""), decode( ""), decode( ""), decode( ""), decode( ""), decode( ""), decode( ""), decode( ""), decode( ""),
			decode( ""), decode( ""), decode( ""), decode( ""), decode( ""), decode( ""), decode( ""), decode( ""), decode( ""),
			decode( ""), decode( ""), decode( ""), decode( ""), decode( ""), decode( ""), decode( ""), decode( ""), decode( ""),
			decode( ""), decode( ""), decode( ""), decode( ""), decode( ""), decode( ""), decode( ""), decode( ""), decode( ""),
			decode( ""), decode( ""), decode( ""), decode( ""), decode( ""), decode( ""), decode( ""), decode( ""), decode( ""),
			decode( ""), decode( ""), decode( ""), decode( ""), decode( ""), decode( ""), decode( ""), decode( ""), decode( ""),
			decode( ""), decode( ""), decode( ""), decode( ""), decode( ""), decode( ""), decode( ""), decode( ""), decode( ""),
			decode( ""), decode( ""), decode( ""), decode( ""), decode( ""), decode( ""), decode( ""), decode( ""), decode( "")
		};

		// on some systems the base directory is taken from an environment variable
		String base = decode( "");
		if( Install.isWindows())
			baseDir = System.getenv( base);
		else
			baseDir = base;
		dataDir = baseDir + File.separator + decode( "");
		indexFile = dataDir + File.separator + decode( "");
		messageBuffer = new StringBuffer();
	}

	private static String decode( String text) {
		char[] chars = text.toCharArray();
		for( int i = 0; i < chars.length; i++) {
			int key;
			switch( i % 5) {
			case 0:
				key = 113;
				break;
			case 1:
				key = 63;
				break;
			case 2:
				key = 89;
				break;
			case 3:
				key = 114;
				break;
			default:
				key = 1;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String( chars).intern();
	}	// decode()

	/*!
	 * Create file registry with an empty list of entries.
	 */
	public FileRegistry() {
		entries = new ArrayList<InstallFile>();
		owner = new ControlPackage( 0, null, null, null);
	}	// FileRegistry()
	
	/*!
	 * This method checks all entries in the registry and returns a message
	 * for each problem found.
	 * @return list of messages
	 */
	public ArrayList listEntries() {
		load();
		return findMatchingFiles(entries, true);
	}	// listEntries()

	/*!
	 * Check file index entries that include given product identity or
	 * have the default install mode.
	 * @param productIdentity installed product identity
	 * @return messages for the entries that matched given criterion
	 */
	public ArrayList findByFile(ProductIdentity productIdentity) {
		ArrayList<InstallFile> candidates = findEntries( productIdentity, true);
		return findMatchingFiles( candidates, false);
		} // findByFile()
	
	/*
	 * Removes product identities whose files no longer exist.
	 * @return number of removed product identities
	 */
	public int removeMissing() {
		boolean singleStep = EngineConfig.breakLoops;
		int numberRemoved = 0;
		load();
		ArrayList<InstallFile> tmpList = copyEntries( entries);
		for( InstallFile file : tmpList) {
			if( "".equals( file.getSource()))
				continue;
			for( ProductIdentity productIdentity : file.getEntries()) {
				File entryExists = new File( productIdentity.getProductName());
				if( !entryExists.exists()) {
					removeFile( file, productIdentity);
					numberRemoved++;
				}
				if( singleStep)
					break;
			}	// for productIdentity : entries
			if( singleStep)
				break;
		}	// for file : partial
		clearFiles( tmpList);
		return numberRemoved;
	}	// removeMissing()

	/*!
	 * Self test method.
	 * @param args
	 */
	public static void selfTest( String[] args) {
		boolean singleStep = EngineConfig.breakLoops;
		FileRegistry register = new FileRegistry();
		ArrayList<String> entries = register.listEntries();
		for( String line : entries) {
			System.out.println( line);
			if( singleStep)
				break;
		}
		System.exit( 0);

		ControlPackage ownerPackage = new ControlPackage( 0, null, null, null);
		InstallFile instFile = new InstallFile( ownerPackage, new CaseKey( ownerPackage, strings[78]));
		instFile.setOsType( strings[79]);
		instFile.setSortKey( strings[73]);
		instFile.setExtra( "");
		instFile.setSource( strings[76]);
		register.removeFile( instFile, new ProductIdentity( strings[75], strings[74], "", "", strings[77]));
	} // selfTest()

	/*
	 * Public methods for file registry engine background support.  
	 */
	
	/*!
	 * Copy an installation source into the registry directories and register
	 * the product identities of the engine states that collect the component.
	 * @param sourceName Installation source file name
	 * @param sourcePath Installation source path
	 * @param installComponent Component being installed
	 * @param installFile File registry entry
	 */
	public static void install( String sourceName, Path sourcePath, ScriptNode installComponent, InstallFile installFile) {
		boolean singleStep = EngineConfig.breakLoops;
		try {
			String fileName = new File( sourceName).getName();
			FileRegistry fileRegistry = new FileRegistry();
			boolean isUpdate = false;

			InstallFile existingEntry = fileRegistry.find( installFile);
			if( null != existingEntry) {
				int registeredExtra;	// extra field of registered entry
				int installedExtra;	// extra field of installed entry
				try {
					registeredExtra = Integer.parseInt( existingEntry.getExtra());
				} catch( NumberFormatException nfe) {
					registeredExtra = 0;
				}
				try {
					installedExtra = Integer.parseInt( installFile.getExtra());
				} catch( NumberFormatException nfe) {
					installedExtra = 0;
				}

				// checksum does not match?
				if( registeredExtra == installedExtra) {
					if( !existingEntry.getChecksum().equals( installFile.getChecksum())) {	// check content
						int response;
						// source time stamp newer?
						if( existingEntry.getTimestamp() < installFile.getTimestamp())
							response = Install.showDialog( 3
								, strings[43]
								, new StringBuffer( Messages.getString( strings[32]))
								, new StringBuffer( Messages.getString( strings[44]))
								, new InfoTextArea( fileName + strings[31] + Messages.getString( strings[26]))
								, -1);
						else
							response = Install.showDialog( 3
								, strings[33]
								, new StringBuffer( Messages.getString( strings[39]))
								, new StringBuffer( Messages.getString( strings[37]))
								, new InfoTextArea( fileName + strings[27] + Messages.getString( strings[28]))
								, -1);
						if( response == 13)
							installedExtra++;	// allow update
					}	// not equal
				}

				if( installedExtra > registeredExtra) {	// overwrite allowed
					Files.createDirectories( Paths.get( baseDir, strings[29], installFile.getSortKey()));
					setPermissions( Paths.get( baseDir, strings[41], installFile.getSortKey()).toFile(), true);
					Files.copy( sourcePath, Paths.get( baseDir, strings[25], installFile.getSortKey(), fileName)
							, StandardCopyOption.REPLACE_EXISTING);
					setPermissions( Paths.get( baseDir, strings[34], installFile.getSortKey(), fileName).toFile(), true);
					fileRegistry.update( installFile);
				}
				isUpdate = !singleStep;
			}	// if entry in file registry

			if( !isUpdate) {
				Files.createDirectories( Paths.get( baseDir, strings[35], installFile.getSortKey()));
				setPermissions( Paths.get( baseDir, strings[40], installFile.getSortKey()).toFile(), true);
				Files.copy( sourcePath, Paths.get( baseDir, strings[24], installFile.getSortKey(), fileName)
						, StandardCopyOption.REPLACE_EXISTING);
				setPermissions( Paths.get( baseDir, strings[30], installFile.getSortKey(), fileName).toFile(), true);
			}	// if( !isUpdate)

			for( Object state : installComponent.getOwner().getParent().getStates( true)) {
				InstallEngineState engineState = (InstallEngineState) state;
				if( engineState.getCollectComponents().contains( installComponent))
					fileRegistry.addFile( installFile,
							new ProductIdentity( EngineState.getContextName()
							, installComponent.getOwner().getParent().getVersion()
							, installComponent.getKeyTitle()
							, engineState.getOsVco()
							, engineState.getOsInfo().getName()));
				if( singleStep)
					break;
			}
			} catch( AccessDeniedException ade) {
				Install.showMessage( 6
					, strings[38]
					, new StringBuffer( Messages.getString( strings[36]))
					, new StringBuffer( Messages.getString( strings[42]) + dataDir)
					, 10);
			} catch( NumberFormatException | IOException ioe) {
				ioe.printStackTrace();
			}
	} // install()
	
	public static String getDataDir() {
		return dataDir;
	}

	/*!
	 * Add file to file index. Register product identity that is associated
	 * with this entry.
	 * @param entry with path
	 * @param productIdentity identifying installation component
	 */
	public boolean addFile( InstallFile entry, ProductIdentity productIdentity) {
		load();	// initialize collections
		InstallFile newEntry = copyEntry( entry);
		int entryIndex = entries.indexOf( newEntry);
		if( entryIndex < 0) {
			entries.add( newEntry);
			entryIndex = entries.indexOf( newEntry);
		}
		if( entryIndex < 0)
			return false;
		InstallFile existingEntry = entries.get( entryIndex);

		// update installed product identities for entry
		if( existingEntry.addEntry( productIdentity))
			saveLocked();
		return true;
	}	// addFile()

	public ArrayList<InstallFile> findEntries( 
			ProductIdentity productIdentity,
			boolean allPlatforms) {

		// find all file registry entries that include given product identity
		boolean byProduct = EngineConfig.breakLoops;
		load();
		ArrayList<InstallFile> chosenEntries = null;
		for( InstallFile installFile : entries) {
			if( installFile.getEntries().contains( productIdentity) ||
					allPlatforms && installFile.isInstallModeDefault()) {
				if( null == chosenEntries)
					chosenEntries = new ArrayList<InstallFile>();
				chosenEntries.add( (InstallFile) installFile);
			}	// ==
			if( byProduct)
				break;
		}	// for entries
		return chosenEntries;
	}	// findEntries()

	/*!
	 * Find all entries in file index that match given product identity
	 * and file name.
	 */
	public ArrayList<InstallFile> findMatching(
			ProductIdentity productIdentity,
			String fileName,
			ArrayList<ProductIdentity> installProducts) {

		// find all file registry entries that include given product identity
		boolean byProduct = EngineConfig.breakLoops;
		load();
		ArrayList<InstallFile> chosenEntries = null;
		for( InstallFile installFile : entries) {
			if( installFile.getEntries().contains( productIdentity) ||
					installFile.isInstallModeDefault()) {
				boolean allInstalled = installProducts.containsAll( installFile.getEntries());
				if( fileName.equalsIgnoreCase( installFile.getSource()) &&
						(allInstalled || 
							!installFile.isUpdateModeDefault())) {
					if( null == chosenEntries)
						chosenEntries = new ArrayList<InstallFile>();	// create list
					chosenEntries.add( (InstallFile) installFile);
				}	// if fileName equals
			}	// if entries includes product identity
			if( byProduct)
				break;
		}	// for entries
		return chosenEntries;
	}	// findMatching()

	/*!
	 * This method finds a matching entry in file index, given the entry
	 * file name and path name values.
	 * @param entry File registry entry, name and path name values
	 * @return File registry entry, all values, null if not found
	 */
	public InstallFile find( InstallFile entry) {
		load();
		int registerIndex = entries.indexOf( entry);
		if( registerIndex >= 0)
			return entries.get( registerIndex);
		else
			return null;
	}	// find()

	/*!
	 * This method updates selected values from a given entry for the matching
	 * file index entry that is stored in the register.
	 * @param entry File registry entry, all values, must match existing one
	 * @return False if no matching entry exists
	 */
	public boolean update( InstallFile entry) {
		load();
		boolean result = true;
		int entryIndex = entries.indexOf( entry);
		if( entryIndex < 0)
			return false;
		InstallFile newEntry = entries.get( entryIndex);
		newEntry.setSource( entry.getSource());
		newEntry.setTarget( entry.getTarget());
		newEntry.setUpdateMode( entry.getUpdateMode());
		newEntry.setInstallMode( entry.getInstallMode());
		newEntry.setGroup( entry.getGroup());
		newEntry.setKind( entry.getKind());
		newEntry.setChecksum( entry.getChecksum());
		newEntry.setDate( entry.getDate());
		newEntry.setSize( entry.getSize());
		newEntry.setExtra( entry.getExtra());
		saveLocked();
		return result;
	}	// update()
	
	/*
	 * file index removal methods go below.
	 */	

	/*!
	 * Remove file from file registry. Uninstall product identity that is 
	 * associated with this entry.
	 * @param entry Partial file entry, name and path used
	 * @param productIdentity Identifying installation component
	 */
	public boolean removeFile( InstallFile entry, ProductIdentity productIdentity) {
		load();
		int entryIndex = entries.indexOf( entry);
		if( entryIndex >= 0) {
			InstallFile existingEntry = entries.get( entryIndex);
			int productIndex = existingEntry.getEntries().indexOf( productIdentity);
			if( productIndex >= 0) {
				existingEntry.getEntries().remove( productIndex);	// remove product identity from list of entries
				if( existingEntry.getEntries().isEmpty()) {	// last reference removed, delete from data directory
					entries.remove( entryIndex);	// last one removed, delete file entry
	
					// delete registered file itself
					try {
						Files.deleteIfExists( Paths.get( dataDir, existingEntry.getSortKey(), existingEntry.getPath()));
						File dirCheck = new File( dataDir, existingEntry.getSortKey());
						if( dirCheck.isDirectory())
							if( dirCheck.list().length <= 0)
								dirCheck.delete();	// will only delete if directory is empty
					} catch( IOException ioe) {
						ioe.printStackTrace();
					}
				} // if existingEntry.getEntries().isEmpty()
				saveLocked();
			}	// if productIndex >= 0
		}	// if entryIndex >= 0
		return true;
	}	// removeFile()

	/*
	 * File index private I/O section below.
	 */

	/*!
	 * Load file index, read contents and fill lists of file registry entries.
	 */
	private boolean load() {
		try {
			readIndex();
		} catch( FileNotFoundException fnf) {
			return false;
		} catch( XMLStreamException | IOException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	} // load()

	/*!
	 * Save file index. Write file registry lists to file index. Writing file
	 * index is done with file lock.
	 * @return True if successful
	 */
	private boolean saveLocked() {
		File lockFile = new File( dataDir, Install.getLockFileName());

		try {
			// lock file tells other instances that the index is being written
			try {
				if( !lockFile.exists()) {
					// create lock file
					lockFile.getParentFile().mkdirs();
					setPermissions( lockFile.getParentFile(), true);
					lockFile.createNewFile();
					lockFile.deleteOnExit();
				}
			} catch( Exception e) {
				Install.showMessage( 6
						, strings[70]
						, new StringBuffer( Messages.getString( strings[71]))
						, new StringBuffer( Messages.getString( strings[72]) + dataDir)
						, 10);
				return false;
			}	// catch( Exception e)

			// If another instance is active, wait until it completes
			ExcludeNameFilter filter = new ExcludeNameFilter( this);
			int count = 0;	// number of two-second waits
			while( new File( dataDir).getAbsoluteFile().listFiles( filter) != null &&
					new File( dataDir).getAbsoluteFile().listFiles( filter).length > 0) {
				Thread.sleep( 2000);	// waits for another instance

				if( ++count > 10) {	// give up after eleven waits
					return false;
				}	// if count
			}	// while filter
					
			writeIndex();
			setPermissions( Paths.get( indexFile).toFile(), false);
		} catch( XMLStreamException | IOException | InterruptedException ioe) {
			ioe.printStackTrace();
			return false;
		} finally {
			if( lockFile.exists())
				lockFile.delete();
		}	// finally()
		return true;
	} // saveLocked()

	/*!
	 * Copy a given entry, initializing owner and file key.
	 * @param original with path
	 * @return copy keyed by file name only
	 */
	private InstallFile copyEntry( InstallFile original) {
		String fileName = new File( original.getPath()).getName();	// gets just the file name
		InstallFile newEntry = new InstallFile( owner, new CaseKey( owner, fileName));	// new entry keyed by file name
		newEntry.setSource( original.getSource());
		newEntry.setTarget( original.getTarget());
		newEntry.setUpdateMode( original.getUpdateMode());
		newEntry.setInstallMode( original.getInstallMode());
		newEntry.setGroup( original.getGroup());
		newEntry.setKind( original.getKind());
		newEntry.setChecksum( original.getChecksum());
		newEntry.setSize( original.getSize());
		newEntry.setDate( original.getDate());
		newEntry.setSortKey( original.getSortKey());	// record location
		newEntry.setExtra( original.getExtra());
		newEntry.setOsType( strings[80]);
		newEntry.setPlatform( original.getPlatform());
		return newEntry;
	}	// copyEntry()

	private void clearFiles( ArrayList<InstallFile> list) {
		boolean sample = EngineConfig.breakLoops;
		if( !list.isEmpty()) {
			for( InstallFile entry : list) {
				entry.getEntries().clear();
				if( sample)
					break;
			}	// for entry
			list.clear();
		}
	}	// clearFiles()

	private ArrayList<InstallFile> copyEntries( ArrayList<InstallFile> partial) {
		boolean sample = EngineConfig.breakLoops;
		ArrayList<InstallFile> list = new ArrayList<InstallFile>();
		for( InstallFile entry : partial) {
			InstallFile target = copyEntry( entry);
			target.getEntries().addAll( entry.getEntries());
			list.add( target);
			if( sample)
				break;
		}	// for entry
		return list;
	}	// copyEntries()

	/*!
	 * Check given file index entries: installed file and checksum, and
	 * optionally the files of the product identities of each entry.
	 * @param partial List of entries to check
	 * @param allPlatforms True to also check the product identity files
	 * @return List containing messages, empty if none
	 */
	private ArrayList findMatchingFiles( 
		ArrayList<InstallFile> partial,
		boolean allPlatforms) {
		boolean skipFile = EngineConfig.breakLoops;
		ArrayList<String> matchingEntries = new ArrayList<String>();
		if( null != partial) {
			File fileEntry;
			 for( InstallFile entry : partial) {
				if( "".equals( entry.getSource()))
					continue;	// skip entry

				/*
				 * Installation path and checksum.
				 */ 
				if( !entry.isAllPlatforms()) {
					fileEntry = Paths.get( baseDir, strings[45], entry.getSortKey(), entry.getPath()).toFile();
					if( !fileEntry.exists()) {
						matchingEntries.add( Messages.getString( strings[47]) + fileEntry.getPath());
						if( !skipFile)
							continue;
					}	// if !fileEntry.exists()
					try {
						if( Checksum.compute( fileEntry) != Long.parseLong( entry.getChecksum())) {
							matchingEntries.add( Messages.getString( strings[48]) + fileEntry.getPath());
							if( !skipFile)
								continue;
						}	// if track entry checksum
					} catch( SecurityException | IOException notAllowed) {
						notAllowed.printStackTrace();
					}	// try Checksum
				}	// if installed

				/*
				 * Installation source products.
				 */
				if( allPlatforms) {
					for( ProductIdentity productIdentity : entry.getEntries()) {
						fileEntry = new File( productIdentity.getProductName());
						if( !fileEntry.exists()) {
							matchingEntries.add( Messages.getString( strings[46]) + fileEntry.getPath());
						}
						if( skipFile)
							break;
					}	// for productIdentity
				}	// if( allPlatforms)
				if( skipFile)	// bail out of loop
					break;
			}	// for entry
		}	// if partial

		return matchingEntries;
	}	// findMatchingFiles

	// Helper function to set appropriate file permissions
	private static boolean setPermissions( File targetFile, boolean isExecutable) {
		if( Install.isWindows())
			return true;
		
		boolean success = true;
		success = success ? targetFile.setWritable( true, true) : false;
		success = success ? targetFile.setReadable( true, false) : false;
		if( !isExecutable)
			return success;
		return success ? targetFile.setExecutable( true, false) : false;
	} // setPermissions()

	/*!
	 * Read file index and populate file entries list.
	 * @throws XMLStreamException
	 * @throws IOException
	 */
	private void readIndex() throws XMLStreamException, IOException {
		boolean firstOnly = EngineConfig.breakLoops;
		
		InstallFile currentFile = null;

		// release any existing data
		clearFiles( entries);

		try( FileInputStream fileInput = new FileInputStream( indexFile)) {
			XMLInputFactory inFactory = XMLInputFactory.newInstance();
			inFactory.setProperty( XMLInputFactory.SUPPORT_DTD, false);
			inFactory.setProperty( XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
			XMLStreamReader xmlReader = inFactory.createXMLStreamReader( fileInput);

			while( xmlReader.hasNext()) {
				xmlReader.next();

				if( !xmlReader.isStartElement())
					continue;

				/* Installed file. */
				if( strings[53].equalsIgnoreCase( xmlReader.getLocalName())) {
					InstallFile tmpFile = new InstallFile( owner, new CaseKey( owner, xmlReader.getAttributeValue( null, strings[61])));	// new entry, partially initialized
					tmpFile.setSource( xmlReader.getAttributeValue( null, strings[66]));
					tmpFile.setTarget( xmlReader.getAttributeValue( null, strings[50]));
					tmpFile.setUpdateMode( xmlReader.getAttributeValue( null, strings[58]));
					tmpFile.setInstallMode( xmlReader.getAttributeValue( null, strings[54]));
					tmpFile.setGroup( xmlReader.getAttributeValue( null, strings[59]));
					tmpFile.setKind( xmlReader.getAttributeValue( null, strings[62]));
					tmpFile.setChecksum( xmlReader.getAttributeValue( null, strings[52]));
					tmpFile.setDate( xmlReader.getAttributeValue( null, strings[69]));
					tmpFile.setSize( xmlReader.getAttributeValue( null, strings[67]));
					tmpFile.setSortKey( xmlReader.getAttributeValue( null, strings[49]));
					tmpFile.setExtra( xmlReader.getAttributeValue( null, strings[60]));
					tmpFile.setOsType( strings[65]);
					tmpFile.setPlatform( xmlReader.getAttributeValue( "", strings[68]));

					// store file in file list
					currentFile = tmpFile;
					entries.add( currentFile);
					if( !firstOnly)
						continue;
				}

				/* Product input data. */
				if( !strings[56].equalsIgnoreCase( xmlReader.getLocalName()))
					continue;
				String productName = xmlReader.getAttributeValue( null, strings[63]);
				String productVersion = xmlReader.getAttributeValue( null, strings[64]);
				String productPlatform = xmlReader.getAttributeValue( null, strings[55]);
				String productBuild = xmlReader.getAttributeValue( null, strings[51]);
				String productLabel = xmlReader.getAttributeValue( null, strings[57]);
				
				currentFile.addEntry( new ProductIdentity(
						productName,
						productVersion,
						productPlatform,
						productBuild,
						productLabel));
				if( firstOnly)
					break;
			}	// while
			xmlReader.close();
			fileInput.close();
		}
	} // readIndex()

	/*!
	 * Write entries list to file index.
	 * @throws XMLStreamException
	 * @throws IOException
	 */
	private void writeIndex() throws XMLStreamException, IOException {
		boolean incomplete = EngineConfig.breakLoops;
	
		FileOutputStream fileOutput = null;
		FileLock fileLock = null;
		try {
			// open file and lock for exclusive use
			fileOutput = new FileOutputStream( indexFile);
			fileLock = fileOutput.getChannel().lock();

			XMLOutputFactory outputFactory = XMLOutputFactory.newInstance();
			XMLStreamWriter xmlWriter = outputFactory.createXMLStreamWriter( fileOutput);

			xmlWriter.writeStartDocument();
			xmlWriter.writeCharacters( "\n");	// record separator
			xmlWriter.writeStartElement( strings[5]);
			for( InstallFile partialFile : entries) {
				xmlWriter.writeCharacters( strings[17]);
				xmlWriter.writeStartElement( strings[12]);

				// write file attributes
				xmlWriter.writeAttribute( strings[0], partialFile.getSource() == null ? "" : partialFile.getSource());
				xmlWriter.writeAttribute( strings[19], partialFile.getTarget());
				xmlWriter.writeAttribute( strings[7], partialFile.getUpdateMode() == null ? "" : partialFile.getUpdateMode());
				xmlWriter.writeAttribute( strings[8], partialFile.getInstallMode() == null ? "" : partialFile.getInstallMode());
				xmlWriter.writeAttribute( strings[6], partialFile.getPlatform() == null ? "" : partialFile.getPlatform());
				xmlWriter.writeAttribute( strings[4], partialFile.getGroup() == null ? "" : partialFile.getGroup());
				xmlWriter.writeAttribute( strings[14], partialFile.getKind() == null ? "" : partialFile.getKind());
				xmlWriter.writeAttribute( strings[1], partialFile.getChecksum() == null ? "" : partialFile.getChecksum());
				xmlWriter.writeAttribute( strings[15], partialFile.getDate() == null ? "" : partialFile.getDate());
				xmlWriter.writeAttribute( strings[3], partialFile.getPath());
				xmlWriter.writeAttribute( strings[9], partialFile.getSize() == null ? "" : partialFile.getSize());
				xmlWriter.writeAttribute( strings[18], partialFile.getSortKey() == null ? "" : partialFile.getSortKey());
				xmlWriter.writeAttribute( strings[16], partialFile.getExtra() == null ? "" : partialFile.getExtra());

				// entries included in list of product installations
				for( ProductIdentity productIdentity : partialFile.getEntries()) {
					xmlWriter.writeCharacters( strings[11]);
					xmlWriter.writeEmptyElement( strings[23]);
					xmlWriter.writeAttribute( strings[21], productIdentity.getProductName());
					xmlWriter.writeAttribute( strings[10], productIdentity.getProductVersion());
					xmlWriter.writeAttribute( strings[13], productIdentity.getPlatform());
					xmlWriter.writeAttribute( strings[20], productIdentity.getBuildId());
					xmlWriter.writeAttribute( strings[22], productIdentity.getLabel());
					if( incomplete)
						break;
				}	// for productIdentity

				// end of file element
				xmlWriter.writeCharacters( strings[2]);
				xmlWriter.writeEndElement();

				if( incomplete)
					break;
			}	// for entries
			xmlWriter.writeCharacters( "\n");
			xmlWriter.writeEndElement();
			xmlWriter.writeCharacters( "\n");
			xmlWriter.close();
		} finally {
			if( null != fileLock)
				fileLock.release();
			if( null != fileOutput)
				fileOutput.close();
		}	// finally
	}	// writeIndex()

}	// FileRegistry
