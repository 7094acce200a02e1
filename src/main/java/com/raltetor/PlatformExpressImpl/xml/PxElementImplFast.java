/*
 * Wraps a dom4j Element as a mostly read-only PxElement. The public constructor parses an XML file
 * with SAXReader and keeps the document's root element. XPath queries such as getElement and
 * getElements wrap each matched dom4j Element in a new instance through the private constructor,
 * so every instance views the same parsed tree. Value, attribute and boolean lookups read from the
 * wrapped element, while most mutating and several navigation methods throw
 * UnsupportedOperationException. The static block fills the messages array that the file
 * constructor uses as prefixes for its error text.
 */
package com.raltetor.PlatformExpressImpl.xml;

import com.raltetor.PlatformExpress.xml.PxDataWrapper;
import com.raltetor.PlatformExpress.xml.PxDataWrapperFactory;
import com.raltetor.PlatformExpress.xml.PxElement;
import com.raltetor.PlatformExpress.xml.PxXMLException;

import java.io.File;
import java.io.OutputStream;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * A class which implements the <code>PxElement</code> interface.
 */
public final class PxElementImplFast implements PxElement {

	/**
	 * The dom4j element every query runs against; only the constructors assign it.
	 */
	private Element element;

	/**
	 * Two message prefixes: index 0 is used when the file does not exist, index 1 when parsing
	 * fails.
	 */
	private static final String[] messages;
	static {
		String[] strings = new String[2];
		int i = 0;
		String fixed_value = "".intern();
		int j = fixed_value.length();
		int v = -1;
		// The first chunk is 16 chars long; after each chunk, the char at the following position
		// gives the length of the next chunk, so the source is read as a run of length-prefixed
		// chunks.
		char t = 16;
		while (true)
		{
			// Steps past the length char before each substring; on the first pass this moves v
			// from -1 to 0.
			v++;
			String s = decode(99, toXorChars(fixed_value.substring(v, v + t)));
			strings[i++] = s;
			v += t;
			// Stops once the read position reaches the end of the source; the array holds two
			// entries, so the source must contain at most two chunks.
			if (v >= j) break;
			t = fixed_value.charAt(v);
		}
		messages = strings;
	}

	/**
	 * Creates a new PxElementImplFast from the input file.
	 *
	 * @param filePath Path of a file containing an XML Document.
	 */
	public PxElementImplFast(String filePath) {
		// Every failure, including the RuntimeExceptions thrown inside this block, reaches the
		// outer catch and is wrapped again, so callers always get a RuntimeException whose cause
		// carries the message.
		try {
			File file = new File(filePath);
			if (!file.exists()) {
				throw new RuntimeException(messages[0] + filePath);
			}
			Document doc = null;
			SAXReader sax = new SAXReader();
			// do not resolve external entities
			sax.setFeature("http://xml.org/sax/features/external-general-entities", false);
			sax.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			try {
				doc = sax.read(file);
			} catch (DocumentException e) {
				throw new RuntimeException(messages[1] + file.getPath() + "\n" + e.getMessage());
			}
			// Only the root element is kept; the Document stays reachable through it.
			element = doc.getRootElement();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Used by the XPath methods to wrap nodes of an already parsed tree without reading the file
	 * again.
	 */
	private PxElementImplFast(Element element) {
		this.element = element;
	}

	/**
	 * Any prefix is cut off, so "xsi:type" is looked up as "type"; matching is by local name only.
	 */
	public String getAttribute(String strNamespace) {
		
		int index = strNamespace.indexOf(':');
		if (index!=-1) {
			strNamespace = strNamespace.substring(index+1);
		}
		return element.attributeValue(strNamespace);	
	}

	/**
	 * The namespace argument is ignored; the lookup uses only the attribute name.
	 */
	public String getAttribute(String strNamespace, String strName) {
		return element.attributeValue(strName);
	}

	public boolean hasAttribute(String strNamespace) {
		throw new UnsupportedOperationException();
	}

	public boolean hasAttribute(String strNamespace, String strName) {
		throw new UnsupportedOperationException();
	}

	public PxDataWrapper addText(String content) throws PxXMLException {
		throw new UnsupportedOperationException();
	}

	public PxDataWrapper insertText(String content, PxDataWrapper reference) throws PxXMLException {
		throw new UnsupportedOperationException();
	}

	public void setValue(String value) throws PxXMLException {
		throw new UnsupportedOperationException();
	}

	public PxElement addChild(String strName) throws PxXMLException {
		throw new UnsupportedOperationException();
	}

	public PxElement insertChild(String strName, PxDataWrapper pxdw) throws PxXMLException {
		throw new UnsupportedOperationException();
	}

	public PxDataWrapper addComment(String comment) throws PxXMLException {
		throw new UnsupportedOperationException();
	}

	public PxDataWrapper insertComment(String comment, PxDataWrapper reference) throws PxXMLException {
		throw new UnsupportedOperationException();
	}

	public PxDataWrapper addProcessingInstruction(String target, String data) throws PxXMLException {
		throw new UnsupportedOperationException();
	}

	public PxDataWrapper insertProcessingInstruction(String target, String data, PxDataWrapper reference)
			throws PxXMLException {
		throw new UnsupportedOperationException();
	}

	public boolean isModifiable() {
		throw new UnsupportedOperationException();
	}

	public void write(OutputStream out) {
		throw new UnsupportedOperationException();

	}

	public void write(Writer w) {
		throw new UnsupportedOperationException();

	}

	public void removeAttribute(String strName) throws PxXMLException {
		throw new UnsupportedOperationException();
	}

	public void setAttribute(String strName, String strValue) throws PxXMLException {
		throw new UnsupportedOperationException();
	}

	public PxElement getParentElement() {
		throw new UnsupportedOperationException();
	}

	public PxElement[] getChildElements() {
		throw new UnsupportedOperationException();
	}

	public String getPrefix() {
		return this.element.getNamespace().getPrefix();
	}

	/**
	 * The argument is evaluated as an XPath expression relative to this element, not as a
	 * namespace.
	 */
	public PxElement[] getChildElements(String namespace) {
		return getElements(namespace);
	}

	public PxElement getChildElement(String strPath) {
		return getElement(strPath);
	}

	public String getChildValue(String strPath) {
		return getValue(strPath);
	}

	public PxElement getElement(String xPath) throws PxXMLException {
		// Takes the first match; the expression must select an element, since any other node type
		// fails the cast.
		Element obj = (Element)element.selectSingleNode(xPath);
		try {
			// Returns null when the expression matches nothing.
			return obj!=null?new PxElementImplFast(obj):null;
		} catch (PxXMLException ex) {
			throw wrapException(ex);
		}
	}

	public PxElement[] getElements(String xPath) throws PxXMLException {
		PxElement[] retVal = null;
		// All matches come back in one list; each must be an Element for the cast below, and no
		// match gives an empty array rather than null.
		List nodes = this.element.selectNodes(xPath);

		List<PxElement> children = new ArrayList<PxElement>();
		for (Iterator iter = nodes.iterator(); iter.hasNext();) {
			Element element = (Element)iter.next();
			children.add( new PxElementImplFast( element ) );
		}
		retVal = children.toArray( new PxElement[children.size()] );
		return retVal;
	}

	public String getValue() {
		return this.element.valueOf("");
	}

	/**
	 * Returns the XPath string value, so an element path yields the concatenated text of that
	 * element.
	 */
	public String getValue(String xPath) throws PxXMLException {
		return this.element.valueOf(xPath);
	}

	/**
	 * True exactly when the path selects an element; the element's content is not read, so an
	 * element whose text is "false" still gives true.
	 */
	public boolean getBoolean(String strPath) throws PxXMLException {
		PxElement element = null;
		boolean bMatch = false;
		try {
			element = getElement(strPath);
			if (element != null)
				bMatch = true;
		} catch (PxXMLException e) {
			throw wrapException(e);
		}
		return bMatch;
	}

	public double getNumber(String xPath) throws PxXMLException {
		throw new UnsupportedOperationException();
	}

	public PxDataWrapper getNode(String strPath) throws PxXMLException {
		throw new UnsupportedOperationException();
	}

	public PxDataWrapper[] getNodes(String strPath) throws PxXMLException {
		throw new UnsupportedOperationException();
	}

	public long getPxInteger(String strXPath) throws PxXMLException {
		throw new UnsupportedOperationException();

	}

	public long getPxInteger() throws PxXMLException {
		throw new UnsupportedOperationException();
	}

	/**
	 * Returns this wrapper itself, not the underlying dom4j element.
	 */
	public Object getDataNode() {
		return this;
	}

	public String getName() {
		throw new UnsupportedOperationException();
	}

	public String getLocalName() {
		return this.element.getName();
	}

	public String getNamespaceURI() {
		return this.element.getNamespaceURI();
	}

	public String getNameFromDocument() {
		throw new UnsupportedOperationException();
	}

	public PxElement resolveId(String value) {
		throw new UnsupportedOperationException();
	}

	public void remove() throws PxXMLException {
		throw new UnsupportedOperationException();
	}

	public String getXPathExpression() {
		throw new UnsupportedOperationException();
	}

	public String resolvePath() {
		throw new UnsupportedOperationException();
	}

	public PxDataWrapperFactory getFactory() {
		throw new UnsupportedOperationException();
	}
	
	public String getNodeType() {
		throw new UnsupportedOperationException();
	}	

	/**
	 * Returns the given exception unchanged.
	 */
	private static PxXMLException wrapException(PxXMLException aException) {
		return aException;
	}
	
	/**
	 * Only a one-char input has its char XORed with 33; longer inputs come back as plain char
	 * arrays.
	 */
	private static char[] toXorChars(String inString) {
		char[] outChars = inString.toCharArray();
		if (outChars.length < 2)
			outChars[0] ^= 33;
		return outChars;
		}
	
	/**
	 * XORs each char in place with inXor combined with one of seven constants chosen by position
	 * modulo 7, so the pattern repeats every seven chars; for example, position 8 uses the case-1
	 * constant. The result is interned.
	 */
	private static String decode(int inXor, char[] inChars) {
		int i = 0;
		for (int j=inChars.length; j >i; i++) {
			switch (i % 7) {
	case 0:
			inChars[i] ^= (char)(inXor ^ (char)37);
			break;
	case 1:
			inChars[i] ^= (char)(inXor ^ (char)101);
			break;
	case 2:
			inChars[i] ^= (char)(inXor ^ (char)21);
			break;
	case 3:
			inChars[i] ^= (char)(inXor ^ (char)14);
			break;
	case 4:
			inChars[i] ^= (char)(inXor ^ (char)83);
			break;
	case 5:
			inChars[i] ^= (char)(inXor ^ (char)81);
			break;
	default:
		inChars[i] ^= (char)(inXor ^ (char)33);
			}
		}
		return new String(inChars).intern();
		}
}
