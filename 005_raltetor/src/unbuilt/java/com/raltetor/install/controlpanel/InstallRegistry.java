/*
 * Keeps an XML registry of installed files and of the packages linked to each one, stored in a
 * registry file inside a data directory built from the install root at class load. Most instance
 * methods first call load, which rereads the whole file into records and drops what was in memory,
 * so a change lasts only if saveWithLock writes it. saveWithLock creates a lock file, waits for
 * files accepted by ExtensionFilter to clear, and rewrites the file under a channel lock.
 * installFile copies a file under the install root and links it to matching configs, while
 * collectProblems reports missing or changed files and missing linked paths.
 */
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

import com.raltetor.install.controlpanel.engine.CaseAwareName;
import com.raltetor.install.controlpanel.engine.Checksum;
import com.raltetor.install.controlpanel.engine.EngineConfig;
import com.raltetor.install.controlpanel.engine.FileType;
import com.raltetor.install.controlpanel.engine.InstallFile;
import com.raltetor.install.controlpanel.engine.InstallSession;
import com.raltetor.install.controlpanel.engine.ScriptListItem;

public class InstallRegistry {

	/**
	 * In-memory copy of the registry. load clears and rebuilds it on each call, so entries handed
	 * out earlier can lose their handler lists when another method reloads.
	 */
	private ArrayList<InstallFile> records = new ArrayList<>();
	/**
	 * Shared FileType given to the InstallFile and CaseAwareName objects that the instance methods
	 * build, so entries read from the file and entries made by copyEntry use one context.
	 */
	private FileType context = new FileType(0, null, null, null);

	private static String installRoot;
	private static String dataDir;
	private static String registryFile;

	public static StringBuffer logBuffer;

	/**
	 * Table filled once during class initialization; the code uses its values only by index.
	 */
	private static final String[] constants;

	static {
		constants = new String[] {
				decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("") };

		// On Windows the install root comes from an environment variable, and elsewhere from a
		// fixed value. The data directory and the registry file path are both built under it, so
		// every later path depends on this choice.
		if (Install.isWindows()) {
			installRoot = System.getenv(decode(""));
		} else {
			installRoot = decode("");
		}

		dataDir = new StringBuilder().append(installRoot).append(File.separator).append(decode("")).toString();
		registryFile = new StringBuilder().append(dataDir).append(File.separator).append(decode("")).toString();

		logBuffer = new StringBuffer();
	}

	// Decodes a string constant by XOR-ing each character with a five-value key;
	// strings of length 0 or 1 go through the loop once.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int i = 0;
		do {
			int key;
			switch (i % 5) {
			case 0:
				key = 26;
				break;
			case 1:
				key = 17;
				break;
			case 2:
				key = 48;
				break;
			case 3:
				key = 66;
				break;
			default:
				key = 126;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i = i + 1;
		} while (i < chars.length);
		return new String(chars).intern();
	}

	/**
	 * Adds the package as a link to the database entry for the given file,
	 * creating the entry if it does not exist yet, and saves the database when
	 * the link was added. Returns false only if the entry could not be found
	 * after adding it, otherwise true.
	 */
	public boolean addLink(InstallFile file, PackageInfo pkg) {
		// Reloads first so the link is added to the current file contents and not to a stale list.
		load();
		// copyEntry keeps only the file name of the path and sets a fixed tag, so the entry is
		// looked up and stored in that form; indexOf matches through InstallFile's equals.
		InstallFile entry = copyEntry(file);
		int index = records.indexOf(entry);

		if (index < 0) {
			records.add(entry);
			index = records.indexOf(entry);
		}

		if (index < 0) {

			return false;
		}
		InstallFile stored = records.get(index);
		// Writes the file only when addHandler returns true, so a call that adds nothing triggers
		// no save.
		if (stored.addHandler(pkg)) {
			saveWithLock();
		}

		return true;
	}

	/**
	 * Collects entries linked to pkg and, when auto is true, entries in auto mode too. It returns
	 * null, not an empty list, when nothing matches; with auto false, an entry that is not linked
	 * is skipped.
	 */
	public ArrayList<InstallFile> findByLink(PackageInfo pkg, boolean auto) {
		int flags = Flags.guard;
		load();
		ArrayList found = null;
		for (InstallFile entry : records) {
			l2: {
				l3: {
					try {
						// A linked entry skips the auto-mode test and goes straight to being
						// added.
						if (entry.getHandlers().contains(pkg)) {
							break l3;
						}
					} catch (NumberFormatException e) {
						throw e;
					}
					try {
						if (!auto || !entry.isAutoMode())
							break l2;
					} catch (NumberFormatException e) {
						throw e;
					}
				}

				if (null == found) {
					found = new ArrayList<InstallFile>();
				}

				found.add(entry);
			}
			if (flags != 0)
				break;
		}

		return found;
	}

	/**
	 * Finds the entries labelled fileName that are linked to the package or are
	 * in auto mode. Entries whose kind is unset must also have all their packages
	 * in pkgs. Returns null if no entry matches.
	 */
	public ArrayList<InstallFile> findMatching(PackageInfo pkg, String fileName, ArrayList<PackageInfo> pkgs) {
		int flags = Flags.guard;
		load();
		ArrayList matches = null;
		for (InstallFile entry : records) {
			l2: {
				if (entry.getHandlers().contains(pkg) || entry.isAutoMode()) {

					boolean allListed = pkgs.containsAll(entry.getHandlers());
					try {
						// Labels are compared without regard to case.
						if (!fileName.equalsIgnoreCase(entry.getLabel()))
							break l2;
					} catch (NumberFormatException e) {
						throw e;
					}
					try {
						// An entry whose kind is set passes even when some of its packages are not
						// in pkgs.
						if (!allListed && entry.isKindUnset())
							break l2;
					} catch (NumberFormatException e) {
						throw e;
					}

					if (null == matches) {
						matches = new ArrayList<InstallFile>();
					}

					matches.add(entry);
				}
			}
			if (flags != 0)
				break;
		}

		return matches;
	}

	/**
	 * This method searches the database for the information about the file given by
	 * the parameter. If this information exists, it is returned, otherwise the
	 * method returns null.
	 */
	public InstallFile find(InstallFile file) {
		load();
		// Matches through InstallFile's equals, and returns the stored object itself, which a
		// later load can clear.
		int i = records.indexOf(file);
		try {
			if (i >= 0) {
				return records.get(i);
			}
		} catch (NumberFormatException exc) {
			throw exc;
		}

		return null;
	}

	/**
	 * Updates an existing entry in the registry.
	 */
	public boolean updateEntry(InstallFile file) {
		load();
		int i = records.indexOf(file);
		try {
			if (i < 0) {
				return false;
			}
		} catch (NumberFormatException exc) {
			throw exc;
		}

		// Copies the descriptive fields onto the stored entry, leaving its sort key, tag, release
		// and handler links as stored. The method returns true once the entry is found, whatever
		// saveWithLock reports.
		InstallFile entry = records.get(i);
		entry.setLabel(file.getLabel());
		entry.setPlatform(file.getPlatform());
		entry.setEdition(file.getEdition());
		entry.setKind(file.getKind());
		entry.setOwner(file.getOwner());
		entry.setCategory(file.getCategory());
		entry.setChecksum(file.getChecksum());
		entry.setStamp(file.getStamp());
		entry.setSize(file.getSize());
		entry.setPath(file.getPath());

		saveWithLock();

		return true;
	}

	/**
	 * Returns true in every case. An unknown file, or a package not linked to it, leaves the
	 * registry unchanged and unsaved.
	 */
	public boolean removeLink(InstallFile file, PackageInfo pkg) {
		load();
		int i = records.indexOf(file);
		if (i >= 0) {
			InstallFile entry = records.get(i);
			int handlerIndex = entry.getHandlers().indexOf(pkg);
			if (handlerIndex < 0) {
				return true;
			}
			entry.getHandlers().remove(handlerIndex);
			// When the last link goes, the entry is dropped and its copy under dataDir/sortKey is
			// deleted, followed by the sort-key directory if that leaves it empty. Deletion errors
			// are printed and the save still happens.
			if (entry.getHandlers().isEmpty()) {
				records.remove(i);

				try {
					Files.deleteIfExists(Paths.get(dataDir, entry.getSortKey(), entry.getFilePath()));
					File grp = new File(dataDir, entry.getSortKey());
					if (grp.isDirectory()) {
						if (grp.list().length <= 0)
							grp.delete();
					}
				} catch (IOException exc) {
					exc.printStackTrace();
				}
			}
			saveWithLock();
		}

		return true;
	}

	/**
	 * A missing registry file counts as an empty registry, because readXml has already cleared
	 * records before it opens the file. A parse or read error is printed and leaves only the
	 * entries read before the failure.
	 */
	private boolean load() {
		try {
			readXml();

			return true;
		} catch (FileNotFoundException exception) {
			return false;
		} catch (XMLStreamException | IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	private boolean saveWithLock() {
		try {
			try {
				// Creates the lock file and its parent directories when absent, opening the
				// directory to all users on non-Windows systems. If this fails, a message is shown
				// and nothing is written.
				File lockFile = new File(dataDir, Install.getLockFileName());
				try {
					if (!lockFile.exists()) {
						lockFile.getParentFile().mkdirs();
						setPermissions(lockFile.getParentFile(), true);

						lockFile.createNewFile();
						// deleteOnExit removes the file if the process ends before the finally
						// block runs.
						lockFile.deleteOnExit();
					}
				} catch (Exception exc) {
					throw exc;
				}
			} catch (Exception exc) {
				Install.showMessage(6, constants[7], new StringBuffer(Messages.get(constants[8])),
						new StringBuffer(Messages.get(constants[9]) + dataDir), 10);
				return false;
			}

			ExtensionFilter filter = new ExtensionFilter(this);
			File dir = new File(dataDir);

			// wait until no file in the data directory matches the filter
			int i = 0;
			// Polls every 2 seconds while dataDir holds a file accepted by ExtensionFilter. The
			// counter passes 10 after the eleventh sleep, about 22 seconds, and then the method
			// returns false without writing.
			while (dir.getAbsoluteFile().listFiles(filter) != null
					&& dir.getAbsoluteFile().listFiles(filter).length > 0) {
				Thread.sleep(2000);
				if (++i > 10) {
					return false;
				}
			}

			writeXml();
			// Makes the registry file readable and writable by all users on non-Windows systems.
			setPermissions(Paths.get(registryFile).toFile(), false);

			return true;
		} catch (XMLStreamException | IOException | InterruptedException exc) {
			exc.printStackTrace();
			return false;
		} finally {
			// Runs on all exits, including the early returns above, so the lock file is removed
			// even when nothing was written.
			File lockFile = new File(dataDir, Install.getLockFileName());
			try {
				if (lockFile.exists()) {
					lockFile.delete();
				}
			} catch (Exception exc) {
				throw exc;
			}
		}
	}

	/**
	 * Builds a fresh entry keyed by the file's name alone, with directories dropped and a fixed
	 * tag. Handler links are not copied; copyEntries adds them separately.
	 */
	private InstallFile copyEntry(InstallFile file) {
		String name = new File(file.getFilePath()).getName();
		InstallFile entry = new InstallFile(context, new CaseAwareName(context, name));
		entry.setLabel(file.getLabel());
		entry.setPlatform(file.getPlatform());
		entry.setEdition(file.getEdition());
		entry.setKind(file.getKind());
		entry.setOwner(file.getOwner());
		entry.setCategory(file.getCategory());
		entry.setChecksum(file.getChecksum());
		entry.setSize(file.getSize());
		entry.setStamp(file.getStamp());
		entry.setSortKey(file.getSortKey());
		entry.setPath(file.getPath());
		entry.setTag(constants[80]);
		entry.setRelease(file.getRelease());

		return entry;
	}

	/**
	 * Empties the handler list of the entries before emptying the list itself, so entry objects
	 * still held elsewhere lose their links too.
	 */
	private void clearLinks(ArrayList<InstallFile> files) {
		int flags = Flags.guard;
		if (!files.isEmpty()) {
			for (InstallFile entry : files) {
				entry.getHandlers().clear();
				if (flags != 0)
					break;
			}

			files.clear();
		}
	}

	/**
	 * Parses with DTD support and external entities switched off. A record element starts a new
	 * entry from its attributes, and a handler element adds a PackageInfo to the most recently
	 * started entry, so handlers must come after their record in the file.
	 */
	private void readXml() throws XMLStreamException, IOException {
		int flags = Flags.guard;
		clearLinks(records);
		try (FileInputStream stream = new FileInputStream(registryFile)) {
			XMLInputFactory cfgFactory = XMLInputFactory.newInstance();
			cfgFactory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
			cfgFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
			XMLStreamReader reader = cfgFactory.createXMLStreamReader(stream);
			InstallFile entry = null;
			while (reader.hasNext()) {
				reader.next();
				if (!reader.isStartElement()) {
					continue;
				}
				if (constants[67].equalsIgnoreCase(reader.getLocalName())) {
					CaseAwareName fileName = new CaseAwareName(context,
							reader.getAttributeValue(null, constants[71]));
					entry = new InstallFile(context, fileName);
					entry.setLabel(reader.getAttributeValue(null, constants[64]));
					entry.setPlatform(reader.getAttributeValue(null, constants[60]));
					entry.setEdition(reader.getAttributeValue(null, constants[65]));
					entry.setKind(reader.getAttributeValue(null, constants[68]));
					entry.setOwner(reader.getAttributeValue(null, constants[58]));
					entry.setCategory(reader.getAttributeValue(null, constants[75]));
					entry.setChecksum(reader.getAttributeValue(null, constants[73]));
					entry.setStamp(reader.getAttributeValue(null, constants[55]));
					entry.setSize(reader.getAttributeValue(null, constants[66]));
					entry.setSortKey(reader.getAttributeValue(null, constants[56]));
					entry.setPath(reader.getAttributeValue(null, constants[74]));
					// The tag is not read from the file: loaded entries get a fixed value instead.
					entry.setTag(constants[72]);
					entry.setRelease(reader.getAttributeValue("", constants[69]));
					records.add(entry);
					if (flags == 0)
						continue;
				}
				if (!constants[70].equalsIgnoreCase(reader.getLocalName())) {
					continue;
				}
				PackageInfo pkg = new PackageInfo(reader.getAttributeValue(null, constants[62]),
						reader.getAttributeValue(null, constants[57]),
						reader.getAttributeValue(null, constants[63]),
						reader.getAttributeValue(null, constants[59]),
						reader.getAttributeValue(null, constants[61]));
				entry.addHandler(pkg);
				if (flags != 0)
					break;
			}
			reader.close();
			stream.close();
		}

	}

	/**
	 * Opening the stream truncates the registry before the exclusive channel lock is taken. The
	 * lock is held for the whole rewrite and is released before the stream closes, even when
	 * writing fails.
	 */
	private void writeXml() throws XMLStreamException, IOException {
		int flags = Flags.guard;
		FileLock lock = null;
		FileOutputStream stream = null;
		try {
			stream = new FileOutputStream(registryFile);

			lock = stream.getChannel().lock();

			XMLOutputFactory outputFactory = XMLOutputFactory.newInstance();
			XMLStreamWriter writer = outputFactory.createXMLStreamWriter(stream);

			writer.writeStartDocument();
			writer.writeCharacters("\n");
			writer.writeStartElement(constants[43]);
			for (InstallFile entry : records) {
				writer.writeCharacters(constants[34]);
				try {
					writer.writeStartElement(constants[41]);
					// Null fields are written as empty strings; platform and file path are passed
					// on without that substitution.
					writer.writeAttribute(constants[47], entry.getLabel() == null ? "" : entry.getLabel());
					writer.writeAttribute(constants[35], entry.getPlatform());
					writer.writeAttribute(constants[49], entry.getEdition() == null ? "" : entry.getEdition());
					writer.writeAttribute(constants[54], entry.getKind() == null ? "" : entry.getKind());
					writer.writeAttribute(constants[31], entry.getRelease() == null ? "" : entry.getRelease());
					writer.writeAttribute(constants[37], entry.getOwner() == null ? "" : entry.getOwner());
					writer.writeAttribute(constants[42], entry.getCategory() == null ? "" : entry.getCategory());
					writer.writeAttribute(constants[50], entry.getChecksum() == null ? "" : entry.getChecksum());
					writer.writeAttribute(constants[39], entry.getStamp() == null ? "" : entry.getStamp());
					writer.writeAttribute(constants[36], entry.getFilePath());
					writer.writeAttribute(constants[52], entry.getSize() == null ? "" : entry.getSize());
					writer.writeAttribute(constants[40], entry.getSortKey() == null ? "" : entry.getSortKey());
					writer.writeAttribute(constants[48], entry.getPath() == null ? "" : entry.getPath());
				} catch (XMLStreamException exception) {
					throw exception;
				}
				// Each linked package becomes an empty child element that carries its five values,
				// the same ones readXml reads back.
				for (PackageInfo pkg : entry.getHandlers()) {
					writer.writeCharacters(constants[44]);
					writer.writeEmptyElement(constants[38]);
					writer.writeAttribute(constants[45], pkg.getName());
					writer.writeAttribute(constants[32], pkg.getTitle());
					writer.writeAttribute(constants[53], pkg.getVco());
					writer.writeAttribute(constants[33], pkg.getDir());
					writer.writeAttribute(constants[46], pkg.getVersion());

					if (flags != 0)
						break;
				}
				writer.writeCharacters(constants[51]);
				writer.writeEndElement();

				if (flags != 0)
					break;
			}

			writer.writeCharacters("\n");
			writer.writeEndElement();
			writer.writeCharacters("\n");

			writer.close();

		} finally {
			if (null != lock) {
				lock.release();
			}
			if (null != stream) {
				stream.close();
			}
		}

	}

	public static String getDataDir() {
		return dataDir;
	}

	/**
	 * The integer value of the entry's path decides whether the file is copied. A value that does
	 * not parse counts as 0, so an installed "3" against a new "x" compares 3 with 0 and nothing
	 * is copied.
	 */
	public static void installFile(String file, Path src, ScriptListItem scriptListItem, InstallFile regentry) {
		int flags = Flags.guard;
		try {

			String name = new File(file).getName();
			InstallRegistry registry = new InstallRegistry();

			InstallFile existing = registry.find(regentry);

			if (null != existing) {

				int installedNumber = 0;
				int newNumber = 0;
				try {
					installedNumber = Integer.parseInt(existing.getPath());
				} catch (NumberFormatException e) {
				}
				try {
					newNumber = Integer.parseInt(regentry.getPath());
				} catch (NumberFormatException e) {
				}

				try {
					// Equal numbers with different checksums prompt the user, and the message
					// depends on which stamp is newer. Answer 13 raises the new number by one, so
					// 3 against 3 becomes 3 against 4, which forces the copy below.
					if (installedNumber == newNumber && !existing.getChecksum().equals(regentry.getChecksum())) {

						int answer;
						if (existing.getStampNumber() < regentry.getStampNumber()) {
							answer = Install.showMessage(3, constants[30],
									new StringBuffer(Messages.get(constants[20])),
									new StringBuffer(Messages.get(constants[14])),
									new MessageTextArea(name + constants[21] + Messages.get(constants[22])), -1);
						} else {

							answer = Install.showMessage(3, constants[23],
									new StringBuffer(Messages.get(constants[16])),
									new StringBuffer(Messages.get(constants[11])),
									new MessageTextArea(name + constants[17] + Messages.get(constants[19])), -1);
						}

						if (answer == 13) {
							newNumber++;
						}
					}
				} catch (NumberFormatException e) {
					throw e;
				}

				try {
					// The copy and updateEntry run only for a higher number; the package links
					// further down are added either way.
					if (newNumber > installedNumber) {

						Files.createDirectories(Paths.get(installRoot, constants[12], regentry.getSortKey()));
						setPermissions(Paths.get(installRoot, constants[10], regentry.getSortKey()).toFile(), true);
						Files.copy(src,
								Paths.get(installRoot, constants[15], regentry.getSortKey(), name),
								StandardCopyOption.REPLACE_EXISTING);
						setPermissions(Paths.get(installRoot, constants[18], regentry.getSortKey(), name).toFile(),
								true);

						registry.updateEntry(regentry);
					}
				} catch (NumberFormatException e) {
					throw e;
				}

			} else {

				// A file the registry does not know is always copied. Its registry entry comes
				// into being only if a config below makes addLink create it.
				Files.createDirectories(Paths.get(installRoot, constants[24], regentry.getSortKey()));
				setPermissions(Paths.get(installRoot, constants[25], regentry.getSortKey()).toFile(), true);
				Files.copy(src,
						Paths.get(installRoot, constants[26], regentry.getSortKey(), name),
						StandardCopyOption.REPLACE_EXISTING);
				setPermissions(Paths.get(installRoot, constants[28], regentry.getSortKey(), name).toFile(), true);
			}

			// Configs of the product that contain this script item link the file to a PackageInfo
			// built from the install dir, product title, item key, config dir and config version.
			for (Object item : scriptListItem.getOwner().getProduct().getConfigs(true)) {
				EngineConfig config = (EngineConfig) item;
				if (config.getAllItems().contains(scriptListItem)) {
					registry.addLink(regentry, new PackageInfo(InstallSession.getInstallDir(),
							scriptListItem.getOwner().getProduct().getTitle(), scriptListItem.getInfoKey(),
							config.getDir(), config.getInfo().getVersion()));
				}
				if (flags != 0)
					break;
			}
		} catch (AccessDeniedException exception) {
			Install.showMessage(6, constants[29], new StringBuffer(Messages.get(constants[13])),
					new StringBuffer(Messages.get(constants[27]) + dataDir), 10);
		} catch (NumberFormatException | IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Checks the files linked to the package (or in auto mode) and returns the
	 * problems found.
	 */
	public ArrayList findLinked(PackageInfo pkg) {
		// findByLink may return null, which collectProblems treats as having no files.
		return collectProblems(findByLink(pkg, true), false);
	}

	/**
	 * Checks the whole registry, including whether linked package paths exist.
	 */
	public ArrayList findProblems() {
		load();

		return collectProblems(records, true);
	}

	/**
	 * Returns messages for installed files that are missing or have a different
	 * checksum and, if checklinks is set, for linked packages that are missing.
	 */
	private ArrayList collectProblems(ArrayList<InstallFile> files, boolean checklinks) {
		int flags = Flags.guard;

		ArrayList problems = new ArrayList();
		if (null != files) {

			for (InstallFile entry : files) {
				try {
					// Entries with an empty label are skipped entirely.
					if ("".equals(entry.getLabel())) {
						continue;
					}
				} catch (SecurityException e) {
					throw e;
				}

				l2: {
					// Only entries with a group set are checked on disk. While Flags.guard is
					// zero, a missing file or a checksum mismatch adds a message and moves to the
					// next entry, skipping the link check. A matching checksum or a read error
					// falls through to the link check.
					if (!entry.isGroupUnset()) {
						File installed = Paths
								.get(installRoot, constants[79], entry.getSortKey(), entry.getFilePath()).toFile();

						try {
							if (!installed.exists()) {
								problems.add(Messages.get(constants[76]) + installed.getPath());
								if (flags == 0)
									continue;
							}
						} catch (SecurityException e) {
							throw e;
						}

						try {
							// The stored checksum is parsed as a long and compared with the value
							// computed from the file now on disk.
							if (Checksum.calculate(installed) == Long.parseLong(entry.getChecksum())) {
								break l2;
							}
							problems.add(Messages.get(constants[78]) + installed.getPath());
						} catch (SecurityException e) {
							e.printStackTrace();
							break l2;
						} catch (IOException e) {
							e.printStackTrace();
							break l2;
						}
						if (flags == 0)
							continue;
					}
				}

				if (checklinks) {
					for (PackageInfo pkg : entry.getHandlers()) {
						// The package's getName value is treated as a file path.
						File linked = new File(pkg.getName());
						try {
							if (!linked.exists()) {
								problems.add(Messages.get(constants[77]) + linked.getPath());
							}
						} catch (SecurityException e) {
							throw e;
						}
						if (flags != 0)
							break;
					}
				}
				if (flags != 0)
					break;
			}

		}

		return problems;
	}

	/**
	 * Does nothing and returns true on Windows. Elsewhere it grants read and write to all users,
	 * plus execute for directories; the && chain stops at the first call that fails, and the
	 * method then returns false.
	 */
	private static boolean setPermissions(File file, boolean isDir) {
		boolean result = true;
		if (Install.isWindows()) {
			return result;
		}

		result = result && file.setWritable(true, false);
		result = result && file.setReadable(true, false);

		if (!isDir) {
			return result;
		}

		return result && file.setExecutable(true, false);
	}

	/**
	 * Drops links whose package path no longer exists and returns how many were dropped. It
	 * iterates copies because removeLink reloads, which clears the handler lists of the entries in
	 * records; the copies are cleared at the end.
	 */
	public int removeMissing() {
		int flags = Flags.guard;
		int removed = 0;
		load();

		ArrayList<InstallFile> copies = copyEntries(records);
		for (InstallFile entry : copies) {
			try {
				if ("".equals(entry.getLabel())) {
					continue;
				}
			} catch (NumberFormatException e) {
				throw e;
			}

			for (PackageInfo pkg : entry.getHandlers()) {
				File linked = new File(pkg.getName());
				try {
					if (!linked.exists()) {
						// Each removal reloads the registry and, when a link is removed, saves it,
						// so n missing links mean n rewrites.
						removeLink(entry, pkg);
						removed++;
					}
				} catch (NumberFormatException e) {
					throw e;
				}

				if (flags != 0)
					break;
			}
			if (flags != 0)
				break;
		}

		clearLinks(copies);

		return removed;
	}

	/**
	 * Each copy receives the handler packages of its original, so it keeps its links after load
	 * clears the originals.
	 */
	private ArrayList<InstallFile> copyEntries(ArrayList<InstallFile> list) {
		int flags = Flags.guard;
		ArrayList copies = new ArrayList();
		for (InstallFile entry : list) {
			InstallFile copy = copyEntry(entry);
			copy.getHandlers().addAll(entry.getHandlers());
			copies.add(copy);
			if (flags != 0)
				break;
		}

		return copies;
	}

	/**
	 * Prints each problem returned by findProblems, then exits with status 0.
	 */
	public static void main(String[] args) {
		int flags = Flags.guard;
		InstallRegistry registry = new InstallRegistry();
		for (String problem : (ArrayList<String>) registry.findProblems()) {
			System.out.println(problem);
			if (flags != 0)
				break;
		}
		System.exit(0);

		FileType type = new FileType(0, null, null, null);
		InstallFile entry = new InstallFile(type, new CaseAwareName(type, constants[1]));
		entry.setTag(constants[5]);
		entry.setSortKey(constants[2]);
		entry.setPath("");
		entry.setLabel(constants[0]);
		registry.removeLink(entry, new PackageInfo(constants[3], constants[4], "", "", constants[6]));
	}

}
