/*
 * Finds a license server installation by running external tools and parsing their output into
 * instance fields, then uses those fields to query, start, configure and report on the server.
 * parseLicenseOutput, reached through runLicenseTool, fills licensePath, filePath, installDir,
 * licenseFile and serverName. refreshLicense then adds hostName and version. Most later methods
 * build their commands from these fields, so discovery has to run first. runFullSetup and
 * installLicense are the two top-level flows: they start or query the server, retry in
 * waitForLicenseServer until the merged license file applies, and report progress through
 * CPMessageBroker.
 */
package com.raltetor;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.MessageTextArea;
import com.raltetor.install.controlpanel.StringDecoder;
import com.raltetor.install.controlpanel.engine.AppSettings;
import com.raltetor.install.controlpanel.engine.NativeUtils;
import com.raltetor.install.controlpanel.gui.LCWAddFileCA;
import com.raltetor.install.controlpanel.messaging.CPLogHistoryMsg;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.LCWSetupServerResultsMsg;
import com.raltetor.install.controlpanel.messaging.LCWUpdateLicenseServerInfoMsg;
import com.raltetor.install.controlpanel.messaging.LIWInstallLicensingResultsMsg;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.nio.channels.FileLock;
import java.text.MessageFormat;
import java.util.regex.Pattern;

/**
 * LicenseServer Helper class
 */
public class LicenseServerSetup {

	/**
	 * Encoded strings, decoded once when the class is loaded.
	 */
	private static final String[] strings = decodeAll(new String[] {
			"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
			"", "", "" });

	// Booleans and member fields.
	boolean enabled = true;
	/**
	 * Path of the tool file found by parseLicenseOutput; queryHostName runs it directly and
	 * refreshLicense runs only when this is set.
	 */
	String filePath = null;
	/**
	 * Parent directory of filePath, kept with a trailing separator; tool, report and merge-file
	 * paths are resolved against it.
	 */
	String installDir = null;
	String hostName = null;
	String version = null;
	String licenseFile = null;
	/**
	 * Number of report lines that matched, as text, set by writeLicenseReport.
	 */
	String matchCount = null;
	String serverName = null;
	/**
	 * Safe to read here because the static strings table is fully initialized before any instance
	 * field initializer runs.
	 */
	String defaultName = strings[249];
	/**
	 * Set true by runLicenseStatus on a zero exit code and cleared by queryLicenseStatus on a zero
	 * exit code.
	 */
	boolean licenseFound = false;
	/**
	 * Cached by getFullSerial and overwritten by setSerial.
	 */
	String fullSerial = null;
	String licensePath = null;
	String serial = null;
	String serialPrefix = null;
	/**
	 * Serial text as read from the license entry; hasRawSerial tests it to decide whether status
	 * commands wait before reading output.
	 */
	String rawSerial = null;
	/**
	 * Ends the retry loop in waitForLicenseServer; set by cancelWait or by a successful
	 * deleteLicenseFile inside that loop.
	 */
	private boolean waitCancelled = false;

	// Class for storing license information.
	LicenseRecord licenseInfo = null;

	// Shared string constants.
	public static final String SETUP_DIR = decode("");
	public static final String LOG_FILE = decode("");
	public static final String MARKER = decode("");
	public static final String ROOT = decode("");
	public static final String VERSION_FILE = decode("");
	public static final String INSTALL_TAG = decode("");
	public static final String CONFIG_NAME = decode("");
	public static final String ENCODING = decode("");

	/**
	 * Keeps positions unchanged, so result index i is the decoded form of input index i; every
	 * strings[n] lookup relies on this order.
	 */
	private static String[] decodeAll(String[] encoded) {
		String[] decoded = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++)
			decoded[i] = decode(encoded[i]);
		return decoded;
	}

	// Each character is XORed with a key that cycles every five characters.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			// The key depends only on the character's position modulo 5; for example, position 7
			// gives 7 % 5 = 2, so that character uses key 78.
			switch (i % 5) {
			case 0:
				key = 12;
				break;
			case 1:
				key = 31;
				break;
			case 2:
				key = 78;
				break;
			case 3:
				key = 92;
				break;
			default:
				key = 39;
				break;
			}
			// XOR with the same key is its own inverse, so running decode twice restores the
			// input; the keys are below 128, so the upper bits of each char are unchanged.
			chars[i] = (char) (chars[i] ^ key);
		}
		// Interning returns one shared instance for equal decoded text.
		return new String(chars).intern();
	}

	/**
	 * Helper class to run the license tool.
	 * 
	 * @param enable
	 */
	public LicenseServerSetup(boolean enable) {
		// Only false changes anything; true leaves the field at its default of true.
		if (!enable)
			enabled = false;
	}

	public void runLicenseTool() {
		// Uses the 32-bit tool path by default and replaces it when the installer is 64-bit.
		String licenseTool = strings[143] + File.separator + strings[144];
		if (Install.is64BitInstall) {
			licenseTool = strings[145] + File.separator + strings[146];
		}
		// The current serverName, possibly set by an earlier parse, is appended to the tool path
		// to form one command line.
		parseLicenseOutput(licenseTool + "" + serverName);
	}

	/**
	 * @param commandLine
	 */
	public void parseLicenseOutput(String commandLine) {
		// The whole command line is passed as the third element, so Runtime.exec(String[]) hands
		// it to the first program as one argument and does not split it on spaces.
		String[] commands = { strings[1], strings[3], commandLine };
		Runtime r = Runtime.getRuntime();
		Process p = null;
		BufferedReader stdInput = null;
		String s = null;
		try {
			// Read in the output of the command.
			p = r.exec(commands);
			stdInput = new BufferedReader(new InputStreamReader(p.getInputStream()));

			if (stdInput != null) {
				int i = 0;
				// Each output line is split by this pattern, and a value is taken two tokens after
				// its key. For example, for tokens [key, sep, value], i = 0 matches and words[2]
				// is stored.
				Pattern pattern = Pattern.compile(strings[6]);
				while ((s = stdInput.readLine()) != null) {
					String[] words = pattern.split(s);
					for (i = 0; i < words.length; i++) {
						if (words[i].length() > 0) {
							// Look for basic information.
							if (words.length > 1 && (i + 2) < words.length) {
								// compareToIgnoreCase returning 0 means the token equals the key,
								// ignoring case.
								if (words[i].compareToIgnoreCase(strings[0]) == 0) {
									// Store the license location.
									if (loadServerInfo(words[i + 2])) {
										licensePath = words[i + 2];
									}
								} else if (words[i].compareToIgnoreCase(strings[4]) == 0) {
									// Dealing with a file on disk.
									File f = new File(words[i + 2]);
									// A path that does not exist ends processing of this line's
									// remaining tokens only; the next output line is still read.
									if (f.exists()) {
										filePath = f.getPath();
										// Since we have the filePath, we can find
										// the parent Directory as well.
										installDir = new File(filePath).getParent();
										if (null != installDir) {
											if (!installDir.endsWith(File.separatorChar + "")) {
												installDir = installDir + File.separatorChar;
											}
										}
									} else {
										// Skip the rest of this line.
										break;
									}
								} else if (words[i].compareToIgnoreCase(strings[7]) == 0) {
									// Store the file location (license file).
									licenseFile = words[i + 2];
								} else if (words[i].compareToIgnoreCase(strings[2]) == 0) {
									// Store the server name.
									serverName = words[i + 2];
								}
							}
						}
					}
				}
				// The output is read to the end before waitFor, so the child is not left blocked
				// on a full output pipe.
				stdInput.close();
				p.waitFor();
			}
			// Nothing was found: remove the licensing install.
			if (filePath == null) {
				// Uninstalling needs two things: no tool file was found, and the command line ends
				// with one particular suffix.
				if (commandLine.endsWith(strings[5])) {
					uninstallLicensing();
				}
			}
			// refreshLicense builds a File from filePath, and new File(null) throws
			// NullPointerException, so it runs only after a tool file was found.
			if (filePath != null)
				refreshLicense();
		} catch (Exception e) {
			// Any failure, including exec itself, is printed, and the uninstall and refresh steps
			// are skipped.
			e.printStackTrace();
		}
	}

	/**
	 * @param file
	 * @return true if a serial was read from the file
	 */
	private boolean loadServerInfo(String file) {
		// Reads the file line by line. One prefix starts a new LicenseEntry; a later line with
		// either of two other prefixes commits that entry's serial if it contains a marker, and
		// otherwise flags a parse error.
		File licenseFile = new File(file);
		boolean fileParseError = false;
		boolean result = false;
		if (licenseFile.exists() && licenseFile.isFile()) {
			BufferedReader reader = null;
			try {
				reader = new BufferedReader(new FileReader(licenseFile.getAbsolutePath()));
				String line = null;
				LicenseEntry license = null;

				if (reader != null) {
					while ((line = reader.readLine()) != null) {
						if (line.startsWith(strings[278])) {
							// Only the most recent entry is kept, so a committing line takes the
							// serial of the nearest entry above it, and the last commit wins.
							license = new LicenseEntry(line);
						} else if (line.startsWith(strings[276]) || line.startsWith(strings[277])) {
							if (line.contains(strings[279])) {
								if (license != null) {
									serial = license.getSerial();
									rawSerial = license.getRawSerial();
									serialPrefix = license.getSerialPrefix();
									result = true;
								}
							} else {
								fileParseError = true;
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (null != reader) {
					try {
						reader.close();
					} catch (Exception e) {
						// squash
					}
				}
			}
		}

		// A single unmarked line anywhere clears all three serial fields and forces false, even
		// after earlier successful commits; a missing file leaves earlier values as they were.
		if (fileParseError) {
			serial = null;
			rawSerial = null;
			serialPrefix = null;
			result = false;
		}
		return result;
	}

	/**
	 * @param command
	 * @return the collected output of the command
	 */
	private String runCommandOutput(String command) {
		BufferedReader stdInput = null;
		// Output lines are joined with nothing between them, so lines "a" and "b" give "ab"; the
		// result is empty if exec fails.
		String output = "";
		// The prefix and command form one string, which Runtime.exec(String) splits into arguments
		// at whitespace.
		String toRun = strings[263] + command + "";
		Runtime r = Runtime.getRuntime();
		Process p = null;
		try {
			// Read in the output of the command.
			p = r.exec(toRun);
			stdInput = new BufferedReader(new InputStreamReader(p.getInputStream()));

			String s = null;
			// Build the output
			while (null != stdInput && (s = stdInput.readLine()) != null) {
				output += s;
			}

			// Closing a BufferedReader that is already closed has no effect, so the second close
			// in finally is harmless on the normal path.
			if (null != stdInput)
				stdInput.close();
			p.waitFor();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != stdInput) {
				try {
					stdInput.close();
				} catch (Exception e) {
					// squash
				}
			}
		}
		return output;
	}

	/**
	 * Runs the license utility on the current license path and writes the result
	 * next to the install directory.
	 * 
	 * @param modify
	 *            merge into the existing license instead of creating a new one.
	 */
	public void prepareLicenseFile(boolean modify) {
		try {
			// Every step below runs only on Windows; other platforms return without producing a
			// file.
			if (!Install.isWindows()) {
				return;
			}
			// Locate the license utility.
			File filterLicense = new File(
					Install.getInstallLocation().getPath() + File.separator + (Install.isWindows() ? strings[100] : strings[103]));
			if (!filterLicense.exists())
				filterLicense = new File(
						Install.defaultDir + File.separator + (Install.isWindows() ? strings[119] : strings[102]));

			// The output file is named under installDir; without installDir the name is placed
			// directly after a separator.
			String licensePathRemember = getInstallDir();
			if (null != licensePathRemember)
				licensePathRemember += File.separator + strings[105];
			else
				licensePathRemember = File.separator + strings[120];

			// See if utility to manipulate licenses is available.
			if (filterLicense.exists()) {
				String command = null;

				// If already installed, merge the found licenses.
				if (modify && null != licensePath) {
					command = strings[113] + filterLicense.getAbsolutePath()
							+ strings[109] + licensePath + strings[111] + licensePathRemember;
				} else if (null != licensePath) {
					command = strings[99] + filterLicense.getAbsolutePath()
							+ strings[108] + licensePath + strings[104] + licensePathRemember;
				} else {
					return;
				}
				Runtime r = Runtime.getRuntime();
				Process p;

				p = r.exec(command);
				// waitFor must finish before exitValue, which throws IllegalThreadStateException
				// while the process is still running.
				p.waitFor();
				if (p.exitValue() != 0) {
					// Add a message about error
					CPMessageBroker.sendMessage(CPLogHistoryMsg.getInstance(128,
							strings[112], StringDecoder.decode(strings[106]) + filterLicense.getAbsolutePath()
									+ strings[101] + licensePath));
				}

				// remove merge file.
				File f = new File(licensePathRemember);
				if (f.exists())
					f.deleteOnExit();
			} else {
				// Report that the utility was not found.
				StringBuffer body = new StringBuffer(StringDecoder.decode(strings[117]));
				Install.showMessage(6, strings[110],
						body,
						new StringBuffer(StringDecoder.decode(strings[107]) + filterLicense + strings[114]),
						10);
			}
		} catch (Exception e) {
			// Any exception, including from exec or waitFor, is shown as an error dialog that
			// includes the exception text.
			Install.showErrorMessage(6, strings[118],
					new StringBuffer(StringDecoder.decode(strings[115])), new StringBuffer(
							StringDecoder.decode(strings[116])),
					new MessageTextArea(e.getMessage()), 10);
		}

	}

	/**
	 * Asks prepareLicenseFile to produce a merged file in installDir, applies the file it finds
	 * there through Install.applyLicenseFile, and schedules it for deletion at JVM exit. It
	 * returns false when no file is found.
	 */
	public boolean deleteLicenseFile() {
		boolean result = false;
		// With no installDir the path starts at a bare separator.
		String dir = "";
		if (null != getInstallDir())
			dir = getInstallDir();
		File license = new File(dir + File.separator + strings[264]);
		prepareLicenseFile(true);
		if (license.exists()) {
			result = Install.applyLicenseFile(license);
			license.deleteOnExit();
		}
		return result;
	}

	public String getLicenseFile() {
		return licenseFile;
	}

	public String getServerName() {
		return serverName;
	}

	public String getInstallPath() {
		return filePath;
	}

	public String getInstallDir() {
		return installDir;
	}

	public String getLicensePath() {
		return licensePath;
	}

	/**
	 * @param lPath
	 */
	public void setLicensePath(String lPath) {
		licensePath = lPath;
	}

	public LicenseRecord getLicenseInfo() {
		return licenseInfo;
	}

	/**
	 * @param li
	 */
	public void setLicenseInfo(LicenseRecord li) {
		licenseInfo = li;
	}

	public String getSerial() {
		return serial;
	}

	/**
	 * @return the prefix joined with the serial.
	 */
	public String getFullSerial() {
		// The cached value is rebuilt only when both parts are known; otherwise the last stored
		// value is returned, which may come from setSerial or be null.
		if (null != serialPrefix && null != serial) {
			fullSerial = serialPrefix + "" + serial;
		}

		return fullSerial;
	}

	/**
	 * @param newSerial
	 */
	public void setSerial(String newSerial) {
		// When the separator is present, serial keeps the text after its first occurrence while
		// fullSerial stores the whole argument; a null argument throws NullPointerException.
		if (newSerial.contains("") && newSerial.length() > newSerial.indexOf("")) {
			serial = newSerial.substring(newSerial.indexOf("") + 1);
		} else {
			serial = newSerial;
		}

		fullSerial = newSerial;
	}

	public String getHostName() {
		return hostName;
	}

	public String getVersion() {
		return version;
	}

	public String getMatchCount() {
		return matchCount;
	}

	public boolean isLicenseFound() {
		return licenseFound;
	}

	/**
	 * False when no raw serial was read; callers use the answer to add a four-second pause before
	 * reading command output.
	 */
	public boolean hasRawSerial() {
		boolean result = false;

		if (null != rawSerial) {
			result = rawSerial.contains("");
		}

		return result;
	}

	/**
	 * @param hostName the hostName to set
	 */
	public void setHostName(String hostName) {
		this.hostName = hostName;
	}

	/**
	 * @param p_version
	 */
	public void setVersion(String p_version) {
		version = p_version;
	}

	/**
	 * Run the license checking facilities to refresh the properties of this
	 * utility.
	 */
	public void refreshLicense() {
		// Runs hostName first, then version; both depend on filePath and installDir already being
		// set by parseLicenseOutput.
		queryHostName();
		readVersionFile();
	}

	public void queryHostName() {
		File f = new File(filePath);
		if (f.exists()) {
			// Prepare the command to run.
			String[] commands = { filePath, strings[250] };
			Runtime r = Runtime.getRuntime();
			Process p = null;
			BufferedReader stdInput = null;
			String s = null;
			try {
				// Read in the output of the command.
				p = r.exec(commands);
				stdInput = new BufferedReader(new InputStreamReader(p.getInputStream()));
				while (null != stdInput && (s = stdInput.readLine()) != null) {
					// parse data for a matching hostName.
					if (s.startsWith(strings[252])) {
						// Takes the text between the end of one marker and the first index of
						// another. If the second is absent, indexOf gives -1, substring throws,
						// and the catch below keeps any value from earlier lines.
						hostName = s.substring(strings[251].length(), s.indexOf(strings[253]));
					}
				}

				if (null != stdInput)
					stdInput.close();
				p.waitFor();
			} catch (Exception e) {
				// Failures are swallowed, so hostName stays at whatever value it had before.
				String message = e.getMessage();

			}
		}
	}

	public void readVersionFile() {
		// A relative name under installDir; nothing runs when that file is absent.
		File f = new File(installDir + File.separator + strings[246]);
		if (f.exists()) {
			// Prepare the command to run.
			String[] commands = { f.getAbsolutePath(), strings[247] };
			Runtime r = Runtime.getRuntime();
			Process p = null;
			BufferedReader stdInput = null;
			String s = null;
			try {
				// Read in the output of the command.
				p = r.exec(commands);
				stdInput = new BufferedReader(new InputStreamReader(p.getInputStream()));
				Pattern pattern = Pattern.compile(strings[245]);
				while (null != stdInput && (s = stdInput.readLine()) != null) {
					// parse data for the version.
					String[] words = pattern.split(s);
					for (int i = 0; i < words.length; i++) {
						if (words[i].length() > 0) {
							if (words.length > 1) {
								// contentEquals is an exact, case-sensitive match of the keyword
								// token.
								if (words[i].contentEquals(strings[248])) {
									if ((i + 1) < words.length) {
										// The next token minus its first character becomes the
										// version; for example, a token "x12.3" gives "12.3". A
										// one-character token is skipped, and the last match wins.
										if (words[i + 1].length() > 1) {
											version = words[i + 1].substring(1);
										}
									}
								}
							}
						}
					}
				}

				if (null != stdInput)
					stdInput.close();
				p.waitFor();
			} catch (Exception e) {
				String message = e.getMessage();
			}
		}
	}

	public void writeLicenseReport() {
		// The platform picks the tool name; the absolute path is used only if the tool exists
		// under installDir, otherwise the bare name is left for the OS to resolve.
		String reportCmd = Install.isWindows() ? strings[261] : strings[257];
		File f = new File(installDir + File.separator + reportCmd);
		if (f.exists()) {
			reportCmd = f.getAbsolutePath();
		}
		// Nothing is written without a license path, so matchCount keeps its earlier value.
		if (null == licensePath || licensePath.isEmpty())
			return;

		// The report is written in the tool's directory, which is installDir.
		File out = new File(f.getParent() + File.separator + strings[258]);
		// Prepare the command to run.
		String[] commands = { reportCmd, strings[254],
				strings[260], strings[259],
				licensePath };
		Runtime r = Runtime.getRuntime();
		Process p = null;
		BufferedReader stdInput = null;
		String s = null;
		try {

			if (!out.exists())
				out.createNewFile();
			// false truncates, so each run replaces the previous report.
			FileOutputStream fos = new FileOutputStream(out.getAbsolutePath(), false);
			// An exclusive lock on the report file is held while the tool's output is copied,
			// until release below.
			FileLock lock = fos.getChannel().lock();
			BufferedOutputStream bfos = new BufferedOutputStream(fos);

			// Read in the output of the command.
			p = r.exec(commands);
			stdInput = new BufferedReader(new InputStreamReader(p.getInputStream()));
			Integer count = 0;
			while (null != stdInput && (s = stdInput.readLine()) != null) {
				// Counts lines containing either marker; for example, three such lines give
				// matchCount "3". Every line is still copied with a separator appended.
				if (s.contains(strings[255]) || s.contains(strings[262]))
					count++;
				bfos.write((s + strings[256]).getBytes());
				// Flushing after each line keeps the file current while the tool is still
				// producing output.
				bfos.flush();
			}
			matchCount = count.toString();

			if (null != stdInput)
				stdInput.close();
			if (matchCount == null)
				matchCount = "";
			p.waitFor();
			// The lock is released before the stream is closed.
			lock.release();
			if (null != bfos)
				bfos.close();
		} catch (Exception e) {
			String message = e.getMessage();

		}
	}

	/**
	 * Three stages, each in its own try, so a failure in one does not stop the next. exec starts
	 * each command without waiting for it to finish.
	 */
	public void uninstallLicensing() {
		try {
			String[] deletePath = { strings[134], strings[126], strings[127] };
			Runtime.getRuntime().exec(deletePath);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			String[] strCmd = { strings[121], strings[137], strings[125] };
			Runtime.getRuntime().exec(strCmd);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Uninstall paths for the 32-bit and 64-bit layouts, each built from three path parts.
		String uninstallString32bit = strings[140] + File.separator + strings[129]
				+ File.separator
				+ strings[130];
		String uninstallString64bit = strings[135] + File.separator + strings[128]
				+ File.separator
				+ strings[132];

		if (uninstallString32bit != null) {
			try {
				String[] strCmd = { strings[141], strings[122],
						"" + uninstallString32bit + "",
						strings[138] };
				Runtime.getRuntime().exec(strCmd);

				// On a 64-bit OS a second command runs, chosen by whether this installer is
				// 64-bit.
				if (Install.is64BitOs()) {
					String[] strCmd_32bitAnd64bitOS = { strings[136], strings[123],
							"" + uninstallString32bit
									+ "",
							strings[139], strings[131] };
					String[] strCmd_64bitOSOnly = { strings[124], strings[142],
							"" + uninstallString64bit
									+ "",
							strings[133] };
					Runtime.getRuntime().exec((Install.is64BitInstall ? strCmd_64bitOSOnly : strCmd_32bitAnd64bitOS));
				}

				// Discovery fields are cleared only when every exec above succeeded, so a later
				// parseLicenseOutput starts fresh.
				licensePath = null;
				licenseFile = null;
				serverName = null;
				filePath = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Each round makes up to 8 attempts at deleteLicenseFile, 2.5 s apart, or about 20 s in all. A
	 * successful apply sets waitCancelled and ends the wait.
	 */
	private void waitForLicenseServer() {
		try {
			int responseChoice = 6;
			waitCancelled = false;
			// Repeat until the server is ready or the prompt is answered with 6.
			while (true) {
				for (int i = 0; 8 > i && !waitCancelled; i++) {

					// The OR keeps a cancel from cancelWait even if this attempt fails.
					waitCancelled = deleteLicenseFile() || waitCancelled;
					if (waitCancelled) {
						break;
					}

					// This is a bit of excessive messaging...
					if (i % 2 != 0)
						CPMessageBroker.sendMessage(new LCWSetupServerResultsMsg(
								strings[41], false));
					Thread.sleep(2500);
				}
				// After a round with no success, a prompt decides the next step: a returned value
				// of 6 ends the wait, and anything else starts another round.
				if (!waitCancelled)
					responseChoice = Install.showMessage(7,
							strings[38],
							new StringBuffer(StringDecoder.decode(strings[40])),
							new StringBuffer(StringDecoder.decode(strings[39])), 10);

				if (waitCancelled || responseChoice == 6) {
					return;
				}
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	public void cancelWait() {
		waitCancelled = true;
	}

	/**
	 * Runs the License Status Command.
	 * 
	 * @return Response from command.
	 */
	public String runLicenseStatus() {
		// Returns the tool's joined output, or an empty string if exec fails.
		String licenseStatus = "";
		// The tool name depends on the platform and resolves to an absolute path only when present
		// under installDir.
		String toolCmd = Install.isWindows() ? strings[97] : strings[90];
		File f = new File(installDir + File.separator + toolCmd);
		if (f.exists()) {
			toolCmd = f.getAbsolutePath();
		}
		String[] cmds = { toolCmd,
				strings[91], strings[86],
				strings[89], licensePath };
		Runtime r = Runtime.getRuntime();
		Process p = null;
		BufferedReader stdInput = null;
		String s = null;
		try {
			p = r.exec(cmds);
			// Messaging sits in its own try, so a broker failure does not stop reading the tool's
			// output.
			try {
				CPMessageBroker.sendMessage(
						new LIWInstallLicensingResultsMsg(strings[87]
								+ StringDecoder.decode(strings[88]) + toolCmd
								+ strings[93]
								+ licensePath
								+ strings[96], false));
				CPMessageBroker.sendMessage(new LCWSetupServerResultsMsg(
						strings[95] + StringDecoder.decode(strings[98])
								+ toolCmd
								+ strings[94]
								+ licensePath
								+ strings[92],
						false));
			} catch (Exception e) {
				// squash
			}
			// Waits four seconds before reading when a raw serial with the marker was loaded.
			if (hasRawSerial()) {
				Thread.sleep(4000);
			}

			// Read in the output of the command.
			stdInput = new BufferedReader(new InputStreamReader(p.getInputStream()));

			// Read response.
			while (null != stdInput && (s = stdInput.readLine()) != null) {
				licenseStatus += s;
			}

			if (null != stdInput)
				stdInput.close();
			p.waitFor();

			// Sets licenseFound on a zero exit code and never clears it here.
			if (p.exitValue() == 0) {
				licenseFound = true;
			}

		} catch (Exception e) {
			String message = e.getMessage();

		}
		return licenseStatus;
	}

	/**
	 * Runs the License Query Command.
	 * 
	 * @return Response from command.
	 */
	public String queryLicenseStatus() {
		String licenseStatus = "";
		String serialNumber = "";
		String toolCmd = strings[46];
		File f = new File(installDir + File.separator + toolCmd);
		// new File(null) throws NullPointerException outside the try, so licensePath must be set
		// before this call.
		File licenseSource = new File(licensePath);
		if (f.exists()) {
			toolCmd = f.getAbsolutePath();
		}
		String cmd;
		// Without a server name, the query names licensePath and licenseFile. With one, the
		// command is built from serverName after an optional start or restart.
		if (serverName == null)
			cmd = toolCmd + strings[48]
					+ licensePath + strings[57]
					+ licenseFile;
		else {
			// For one specific server name with an existing license file, a status command's
			// output decides between a full start and a restart.
			if (serverName.equals(strings[43]) && licenseSource != null && licenseSource.exists()) {
				if (runCommandOutput(strings[44]).contains(strings[55]))
					startLicenseServer();
				else
					restartServer();
			}
			cmd = strings[51] + serverName
					+ "";
		}

		Runtime r = Runtime.getRuntime();
		Process p = null;
		BufferedReader stdInput = null;
		String s = null;
		try {
			p = r.exec(cmd);
			try {
				CPMessageBroker.sendMessage(new LIWInstallLicensingResultsMsg(strings[47]
						+ StringDecoder.decode(strings[54]) + cmd + strings[45],
						false));
				CPMessageBroker.sendMessage(new LCWSetupServerResultsMsg(strings[53]
						+ StringDecoder.decode(strings[52]) + cmd + strings[42], false));
			} catch (Exception e) {
				// squash
			}
			if (hasRawSerial()) {
				Thread.sleep(4000);
			}
			stdInput = new BufferedReader(new InputStreamReader(p.getInputStream()));

			// Read response.
			while (null != stdInput && (s = stdInput.readLine()) != null) {
				licenseStatus += s;
			}

			if (null != stdInput)
				stdInput.close();
			p.waitFor();

			// A zero exit code clears licenseFound, which runLicenseStatus sets.
			if (p.exitValue() == 0) {
				licenseFound = false;
			}

			// Check status?
			if (licenseStatus.contains(strings[49])) {
				String installBinDir = Install.getBinDir(installDir);
				if (Install.fileExists(strings[50], (installBinDir
						+ File.separator)))
					licenseStatus = strings[56];
			}

		} catch (Exception e) {
			String message = e.getMessage();

		}
		return licenseStatus;
	}

	private void restartServer() {
		String licenseStatus = "";
		String serialNumber = "";
		// Restarts using the current serverName as part of one command string.
		String cmd = strings[282] + serverName
				+ "";

		Runtime r = Runtime.getRuntime();
		Process p = null;
		BufferedReader stdInput = null;
		String s = null;
		try {
			p = r.exec(cmd);

			// Sleeps two seconds before reading output, then waits for the process to exit; the
			// collected text is not returned.
			Thread.sleep(2000);

			stdInput = new BufferedReader(new InputStreamReader(p.getInputStream()));

			// Read response.
			while (null != stdInput && (s = stdInput.readLine()) != null) {
				licenseStatus += s;
			}

			if (null != stdInput)
				stdInput.close();
			p.waitFor();
		} catch (Exception e) {
			String message = e.getMessage();

		}
	}

	/**
	 * Returns the tool's joined output; installLicense looks for a marker in it to decide whether
	 * the server accepted the license.
	 */
	private String queryLicenseServer() {
		String licenseStatus = "";
		String toolCmd = Install.isWindows() ? strings[273] : strings[270];
		File f = new File(installDir + File.separator + toolCmd);
		if (f.exists()) {
			toolCmd = f.getAbsolutePath();
		}
		// Passes licensePath as its own argument, so a path containing spaces stays one argument.
		String[] cmds = { toolCmd, strings[274],
				strings[267], licensePath, strings[271],
				strings[275] };
		Runtime r = Runtime.getRuntime();
		Process p = null;
		BufferedReader stdInput = null;
		String s = null;
		try {
			p = r.exec(cmds);
			CPMessageBroker
					.sendMessage(new LCWSetupServerResultsMsg(
							strings[269]
									+ StringDecoder.decode(strings[268])
									+ toolCmd
									+ strings[272], false));
			stdInput = new BufferedReader(new InputStreamReader(p.getInputStream()));

			while (null != stdInput && (s = stdInput.readLine()) != null) {
				licenseStatus += s;
			}

			if (null != stdInput)
				stdInput.close();
			p.waitFor();
		} catch (Exception e) {
			String message = e.getMessage();

		}
		return licenseStatus;
	}

	/**
	 * Read in the license and return response.
	 * 
	 * @return the license file content, or a message naming the file.
	 */
	public String readLicenseFileContent() {
		// The default result is a message naming licenseFile; it is replaced only when the file
		// exists and has content.
		String license = "";
		license = StringDecoder.decode(strings[265])
				+ licenseFile;
		BufferedReader stdInput = null;

		// new File(null) throws NullPointerException, so callers check licenseFile first.
		File file = new File(licenseFile);

		if (file.exists()) {
			try {
				stdInput = new BufferedReader(new FileReader(file));
				String content = "";
				String line;
				while (null != stdInput && (line = stdInput.readLine()) != null) {
					// A separator is appended after every line, including the last.
					content += (line + strings[266]);
				}

				if (null != stdInput)
					stdInput.close();

				if (!content.isEmpty())
					license = content;
			} catch (Exception e) {
				String message = e.getMessage();

			}
		}
		return license;
	}

	private void configureEnvironment() {
		// A fixed file under the install location; its parent is the fallback when the environment
		// variable is unset or empty.
		File publicFile = new File(Install.getInstallLocation().getPath() + strings[219]
				+ strings[214]);
		String commonAppData = System.getenv(strings[147]);
		if (null == commonAppData || commonAppData.isEmpty())
			commonAppData = publicFile.getParent();

		// Server data path under the common application data directory.
		String excitoServerPath = commonAppData + File.separator + strings[228] + File.separator
				+ strings[197];
		String sharedAppCompXUCompath = strings[173] + File.separator + strings[199];
		String sharedAppCompBinPath = sharedAppCompXUCompath + File.separator + strings[205];
		String sharedAppCompXUCompath64 = strings[184] + File.separator + strings[180];

		String sharedAppCompFNXelpath = sharedAppCompXUCompath64 + File.separator + strings[193];

		// On a 64-bit OS, five commands run first, the set chosen by the installer's bitness. Any
		// failure returns before the main commands.
		if (Install.is64BitOs()) {

			String[] deletePath = { strings[156] + sharedAppCompXUCompath + strings[203]
					+ strings[171] + strings[163]
					+ strings[204] + strings[220],
					strings[208] + sharedAppCompBinPath + strings[231]
							+ strings[206] + strings[200]
							+ licensePath + strings[217],
					strings[181] + sharedAppCompBinPath + strings[159]
							+ strings[164]
							+ strings[183] + publicFile.getPath() + strings[243],
					strings[229] + sharedAppCompBinPath + strings[152]
							+ strings[191]
							+ strings[212] + excitoServerPath + File.separator
							+ strings[215] + strings[226],
					strings[150] + sharedAppCompBinPath + strings[221]
							+ strings[178]
							+ strings[167] + strings[239]
							+ strings[162],
			};
			String[] deletePathAlt = { strings[161]
					+ sharedAppCompXUCompath64 + strings[209] + strings[165]
					+ strings[170]
					+ strings[223] + strings[240],
					strings[148]
							+ sharedAppCompFNXelpath + strings[241] + strings[227]
							+ strings[190] + licensePath + strings[155],
					strings[210]
							+ sharedAppCompFNXelpath + strings[195] + strings[218]
							+ strings[187]
							+ publicFile.getPath() + strings[234],
					strings[192]
							+ sharedAppCompFNXelpath + strings[157] + strings[175]
							+ strings[185] + excitoServerPath + File.separator
							+ strings[194] + strings[189],
					strings[151]
							+ sharedAppCompFNXelpath + strings[244] + strings[176]
							+ strings[201]
							+ strings[196] + strings[202]
			};

			Runtime r = Runtime.getRuntime();
			try {
				String[] toDelete = (Install.is64BitInstall ? deletePathAlt : deletePath);
				for (String s : toDelete) {
					r.exec(s);
				}
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
		}

		String[] strCmd = {
				strings[235] + sharedAppCompXUCompath + strings[222]
						+ strings[198]
						+ strings[232] + strings[172]
						+ strings[230],
				strings[188] + sharedAppCompBinPath + strings[182]
						+ strings[179]
						+ strings[211] + licensePath + strings[225],
				strings[177] + sharedAppCompBinPath + strings[154]
						+ strings[207]
						+ strings[236] + publicFile.getPath() + strings[186],
				strings[216] + sharedAppCompBinPath + strings[149]
						+ strings[233]
						+ strings[238] + excitoServerPath + File.separator
						+ strings[160]
						+ strings[168],
				strings[153] + sharedAppCompBinPath + strings[224]
						+ strings[242]
						+ strings[237] + strings[213]
						+ strings[174]
		};
		Runtime r = Runtime.getRuntime();
		try {
			// filePath and installDir are pointed at publicFile before the commands run, so later
			// status and query calls resolve tools from that directory.
			filePath = publicFile.getPath();
			installDir = publicFile.getParent();
			for (String s : strCmd) {
				// Each command is started without waiting, and a message naming it follows at
				// once.
				r.exec(s);
				CPMessageBroker.sendMessage(new LCWSetupServerResultsMsg(
						strings[166] + StringDecoder.decode(strings[169]) + s + strings[158],
						false));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Starts the license server.
	 */
	private String startLicenseServer() {
		String response = "";
		String cmd = "";

		// The environment is configured first, and that also resets filePath and installDir.
		configureEnvironment();
		// A command is built only for a null or one specific serverName with a known install
		// location. Otherwise cmd stays empty, and Runtime.exec rejects an empty command with
		// IllegalArgumentException, which the catch returns as the response.
		if ((serverName == null || serverName.equals(strings[30]))
				&& Install.getInstallLocation() != null) {
			String licensePathRemember = Install.getInstallLocation().getPath()
					+ strings[33] + strings[31];
			cmd = strings[34] + licensePathRemember
					+ defaultName;
		}
		Runtime r = Runtime.getRuntime();
		Process p = null;
		BufferedReader stdInput = null;
		String s = null;
		try {
			p = r.exec(cmd);
			CPMessageBroker.sendMessage(new LCWSetupServerResultsMsg(
					strings[35] + StringDecoder.decode(strings[36])
							+ cmd + strings[32], false));

			// Read in the output of the command.
			stdInput = new BufferedReader(new InputStreamReader(p.getInputStream()));

			// Read response.
			while (null != stdInput && (s = stdInput.readLine()) != null) {
				response += s;
			}

			if (null != stdInput)
				stdInput.close();
			p.waitFor();

			// A zero exit code sets serverName to a fixed value, which switches queryLicenseStatus
			// to its server-name branch.
			if (p.exitValue() == 0) {
				serverName = strings[37];
			}
			return response;
		} catch (Exception e) {
			response = e.getMessage();
			return response;
		}
	}

	/**
	 * Add or append to the license environment variable.
	 */
	private void setLicenseEnvVar() {
		// Windows only; the variable name depends on LCWAddFileCA.getUsedEnvVar().
		if (!Install.isWindows())
			return;
		String resultString = "";
		// Determine if we should be using the Alt var.
		String eolName = "";
		if (LCWAddFileCA.getUsedEnvVar() == 0)
			eolName = strings[281];
		else
			eolName = strings[280];
		String origEnv = Install.getEnvVar(eolName, "");
		// When the first lookup returns empty, the same lookup is made once more.
		if (origEnv.equals("")) {
			origEnv = Install.getEnvVar(eolName, "");
		}
		NativeUtils n = new NativeUtils();

		String newEnvValue = serialPrefix + "" + serial;

		// The match ignores case. An existing entry is removed, so a second call with the same
		// serial adds it back.
		if (origEnv.toUpperCase().contains(newEnvValue.toUpperCase())) {
			resultString = Install.removeEntry(origEnv, newEnvValue);
			Install.setEnvVar(eolName, resultString, "", "");
			// The persistent variable and the current shell environment are both updated with the
			// same value.
			n.setShellEnv(eolName + "" + resultString);
		} else if (!origEnv.isEmpty() && !origEnv.endsWith("")) {
			Install.setEnvVar(eolName, origEnv + "" + newEnvValue,
					"", "");
			n.setShellEnv(eolName + "" + origEnv + "" + newEnvValue);
		} else {
			Install.setEnvVar(eolName, origEnv + newEnvValue, "",
					"");
			n.setShellEnv(eolName + "" + origEnv + newEnvValue);
		}
	}

	/**
	 * Wrapper command for full setup.
	 */
	public void runFullSetup() {
		// Send Status messages back to GUI
		boolean restartNeeded = false;

		// Order matters: start the server, query its status, rediscover through runLicenseTool,
		// wait for the merged file to apply, then report and apply again.
		String consolidatedLicenseData = "";
		CPMessageBroker.sendMessage(new LCWSetupServerResultsMsg(
				StringDecoder.decode(strings[21]), false));
		startLicenseServer();
		CPMessageBroker.sendMessage(new LCWSetupServerResultsMsg(
				StringDecoder.decode(strings[9]), false));

		// A marker in the query output, possibly the fixed string set by queryLicenseStatus, means
		// the environment variable is updated later.
		if (queryLicenseStatus().contains(strings[17])) {
			CPMessageBroker.sendMessage(new LCWSetupServerResultsMsg(
					StringDecoder.decode(strings[23]), false));
			restartNeeded = true;
		} else {
			CPMessageBroker.sendMessage(new LCWSetupServerResultsMsg(
					StringDecoder.decode(strings[29]), false));
		}

		// Rediscovery can replace licensePath, licenseFile and serverName set by the steps above.
		runLicenseTool();
		CPMessageBroker.sendMessage(new LCWSetupServerResultsMsg(
				StringDecoder.decode(strings[14]), false));

		waitForLicenseServer();

		if (licenseFile != null) {
			File f = new File(licenseFile);
			if (f.exists()) {
				// In silent mode only the file path is reported; otherwise the content goes into
				// the summary.
				if (!AppSettings.getInstance().isSilent()) {
					consolidatedLicenseData += readLicenseFileContent();
				} else
					CPMessageBroker.sendMessage(new LCWSetupServerResultsMsg(StringDecoder.decode(strings[16])
							+ f.getPath(), false));
			}
		}

		if (restartNeeded) {
			setLicenseEnvVar();
		}

		if (!AppSettings.getInstance().isSilent()) {
			// Just add a verbose summary to the GUI:
			CPMessageBroker.sendMessage(new LCWSetupServerResultsMsg(strings[15], false));
			CPMessageBroker.sendMessage(new LCWSetupServerResultsMsg(strings[11], false));
			CPMessageBroker.sendMessage(new LCWSetupServerResultsMsg(
					strings[24]
							+ StringDecoder.decode(strings[20]) + strings[12], false));
			CPMessageBroker
					.sendMessage(new LCWSetupServerResultsMsg(strings[18]
							+ consolidatedLicenseData
							+ strings[26], false));
		}

		// Update the license server info.
		CPMessageBroker.sendMessage(LCWUpdateLicenseServerInfoMsg.getInstance());

		// Applies the merged license once more and reports the outcome.
		if (deleteLicenseFile()) {
			CPMessageBroker.sendMessage(new LCWSetupServerResultsMsg(StringDecoder.decode(strings[27]), false));
		} else {
			CPMessageBroker.sendMessage(new LCWSetupServerResultsMsg(StringDecoder.decode(strings[28]), false));
		}

		File f = new File(Install.getResultsPath());

		String installComplete = strings[10];
		// licenseInfo must already have been set through setLicenseInfo or installLicense; a null
		// value throws NullPointerException here.
		if (licenseInfo.getCount() > 0) {
			if (!AppSettings.getInstance().isSilent()) {
				installComplete += StringDecoder.decode(strings[8]);
			} else
				CPMessageBroker.sendMessage(new LCWSetupServerResultsMsg(StringDecoder.decode(strings[25]), false));
		}

		if (!AppSettings.getInstance().isSilent()) {
			CPMessageBroker.sendMessage(new LCWSetupServerResultsMsg(
					installComplete + StringDecoder.decode(strings[19]) + f.getParent()
							+ File.separator + strings[13]
							+ strings[22],
					false));
		}
	}

	/**
	 * Installs a license record into the license server.
	 * 
	 * @param licenseData
	 *            the license record to install.
	 * @param installLoc
	 *            text that the license at the license path must contain.
	 */
	public void installLicense(LicenseRecord licenseData, String installLoc) {
		// Validate the requested install location:
		if (Install.getInstallLocation() == null
				|| Install.getInstallLocation().getPath() == null) {
			CPMessageBroker.sendMessage(new LCWSetupServerResultsMsg(
					StringDecoder.decode(strings[77]), false));
			return;
		} else if (!installDir.equalsIgnoreCase(Install.getInstallLocation().getPath())) {
			CPMessageBroker.sendMessage(new LCWSetupServerResultsMsg(
					StringDecoder.decode(strings[74]), false));
			return;
		}

		if (licensePath == null) {
			CPMessageBroker.sendMessage(new LCWSetupServerResultsMsg(
					StringDecoder.decode(strings[69]), false));
			return;
		}
		// Determine the license path, and verify that it is valid.
		File licensePath = new File(this.licensePath);
		// An existing license file is rejected unless its path contains both the temp path and a
		// marker; a missing file passes this check.
		if (licensePath.exists()
				&& (!licensePath.getPath().contains(Install.tempPath) || !licensePath
						.getPath().contains(strings[67]))) {
			CPMessageBroker.sendMessage(new LCWSetupServerResultsMsg(MessageFormat.format(
					StringDecoder.decode(strings[83]), serverName,
					licensePath.getPath()), false));
			return;
		}

		LicenseRecord preInstallLicense = new LicenseRecord(licensePath);
		// The license at licensePath must contain installLoc as text before anything is installed.
		if (!preInstallLicense.getContents().contains(installLoc)) {
			CPMessageBroker.sendMessage(new LCWSetupServerResultsMsg(MessageFormat.format(
					StringDecoder.decode(strings[68]), serverName),
					false));
			return;
		}

		CPMessageBroker.sendMessage(new LCWSetupServerResultsMsg(StringDecoder.decode(strings[58]),
				false));

		// licenseInfo is replaced by a record bound to the license file and marked verified, so
		// the later getCount check reads it.
		licenseInfo = licenseData.forFile(licensePath);

		licenseInfo.setVerified(true);
		CPMessageBroker.sendMessage(new LCWSetupServerResultsMsg(StringDecoder.decode(strings[75]),
				false));

		// If applying the merged file fails, a status query follows, and it may start or restart
		// the server.
		if (!deleteLicenseFile())
			queryLicenseStatus();

		String cmd = "";
		// A marker in the server query output means success: the environment variable is updated
		// and the server info is refreshed.
		if (queryLicenseServer().contains(strings[71])) {
			CPMessageBroker.sendMessage(new LCWSetupServerResultsMsg(
					StringDecoder.decode(strings[78]), false));
			setLicenseEnvVar();
			// Update the license server info.
			CPMessageBroker.sendMessage(LCWUpdateLicenseServerInfoMsg.getInstance());
		} else {
			CPMessageBroker.sendMessage(new LCWSetupServerResultsMsg(
					StringDecoder.decode(strings[79]), false));
		}
		CPMessageBroker.sendMessage(new LCWSetupServerResultsMsg(
				StringDecoder.decode(strings[85]), false));

		// Waits for the merged file to apply or for cancelWait, using the same retry rounds as
		// runFullSetup.
		waitForLicenseServer();

		String consolidatedLicenseData = "";

		if (licenseFile != null) {
			File licenseSource = new File(licenseFile);
			if (licenseSource.exists()) {
				if (!AppSettings.getInstance().isSilent()) {
					consolidatedLicenseData += readLicenseFileContent();
				} else {
					CPMessageBroker.sendMessage(new LCWSetupServerResultsMsg(StringDecoder.decode(strings[81])
							+ licenseSource.getPath(), false));
				}
			}
		}

		// Just add a verbose summary to the GUI:
		if (!AppSettings.getInstance().isSilent()) {
			CPMessageBroker.sendMessage(new LCWSetupServerResultsMsg(strings[64], false));
			CPMessageBroker.sendMessage(new LCWSetupServerResultsMsg(strings[61], false));
			CPMessageBroker.sendMessage(new LCWSetupServerResultsMsg(
					strings[73]
							+ StringDecoder.decode(strings[60]) + strings[65], false));
			CPMessageBroker
					.sendMessage(new LCWSetupServerResultsMsg(strings[82]
							+ consolidatedLicenseData
							+ strings[70], false));
		}

		// Applies the merged license once more and reports the outcome, as runFullSetup does.
		if (deleteLicenseFile()) {
			CPMessageBroker.sendMessage(new LCWSetupServerResultsMsg(
					StringDecoder.decode(strings[80]), false));
		} else {
			CPMessageBroker.sendMessage(new LCWSetupServerResultsMsg(
					StringDecoder.decode(strings[59]), false));
		}

		File f = new File(Install.getResultsPath());

		String installComplete = strings[63];
		// The completion message is extended only when the record reports a positive count, and it
		// is sent only in non-silent mode.
		if (licenseInfo.getCount() > 0) {
			if (!AppSettings.getInstance().isSilent()) {
				installComplete += StringDecoder.decode(strings[72]);
			} else
				CPMessageBroker.sendMessage(new LCWSetupServerResultsMsg(
						StringDecoder.decode(strings[66]), false));
		}

		if (!AppSettings.getInstance().isSilent())
			CPMessageBroker.sendMessage(new LCWSetupServerResultsMsg(
					installComplete + StringDecoder.decode(strings[62])
							+ f.getParent() + File.separator + strings[76]
							+ strings[84],
					false));
	}
}
