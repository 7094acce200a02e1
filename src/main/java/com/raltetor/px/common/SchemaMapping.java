package com.raltetor.px.common;

import com.raltetor.PlatformExpress.common.identifier.VLNVT;
import com.raltetor.PlatformExpress.common.log.PxLog;
import com.raltetor.PlatformExpress.common.xmldata.XmlElement;
import com.raltetor.PlatformExpress.common.xmldata.support.XmlFactory;
import com.raltetor.px.lm.identifier.LibraryId;
import com.raltetor.px.lm.identifier.LibraryIdFactory;
import com.raltetor.px.lm.identifier.LmDocumentId;
import com.raltetor.px.lm.manager.LibraryManager;
import com.raltetor.px.lm.manager.LibraryManagerException;
import com.raltetor.px.lm.manager.LibraryManagerFactory;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * Maps schema names to the local (in-project) schema locations that are
 * declared in library documents.
 */
public class SchemaMapping {

	private static final String TEXT_6;
	private static final String TEXT_0;
	private static final String TEXT_12;
	private static final String TEXT_2;
	private static final String[] STRINGS;

	static {
		// the string table is stored as two encoded, length-prefixed parts
		String[] decoded = new String[13];
		int count = 0;
		String encoded = "";
		int length = "".length();
		char segmentLength = '\u0007';
		int index = -1;
		int key = 78;
		boolean lastPart = false;
		while (true) {
			index++;
			String segment = encoded.substring(index, index + segmentLength);
			decoded[count++] = decode(key, toChars(segment));
			if ((index += segmentLength) < length) {
				segmentLength = encoded.charAt(index);
				continue;
			}
			if (lastPart)
				break;
			encoded = "";
			length = "".length();
			segmentLength = '5';
			index = -1;
			key = 25;
			lastPart = true;
		}
		STRINGS = decoded;
		TEXT_0 = STRINGS[0];
		TEXT_2 = STRINGS[2];
		TEXT_6 = STRINGS[6];
		TEXT_12 = STRINGS[12];
	}

	public static Map<String, LocalSchema> getSchemaMappings(LibraryManager libraryManager) {
		Map<String, LocalSchema> mappings = new LinkedHashMap<String, LocalSchema>();
		
		List<VLNVT> vlnvs = libraryManager.getObjectsIds();
		for (VLNVT vlnvt : vlnvs) {

			// skip objects of other types
			if (!STRINGS[5].equals(vlnvt.getType()))
				continue;

			XmlElement srcEntry = readXmlElement(libraryManager, vlnvt);
			if (srcEntry != null) {
				addLocalSchemas(srcEntry, mappings, libraryManager, libraryManager.getDocumentByVLNVT(vlnvt).get(0));
			}
		}

		return mappings;
	}

	public static Map<String, LocalSchema> getSchemaMappings(Path schemaPath) {

		if(schemaPath != null) {
			String[] paths = schemaPath.getPaths();

			try {
				LibraryManager libraryManager = LibraryManagerFactory.getLibraryManager(toLibraryIds(paths));
				return getSchemaMappings(libraryManager);
			} catch (LibraryManagerException exc) {
				String template = STRINGS[11];
				PxLog.error(null, template + exc.getMessage());
			}    		
		}
		return new HashMap<String, LocalSchema>(0);
	}

	private static ArrayList<LibraryId> toLibraryIds(String[] paths) {
		ArrayList<LibraryId> libraries = new ArrayList<LibraryId>(paths.length);
		for (String p : paths)
			libraries.add(LibraryIdFactory.getLibraryId(p));
		return libraries;
	}

	private static void addLocalSchemas(XmlElement element, Map<String, LocalSchema> localSchemas, LibraryManager libraryManager, LmDocumentId docId) {

		for (XmlElement e : element.getChildElements(STRINGS[4])) {
			String srcName = getChildValue(e, STRINGS[3]);
			String subPath = getChildValue(e, STRINGS[8]);
			if (srcName != null && srcName.endsWith(""))
				srcName = srcName.substring(0, srcName.length() - 1);
			
			LocalSchema localSchema = new LocalSchema(subPath, libraryManager, docId);
			
			localSchemas.put(srcName, localSchema);
		}


	}

	private static String getChildValue(XmlElement e, String childName) {
		XmlElement child = e.getChildElement(childName);
		return child.getValue();
	}

	private static XmlElement readXmlElement(LibraryManager libraryManager, VLNVT vlnvt) {

		InputStream stream = null;
		XmlElement element = null;
		boolean readFailed = false;
		try {
			stream = libraryManager.readObjectStream(vlnvt);
			element = parseXml(stream);
		} catch (Exception exc) {
			String template = STRINGS[1];
			PxLog
			.error(null, template + vlnvt + STRINGS[9] + exc.getMessage());
			readFailed = true;
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException exc) {
					String template = readFailed ? STRINGS[10] : STRINGS[7];
					PxLog.error(null, template + exc.getMessage());
				}
			}
		}
		
		return element;

	}

	static class LocalSchema {
		private String subPath;
		private LibraryManager libraryManager;
		private LmDocumentId documentId;
		private String resolvedPath;
		private static final String[] STRINGS;

		static {
			// the string table is stored as two encoded, length-prefixed parts
			String[] decoded = new String[8];
			int count = 0;
			String encoded = "";
			int length = "".length();
			char segmentLength = '\f';
			int index = -1;
			int key = 66;
			boolean lastPart = false;
			while (true) {
				index++;
				String segment = encoded.substring(index, index + segmentLength);
				decoded[count++] = decode(key, toChars(segment));
				if ((index += segmentLength) < length) {
					segmentLength = encoded.charAt(index);
					continue;
				}
				if (lastPart)
					break;
				encoded = "";
				length = "".length();
				segmentLength = '\u0002';
				index = -1;
				key = 52;
				lastPart = true;
			}
			STRINGS = decoded;
		}

		private LocalSchema(String subPath, LibraryManager libraryManager,
				LmDocumentId documentId) {
			this.subPath = subPath;
			this.libraryManager = libraryManager;
			this.documentId = documentId;
			String parent = new File(documentId.getLibraryLocation(),
					documentId.getFileLocation()).getParent();
			resolvedPath = new File(parent, this.subPath).getPath();
		}
		
		InputStream openStream(String location) {
			String actualPath = "";
			try {
				if (subPath != null && subPath.length() > 0)
					actualPath += subPath + File.separator;
				actualPath += location;
				LmDocumentId sourceDocId = libraryManager.getDocumentId(
						documentId, actualPath);
				String message = STRINGS[0] + sourceDocId.getFileLocation() + STRINGS[2] + sourceDocId.getLibraryLocation() + STRINGS[6];
				PxLog.info(this, message);
				return libraryManager.getFileStream(sourceDocId);
			} catch (LibraryManagerException exc) {
			}
			return null;
		}
		
		String getPath2() {
			return resolvedPath;
		}
		
		public File getFile(String location) {
			String actualPath = "";
			try {
				if (subPath != null && subPath.length() > 0)
					actualPath += subPath + File.separator;
				actualPath += location;
				LmDocumentId sourceDocId = libraryManager.getDocumentId(
						documentId, actualPath);
				String message = STRINGS[7] + sourceDocId.getFileLocation() + STRINGS[4] + sourceDocId.getLibraryLocation() + STRINGS[1];
				PxLog.info(this, message);
				return new File(sourceDocId.getLibraryLocation() + File.separatorChar + sourceDocId.getFileLocation());
			} catch (LibraryManagerException exc) {
				String message = STRINGS[5] + exc.getMessage() + STRINGS[3];
				message += documentId.getLibraryLocation() + File.separator + documentId.getFileLocation() + "";
				PxLog.error(this, message);
				return null;
			}
		}

		private static char[] toChars(String s) {
			char[] chars = s.toCharArray();
			if (chars.length < 2)
				chars[0] ^= 0x2d;
			return chars;
		}

		private static String decode(int key, char[] chars) {
			for (int i = 0; i < chars.length; i++) {
				int mask;
				switch (i % 7) {
				case 0:
					mask = 112;
					break;
				case 1:
					mask = 45;
					break;
				case 2:
					mask = 88;
					break;
				case 3:
					mask = 9;
					break;
				case 4:
					mask = 16;
					break;
				case 5:
					mask = 57;
					break;
				default:
					mask = 45;
					break;
				}
				chars[i] = (char) (chars[i] ^ (key ^ mask));
			}
			return new String(chars).intern();
		}
		
	}


	private static XmlElement parseXml(InputStream stream)
	throws ParserConfigurationException, IOException, SAXException {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		// no external entities or DTDs are loaded while parsing
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		return XmlFactory.newDomReference(factory.newDocumentBuilder()
				.parse(stream).getDocumentElement());
	}

	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length < 2)
			chars[0] ^= 0x1d;
		return chars;
	}

	private static String decode(int key, char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 7) {
			case 0:
				mask = 30;
				break;
			case 1:
				mask = 48;
				break;
			case 2:
				mask = 80;
				break;
			case 3:
				mask = 12;
				break;
			case 4:
				mask = 74;
				break;
			case 5:
				mask = 95;
				break;
			default:
				mask = 29;
				break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}

}
