package com.raltetor.PlatformExpressImpl.hdlstyles;

import com.raltetor.PlatformExpress.common.log.PxLog;
import com.raltetor.PlatformExpress.project.PxProject;
import com.raltetor.PlatformExpress.xml.PxXMLException;
import com.raltetor.PlatformExpressII.hdlstyles.HdlStyle;
import com.raltetor.PlatformExpressII.hdlstyles.HdlStyleIdentifier;
import com.raltetor.PlatformExpressII.hdlstyles.HdlStylesFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * This class provides static methods to load and create the HdlStyle objects.
 */
public class HdlStylesFactoryImpl
{
	public static final String COMP_LIB_DIR;
	public static final String ETC_DIR;

	private static final String xmlDirName;

	/**
	 * To keep track of the associated HdlStyle based on the project
	 * The WeakHashMap is used so that if the project is not in use it can be garbage
	 * collected.
	 */
	private static Map stylesCache; // project to HdlStyle


	/**
	 * Return all of the recognized HdlStyle for the project.
	 * The styles are cached per project after the first load.
	 * @param project the project to search for HdlStyles associated with
	 * @return all of the available HdlStyle objects; an array of HdlStyle objects available 
	 */
	public static HdlStyle[] getHdlStyles(PxProject project)
	{
		HdlStyle[] result = (HdlStyle[]) stylesCache.get(project);
		if (null == result) {
			result = loadHdlStyles(project);
			stylesCache.put(project, result);
		}
		return result;
	}


	/**
	 * Scan the project's directories to read all the HDL style
	 * xml description files.
	 * @param project the project to search for HdlStyles associated with
	 * @return the loaded HdlStyle objects
	 */
	private static HdlStyle[] loadHdlStyles(PxProject project)
	{
		List resultList = new ArrayList();

		String[] libDirArray = project.getPxDirectories().getPxPaths();
		for (int i = 0, limit = libDirArray.length; i < limit; i++) {
			String libDir = libDirArray[i];
			try {
				String xmlPathStr = buildXmlPath(libDir);
				File xmlPath = new File(xmlPathStr);
				if (xmlPath.exists()) {
					resultList.addAll(Arrays.asList(createStyles(xmlPathStr, libDir)));
				}
			}
			catch (PxXMLException pxe) {
				PxLog.warn(project, pxe.getMessage());
				//	Do not flag the exception, just report it to the log
			}
		}
		return (HdlStyle[]) resultList.toArray(new HdlStyle[resultList.size()]);
	}


	/**
	 * 
	 * @param libDir the library directory
	 * @return the composite location of the xml file
	 */
	private static String buildXmlPath(String libDir)
	{
	return new StringBuilder(String.valueOf(libDir))
		.append(File.separator).append(decodedStrings[1]).append(File.separator)
		.append(decodedStrings[3]).append(File.separator).append(decodedStrings[5]).toString();
	}


	/**
	 * Create all of the HdlStyle objects
	 * @param xmlPath the full path location of where the target file is located; should include the xmlFileName
	 * @param libDir the location of the library containing the file
	 * @return the created HdlStyle objects
	 * @exception PxXMLException if XML file is ill-formed.
	 */
	private static HdlStyle[] createStyles(String xmlPath, String libDir)
		throws PxXMLException
	{
		HdlStyleXml[] xmlStyles = HdlStyleXml.loadStyles(xmlPath, libDir);
		HdlStyle[] result = new HdlStyle[xmlStyles.length];
		for (int i = 0; i < result.length; i++) {
			result[i] = new HdlStyleImpl(xmlStyles[i]);
		}
		return result;
	}


	/**
	 * @param project the project to search for HdlStyles associated with
	 * @param id the HdlStyleIdentifier to retrieve
	 * @return the HdlStyle object that matches this identifier;
	 * 			<code>null</code> if there is no match
	 */
	public static HdlStyle getHdlStyle(PxProject project, HdlStyleIdentifier id)
	{
		HdlStyle[] styles = getHdlStyles(project);
		for (int i = 0, limit = styles.length; i < limit; i++) {
			HdlStyle next = styles[i];
			if (id.equals(next.getHdlStyleIdentifier())) {
				return next;
			}
		}
		return null;
	}


	/**
	 * @param project the project to search for HdlStyles associated with
	 * @return an array of the language strings of the project's styles;
	 *			empty array if none are found
	 */
	public static String[] getSupportedHdlLanguages(PxProject project)
	{
		HdlStyle[] styles = HdlStylesFactory.getHdlStyles(project);
		List results = new ArrayList();
		for (int i = 0, limit = styles.length; i < limit; i++) {
			results.add(styles[i].getHdlStyleIdentifier().getLanguage());
		}
		return (String[]) results.toArray(new String[results.size()]);
	}


	/**
	 * Check whether the project supports this language
	 * @param project the project to search for HdlStyles associated with
	 * @param lang the language to search for
	 * @return true if it is supported; false otherwise
	 */
	public static boolean isHdlLanguageSupported(PxProject project, String lang)
	{
		String[] languages = getSupportedHdlLanguages(project);
		for (int i = 0, limit = languages.length; i < limit; i++) {
			if (languages[i].equalsIgnoreCase(lang)) {
				return true;
			}
		}
		return false;
	}
	private static char[] toKeyChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length < 2) chars[0] ^= 0x13;
		return chars;
	}
	private static final String[] decodedStrings;
	static
	{
		// Decodes the string table: two runs of length-prefixed parts, each run with its own key
		String[] strings = new String[6];
		int count = 0;
		String encoded = "";
		int encodedLength = "".length();
		int partLength = 6;
		int index = -1;
		nextPart:
		while (true) {
			int key = 35;
			index++;
			String part = encoded.substring(index, index + partLength);
			int run = -1;
			while (true) {
				String value = decode(key, toKeyChars(part));
				switch (run) {
				case 0:
					strings[count++] = value;
					if ((index += partLength) < encodedLength) {
						partLength = encoded.charAt(index);
						break;
					}
					decodedStrings = strings;
					ETC_DIR = strings[4];
					COMP_LIB_DIR = strings[2];
					xmlDirName = strings[0];
					stylesCache = new WeakHashMap(); // project to HdlStyle
					break nextPart;
				default:
					strings[count++] = value;
					if ((index += partLength) < encodedLength) {
						partLength = encoded.charAt(index);
						continue nextPart;
					}
					encoded = "";
					encodedLength = "".length();
					partLength = 3;
					index = -1;
					break;
				}
				key = 38;
				index++;
				part = encoded.substring(index, index + partLength);
				run = 0;
			}
		}
	}
	/**
	 * Reverses the string obfuscation with a position dependent XOR key.
	 */
	private static String decode(int shift, char[] buf)
	{
		for (int i = 0, length = buf.length; i < length; i++) {
			int b = shift;
			int s = buf[i];
			switch (i%(7)) {
			case 0:
				b = (0x00000059 ^ (s ^ b));
				break;
			case 1:
				b = (0x0000003d ^ (s ^ b));
				break;
			case 2:
				b = (0x00000036 ^ (s ^ b));
				break;
			case 3:
				b = (0x00000045 ^ (s ^ b));
				break;
			case 4:
				b = (0x0000001b ^ (s ^ b));
				break;
			case 5:
				b = (0x00000020 ^ (s ^ b));
				break;
			default:
				b = (0x00000013 ^ (s ^ b));
			}
			buf[i] = (char)b;
		}
		return new String(buf).intern();
	}

}
