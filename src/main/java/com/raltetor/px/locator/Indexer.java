/*
 * Base class for locator indexes that are backed by an XML document kept in a directory. loadIndex
 * records the directory and, unless a rebuild is asked for, tries to read a saved index file and
 * hands the parsed document to onIndexDocument; if getDocument still returns null, rebuild runs.
 * The default getDocument, onIndexDocument and rebuild do nothing, so subclasses supply the
 * document and the rebuild logic, and writeIndex saves whatever getDocument returns. Static
 * helpers find child elements by local name.
 */
package com.raltetor.px.locator;

import com.raltetor.PlatformExpress.common.log.PxLog;
import com.raltetor.px.common.XMLDocument;
import com.raltetor.px.design.ComponentDocument;

import java.io.File;
import java.io.IOException;

import javax.xml.transform.TransformerException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public abstract class Indexer {

	/**
	 * Each non-null child element of this indexer's document root is added as a child tree under
	 * the root of the given document; nothing is added when getDocument or its root is null.
	 */
	void addChildTrees(XMLDocument doc) 
	throws IndexCreationException
	{	
		try {
			XMLDocument document = getDocument();
			if ( document != null ) {
				Element root = document.getRoot();
				if ( root != null ) {
					Element[] children = getChildElements(root);
					for(Element child : children ) {
						// Start building a child index if we have one.
						if ( null != child ) {
							doc.addChildTree(child,doc.getRoot());
						}
					}			
				}
			}			
		} catch(IndexCreationException ice) {
			throw(ice);
		}
	}
	
	static Element[] getChildElements(Element element) {
		return ComponentDocument.getChildElements(element);
	}
	
	static Element[] getChildElements(Element element, String namespace) {
		return ComponentDocument.getChildElements(element, namespace);		
	}
	
	XMLDocument getDocument() {return null;}
	
	void onIndexDocument(XMLDocument doc) {
		
	}
	
	/**
	 * Only checks that the file exists in the given directory; it does not parse it.
	 */
	public static boolean hasIndex(String location) {
		return (new File(location,tags[1])).exists();
	}
	
	/**
	 * The directory is set first because getDirectory locates the index file. A saved file that
	 * fails to parse is only logged as a warning, not rethrown, so control still reaches the
	 * rebuild check below.
	 */
	void loadIndex(String location, boolean rebuild)
	throws Exception 
	{
		setDirectory(new File(location));
		
		if ( !rebuild ) {
			File indexFile = new File(getDirectory(),tags[0]);
			if ( indexFile.exists() == true ) {
				try {
					// Create an XMLDocument from the index file.
					onIndexDocument(new XMLDocument(indexFile.toString(), 2));
				} catch (Exception e) {
					PxLog.warn(this,tags[2]+location+tags[3]);
				}
			}
		}

		// Rebuild runs both when asked for and when no document came from the file, so a missing
		// or unreadable index can still lead to a rebuilt one.
		XMLDocument document = getDocument();
		if ( document == null || rebuild ) {
			rebuild();
		}
	}
	
	void rebuild()
	throws Exception 
	{
		
	}
	File getDirectory() {return directory;}
	void setDirectory(File file) {directory = file;}
	
	/**
	 * Requires getDocument to return a non-null document.
	 */
	void writeIndex(String indexPath)
	throws TransformerException, IOException
	{
		XMLDocument document = getDocument();
		document.write(indexPath);
	}
	
	/**
	 * Scans child nodes from last to first comparing local names, so nodes whose local name is
	 * null never match; returns false when the parent has no children.
	 */
	public static boolean hasChildElement(Element parent, String tag) {
		boolean itHas = false;
		if (parent.hasChildNodes()) {
			NodeList nodes = parent.getChildNodes();
			for(int i = nodes.getLength()-1; i >= 0; --i ) {
				Node child = nodes.item(i);
				if ( tag.equals(child.getLocalName()) ) {
					itHas = true;
					break;
				}
			}
		}
		return itHas;		
	}
	
	/**
	 * Same backward scan as hasChildElement, so when several children share the tag the last one
	 * is returned; null when none matches.
	 */
	public static Element getChildElement(Element parent, String tag) {
		Element child = null;
		if (parent.hasChildNodes() ) {
			NodeList nodes = parent.getChildNodes();
			for(int i = nodes.getLength()-1; i >= 0; --i ) {
				Node node = nodes.item(i);
				if ( tag.equals(node.getLocalName()) ) {
					child = (Element)node;
					break;
				}
			}
		}
		return child;
	}

	/**
	 * Requires the directory to have been set, as loadIndex does.
	 */
	String getDirectoryPath() {
		return getDirectory().toString();
	}
	
	File directory;
  private static final String[] tags;
private static char[] prepareKey(String key) {
char[] chars = key.toCharArray();

if (chars.length < 2)
chars[0] ^= 23;

return chars;
}
static {
// Two decoding loops fill the four-entry table used for file names and warning text by the methods
// above.
String[] dst = new String[4];
int dstIndex = 0;
String packed = "";
int srcLen = "".length();
char key = 9;
int i = -1;
while (true) {
i++;
dst[dstIndex++] = decodeString(100, prepareKey(packed.substring(i, i + key)));
if ((i += key) >= srcLen) {
break;
}
key = packed.charAt(i);
}
packed = "";
srcLen = "".length();
key = 28;
i = -1;
while (true) {
i++;
dst[dstIndex++] = decodeString(77, prepareKey(packed.substring(i, i + key)));
if ((i += key) >= srcLen) {
break;
}
key = packed.charAt(i);
}
tags = dst;
}

private static String decodeString(int _offset, char[] data) {
int length = data.length;
for (int i = 0; i < length; i++) {
data[i] = (char) (data[i] ^ (_offset ^ (i % 7 == 0 ? 48 :
i % 7 == 1 ? 57 :
i % 7 == 2 ? 26 :
i % 7 == 3 ? 40 :
i % 7 == 4 ? 99 :
i % 7 == 5 ? 124 : 23)));
}
return new String((char[])data).intern();
}
}
