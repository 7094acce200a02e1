/*
 * Locates the application's home directory and derives from it the install, settings and
 * search-path locations that other code reads. Every named constant and message text comes from a
 * table that the static initializer fills once, so all of the constants depend on that block
 * running first. getPath resolves the home directory lazily through initPath, which reads a system
 * property and makes the path canonical. getPaths, getComponentLibraryPath, getSettingsPath and
 * getDotPxrc all build on that result. The home path, the alternate class loader and the two
 * cached search Path objects are static fields shared by every caller.
 */
package com.raltetor.px.common;

import com.raltetor.PlatformExpress.common.log.PxLog;
import com.raltetor.px.common.utility.StringUtility;

import java.io.File;

public final class PxHome {
	/**
	 * Decoded table with 47 entries, addressed by fixed index from the constants and methods
	 * below.
	 */
	private static final String[] strings = new String[47];

	// decodes the packed string table used by the constants below
	static {
		int index = 0;
		String stringAt = "";
		int numStrings = stringAt.length();
		// Segment length held as a char; after each segment, the next char of the packed text
		// gives the length of the following segment.
		char partLength = '6';
		// Starts at -1 because the loop increments offset before each read, which steps over the
		// length char that precedes every segment.
		int offset = -1;
		int xorKey = 60;
		boolean secondBlock = false;
		while (true) {
			offset++;
			strings[index++] = decode(xorKey,
					toChars(stringAt.substring(offset, offset + partLength)));
			if ((offset += partLength) < numStrings) {
				partLength = stringAt.charAt(offset);
				continue;
			}
			if (secondBlock)
				break;
			// the second block is decoded with another key
			stringAt = "";
			numStrings = stringAt.length();
			partLength = '!';
			offset = -1;
			xorKey = 13;
			secondBlock = true;
		}
	}

	// ----- constants -----

	public static final String PROPERTY_NAME = strings[32];

	public static final String PXPATH_NAME = strings[14];

	public static final String PX_URI = strings[45];

	public static final String SPIRIT_URI = strings[11];

	public static final String PX_SCHEMA_URI = strings[39];

	public static final String SPIRIT_1_0_SCHEMA_URI = strings[7];

	public static final String SPIRIT_1_1_SCHEMA_URI = strings[24];

	public static final String SPIRIT_1_2_SCHEMA_URI = strings[41];

	public static final String SPIRIT_1_4_SCHEMA_URI = strings[2];

	public static final String SPIRIT_1_5_SCHEMA_URI = strings[8];

	static final String resourceKey = strings[16];

	public static final String ICON_DIR = strings[17];

	public static final String BBC_DIR = strings[26];

	public static final String BBC_BUS = strings[33];

	public static final String HELP_DIR = strings[18];

	public static final String XML_SCHEMA_DIR = strings[28];

	/**
	 * Ends with a separator, so each version directory below is appended straight after it without
	 * adding another.
	 */
	public static final String SPIRIT_SCHEMA_BASE_DIR = strings[25]
			+ File.separator + strings[5] + File.separator;

	public static final String SPIRIT_1_0_SCHEMA_DIR = SPIRIT_SCHEMA_BASE_DIR
			+ strings[9];

	public static final String SPIRIT_1_1_SCHEMA_DIR = SPIRIT_SCHEMA_BASE_DIR
			+ strings[10];

	public static final String SPIRIT_1_2_SCHEMA_DIR = SPIRIT_SCHEMA_BASE_DIR
			+ strings[35];

	public static final String SPIRIT_1_4_SCHEMA_DIR = SPIRIT_SCHEMA_BASE_DIR
			+ strings[15];

	public static final String SPIRIT_1_5_SCHEMA_DIR = SPIRIT_SCHEMA_BASE_DIR
			+ strings[27];

	public static final String SPIRIT_SCHEMA_DIR = SPIRIT_1_5_SCHEMA_DIR;

	public static final String MISC_DIR = strings[22] + File.separator
			+ strings[6];

	/**
	 * Level codes for getSettingsPath; any other value is logged and yields an empty string.
	 */
	public static final int DOT_PX_RC_LEVEL = 1;

	public static final int ETC_LEVEL = 2;

	public static final String PROJECT_SETTINGS_FILE = strings[4];

	public static final String DESIGN_SETTINGS_FILE = strings[46];

	public static final String PREFERENCES_FILE = strings[13];

	public static final String PROJECT_SETTINGS_FILE_DTD = strings[44];

	/**
	 * Cached home path, null until initPath succeeds or initPath(String) assigns it.
	 */
	private static String path = null;

	private static PxAlternateClassLoader alternateLoader = null;

	/**
	 * Lazily built search lists; pxPaths can also be replaced by setPxPaths, and extendedPaths is
	 * built once and then reused.
	 */
	private static Path pxPaths = null;

	private static Path extendedPaths = null;

	/**
	 * If resolution fails, the exception is only logged at debug level and null is returned, so
	 * callers must handle a null home.
	 */
	public static String getPath() {
		if (path == null)
			try {
				initPath();
			} catch (Exception ex) {
				PxLog.debug(null, strings[1] + ex.getMessage());
			}
		return path;
	}

	public static Path getPxHomePath() {
		return new Path(getPath());
	}

	public static PxAlternateClassLoader getAlternateLoader() {
		return alternateLoader;
	}

	/**
	 * The extended list puts the property's entries before the home path, e.g. property "a" with
	 * home "/opt/h" on Unix gives "a:/opt/h".
	 */
	public static Path getPaths(boolean extended) {
		String debugFlag = XMLDocument.getDebugFlag();
		if (extended) {
			if (extendedPaths != null) {
				return extendedPaths;
			}
			String vppPathPaths = System.getProperty(strings[31]);
			if (vppPathPaths == null) {
				extendedPaths = new Path(getPath());
			}
			if (vppPathPaths != null || debugFlag != null) {
				extendedPaths = new Path(vppPathPaths + File.pathSeparator
						+ getPath());
			}
		} else {
			if (pxPaths == null) {
				String pxPathPaths = System.getProperty(strings[14]);
				if (pxPathPaths == null) {
					pxPaths = new Path();
				}
				if (pxPathPaths != null || debugFlag != null) {
					pxPaths = new Path(pxPathPaths);
				}
			}
		}
		return (extended ? extendedPaths : pxPaths);
	}

	public static Path getPaths() {
		return getPaths(true);
	}

	public static String getComponentLibraryPath() {
		return (getPath() + File.separator + strings[40]);
	}

	/**
	 * Reads the system property only when no path is already set, so a value stored by
	 * initPath(String) takes priority. Canonicalising resolves relative parts, e.g. "/opt/x/../h"
	 * becomes "/opt/h".
	 */
	public static void initPath() throws Exception {
		if (path == null)
			path = System.getProperty(strings[38]);
		if (path == null) {
			throw new RuntimeException(strings[42]
					+ StringUtility.newline + strings[0]);
		}
		try {
			File p = new File(path);
			path = p.getCanonicalPath();
		} catch (Exception ex) {
			throw new Exception(strings[30] + path
					+ StringUtility.newline + ex.getMessage()
					+ StringUtility.newline + strings[0]);
		}
	}

	/**
	 * Stores the path exactly as given, without making it canonical, so getPath later returns it
	 * unchanged.
	 */
	public static String initPath(String path) throws Exception {
		try {
			PxHome.path = path;
			return PxHome.path;
		} catch (Exception ex) {
			throw new Exception(strings[12]
					+ PxHome.path + StringUtility.newline
					+ ex.getMessage() + StringUtility.newline
					+ strings[36]);
		}
	}

	public static void initAlternateLoader(PxAlternateClassLoader loader) {
		alternateLoader = loader;
	}

	/**
	 * Level 1 returns a directory under a base named by a system property, creating it with mkdir
	 * if absent. mkdir makes only one level, so it returns "" when the parent is missing. Level 2
	 * returns MISC_DIR under the home path.
	 */
	public static String getSettingsPath(int level) {
		String installdir = null;
		File directory = null;
		switch (level) {
		case DOT_PX_RC_LEVEL:
			installdir = System.getProperty(strings[34])
					+ File.separator + strings[23];
			directory = new File(installdir);
			if (directory.exists())
				return installdir;
			if (directory.isDirectory())
				return installdir;
			if (directory.mkdir())
				return installdir;
			else
				return "";
		case ETC_LEVEL:
			return getPath() + File.separator + MISC_DIR;
		}
		PxLog.debug(null, strings[37] + level
				+ strings[43] + strings[29]);
		return "";
	}

	/**
	 * Counts candidate locations in a fixed sequence and returns the one whose position equals
	 * order. If the user file exists, order 1 gives the user directory and order 2 gives file2's
	 * parent, if file2 exists. Order 0, or an order past the last candidate, gives null.
	 */
	public static String getDotPxrc(int order) throws Exception {
		String homedir = System.getProperty(strings[19]);
		int numOrder = 0;
		String dotPxrcDirStr = homedir + File.separator
				+ strings[3];
		File file;
		file = new File(dotPxrcDirStr, strings[20]);
		if (file.exists()) {
			numOrder++;
			if (numOrder == order)
				return dotPxrcDirStr;
		}
		File file2 = new File(getPath() + File.separator
				+ MISC_DIR + File.separator
				+ strings[21]);
		// Tests the user file, not file2. When that file is missing, the user directory is created
		// and counted as position 1, or null is returned if creation fails.
		if (!file.exists()) {
			File dotPxRcDir = new File(dotPxrcDirStr);
			if (!dotPxRcDir.isDirectory() && !dotPxRcDir.mkdir())
				return null;
			numOrder++;
			if (numOrder == order)
				return dotPxrcDirStr;
		}
		if (file2.exists()) {
			numOrder++;
			if (numOrder == order)
				return (file2.getParent());
			else
				return null;
		}
		return null;
	}

	public static void setPxPaths(String[] directories) {
		pxPaths = new Path(joinPaths(directories));
	}

	/**
	 * Entries equal to the cached home path are dropped unless the debug flag is set. The last
	 * char is then removed, so an empty result makes deleteCharAt throw
	 * StringIndexOutOfBoundsException.
	 */
	private static String joinPaths(String[] directories) {
		String debugFlag = XMLDocument.getDebugFlag();
		StringBuffer joinedPaths = new StringBuffer();
		for (int i = 0; (i == 0 && debugFlag != null) || i < directories.length; i++) {
			String str = directories[i];
			if (!str.equals(path) || debugFlag != null) {
				joinedPaths.append(str + "");
			}
		}
		joinedPaths.deleteCharAt(joinedPaths.length() - 1);
		return joinedPaths.toString();
	}

	/**
	 * A one-char segment gets an extra XOR with 0x18 before decode applies its own pattern.
	 */
	private static char[] toChars(String s) {
		char[] cArray = s.toCharArray();
		if (cArray.length < 2)
			cArray[0] ^= '\030';
		return cArray;
	}

	/**
	 * Each char is XORed with the key combined with a mask picked by position modulo 7, e.g.
	 * position 8 uses the position-1 mask. Results are interned, so equal entries share one
	 * instance.
	 */
	private static String decode(int key, char[] cArray) {
		for (int loc = 0; loc < cArray.length; loc++) {
			int xorWith;
			if (loc % 7 == 0)
				xorWith = '\004';
			else if (loc % 7 == 1)
				xorWith = 'h';
			else if (loc % 7 == 2)
				xorWith = '\003';
			else if (loc % 7 == 3)
				xorWith = '|';
			else if (loc % 7 == 4)
				xorWith = '\t';
			else if (loc % 7 == 5)
				xorWith = '\"';
			else
				xorWith = '\030';
			cArray[loc] = (char) (cArray[loc] ^ (key ^ xorWith));
		}
		return new String(cArray).intern();
	}
}
