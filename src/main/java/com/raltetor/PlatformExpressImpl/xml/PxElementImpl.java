package com.raltetor.PlatformExpressImpl.xml;

import com.raltetor.PlatformExpress.validator.PxConfigurableElement;
import com.raltetor.PlatformExpress.xml.PxDataWrapper;
import com.raltetor.PlatformExpress.xml.PxElement;
import com.raltetor.PlatformExpress.xml.PxPrefixResolver;
import com.raltetor.PlatformExpress.xml.PxXMLException;
import com.raltetor.px.common.utility.StringUtility;
import com.raltetor.px.design.ComponentDocument;

import java.io.OutputStream;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.xerces.dom.NodeImpl;
import org.apache.xml.utils.PrefixResolver;
import org.apache.xml.utils.PrefixResolverDefault;
import org.apache.xpath.XPathAPI;
import org.apache.xpath.objects.XObject;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A class which implements the <code>PxElement</code> interface over a W3C DOM
 * element. Unlike PxElementImplFast it can change the element it wraps.
 */
public class PxElementImpl extends PxDataWrapperImpl implements PxElement, PxConfigurableElement {

	/**
	 * The same node as domNode, kept here with the Element type.
	 */
	private final Element element;

	PxElementImpl(Element element, PxDataWrapperFactoryImpl factory) {
		super(element, factory);
		this.element = element;
	}

	private PxElementImpl wrap(Element e) {
		return e != null ? new PxElementImpl(e, factory) : null;
	}

	private PxElement[] wrap(List<Element> elements) {
		PxElement[] result = new PxElement[elements.size()];
		for (int i = 0; i < result.length; i++) {
			result[i] = wrap(elements.get(i));
		}
		return result;
	}

	/**
	 * Returns the child of parent with the given name, adding it when there is none.
	 */
	public static PxElement getChildAndCreate(PxElement parent, String name) {
		// The lookup is by XPath because getChildElement delegates to getElement, so name may be
		// any expression. A child is added under that name only when the expression selects no
		// element.
		PxElement child = parent.getChildElement(name);
		if (child == null) {
			child = parent.addChild(name);
		}
		return child;
	}

	/**
	 * Copies the attributes and all children of one element to another.
	 */
	public static void copyElement(PxElement from, PxElement to) {
		Element source = (Element) from.getDataNode();
		Element target = (Element) to.getDataNode();
		// Nodes are imported into the target's document, so the source may belong to another
		// document and is itself left unchanged.
		Document doc = target.getOwnerDocument();
		NamedNodeMap attributes = source.getAttributes();
		for (int i = 0; i < attributes.getLength(); i++) {
			// An attribute with the same namespace and local name is replaced. Children are
			// appended after the target's existing children and are not merged with them.
			target.setAttributeNodeNS((Attr) doc.importNode(attributes.item(i), true));
		}
		for (Node child = source.getFirstChild(); child != null; child = child.getNextSibling()) {
			target.appendChild(doc.importNode(child, true));
		}
	}

	//=========================================
	// PxElement
	//=========================================

	public String getAttribute(String strName) {
		Attr attr = element.getAttributeNode(strName);
		if (attr == null) {
			// Falls back to the local part. For example, "x:size" finds an attribute stored as
			// "size" when none is literally named "x:size".
			int index = strName.indexOf(':');
			if (index != -1) {
				attr = element.getAttributeNode(strName.substring(index + 1));
			}
		}
		return attr != null ? attr.getValue() : null;
	}

	public String getAttribute(String strNamespace, String strName) {
		Attr attr = element.getAttributeNodeNS(strNamespace, strName);
		return attr != null ? attr.getValue() : null;
	}

	// A change of a configurable element is handed to the configuration change handler
	// (XMLUtil); changes through a copy are not.
	public void setAttribute(String strName, String strValue) throws PxXMLException {
		// testConfigChange runs before the DOM change. A RuntimeException then leads to
		// cancelConfigChange and success leads to notifyConfigChange. A copy passes null to both.
		// Any other Throwable skips both calls.
		Element testCfgChange = isCopy ? null : XMLUtil.testConfigChange(element);
		try {
			element.setAttribute(strName, strValue);
		} catch (RuntimeException e) {
			XMLUtil.cancelConfigChange(testCfgChange);
			throw e;
		}
		XMLUtil.notifyConfigChange(testCfgChange);
	}

	public void setValue(String value) throws PxXMLException {
		Element testCfgChange = isCopy ? null : XMLUtil.testConfigChange(element);
		try {
			element.setTextContent(value);
		} catch (RuntimeException e) {
			XMLUtil.cancelConfigChange(testCfgChange);
			throw e;
		}
		XMLUtil.notifyConfigChange(testCfgChange);
	}

	/**
	 * Adds a child, placed before the first existing child that comes after it
	 * in the given order of element names.
	 */
	public PxElement addChild(String strName, String[] elementOrder) throws PxXMLException {
		List<String> order = Arrays.asList(elementOrder);
		// For example, with order {a, b, c} and children a, c, adding b inserts it before c. If
		// strName is not in the order, it is appended at the end. Children missing from the order
		// get -1 and never become the reference.
		int position = order.indexOf(strName);
		Node reference = null;
		if (position != -1) {
			for (Element child : childElements()) {
				if (order.indexOf(child.getNodeName()) > position) {
					reference = child;
					break;
				}
			}
		}
		return wrap((Element) element.insertBefore(createElement(strName), reference));
	}

	public PxElement addChild(String strName) throws PxXMLException {
		return wrap((Element) element.appendChild(createElement(strName)));
	}

	public PxElement insertChild(String strName, PxDataWrapper pxdw) throws PxXMLException {
		// Null appends at the end. Otherwise the wrapped node must be a child of this element, or
		// the DOM throws NOT_FOUND_ERR.
		Node reference = pxdw != null ? (Node) pxdw.getDataNode() : null;
		return wrap((Element) element.insertBefore(createElement(strName), reference));
	}

	public void addChildNode(Node node) {
		element.appendChild(element.getOwnerDocument().importNode(node, true));
	}

	// A name with a prefix takes the namespace bound to that prefix; one without
	// takes the namespace of this element.
	private Element createElement(String strName) {
		int index = strName.indexOf(':');
		// A prefix with no binding in scope gives a null namespace, and createElementNS then
		// throws NAMESPACE_ERR.
		String namespace = index != -1 ? element.lookupNamespaceURI(strName.substring(0, index))
		                               : element.getNamespaceURI();
		return element.getOwnerDocument().createElementNS(namespace, strName);
	}

	public boolean isModifiable() {
		// Elements outside the Xerces DOM are always reported as modifiable. Xerces nodes report
		// their read-only flag.
		return !(element instanceof NodeImpl) || !((NodeImpl) element).getReadOnly();
	}

	public void write(OutputStream out) {
		write(new StreamResult(out));
	}

	public void write(Writer w) {
		write(new StreamResult(w));
	}

	private void write(StreamResult result) {
		try {
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			transformer.transform(new DOMSource(element), result);
		} catch (TransformerException e) {
			throw PxXMLException.newException(e);
		}
	}

	public PxElement getParentElement() {
		Node parent = element.getParentNode();
		// The document node is not an Element, so the root element reports no parent.
		return parent instanceof Element ? wrap((Element) parent) : null;
	}

	private List<Element> childElements() {
		List<Element> children = new ArrayList<Element>();
		for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child instanceof Element) {
				children.add((Element) child);
			}
		}
		return children;
	}

	public PxElement[] getChildElements() {
		List<PxElement> children = new ArrayList<PxElement>();
		// Reads the shared child cache, unlike childElements(). Repeated calls return the same
		// wrapper objects until the subtree changes.
		for (PxDataWrapper child : getChildWrappers()) {
			if (child instanceof PxElement) {
				children.add((PxElement) child);
			}
		}
		return children.toArray(new PxElement[children.size()]);
	}

	public Element[] getChildDomElements() {
		List<Element> children = childElements();
		return children.toArray(new Element[children.size()]);
	}

	public PxElement[] getChildElements(String strPath) {
		return getElements(strPath);
	}

	public PxElement getChildElement(String strPath) {
		return getElement(strPath);
	}

	/**
	 * @return the first child with the given namespace and local name, or null
	 */
	public PxElement getChildElement(String strNamespace, String strName) {
		for (Element child : childElements()) {
			// A null namespace matches only children without a namespace. Children created without
			// namespace support have a null local name and never match.
			if (strName.equals(child.getLocalName()) && (strNamespace == null ? child.getNamespaceURI() == null : strNamespace.equals(child.getNamespaceURI()))) {
				return wrap(child);
			}
		}
		return null;
	}

	public String getChildValue(String strPath) {
		return getValue(strPath);
	}

	private XObject eval(String xPath) throws PxXMLException {
		PxPrefixResolver resolver = factory != null ? factory.getPrefixResolver() : null;
		PrefixResolver prefixResolver = resolver instanceof PxPrefixResolverInternal
			? ((PxPrefixResolverInternal) resolver).getResolver(element)
			: new PrefixResolverDefault(element);
		try {
			return XPathAPI.eval(element, xPath, prefixResolver);
		} catch (TransformerException e) {
			throw PxXMLException.newException(e);
		}
	}

	public PxElement getElement(String xPath) throws PxXMLException {
		PxElement[] elements = getElements(xPath);
		// Non-element nodes were already dropped, so this is the first selected element even when
		// other node kinds come before it.
		return elements.length > 0 ? elements[0] : null;
	}

	public PxElement[] getElements(String xPath) throws PxXMLException {
		List<Element> elements = new ArrayList<Element>();
		try {
			NodeList nodes = eval(xPath).nodelist();
			for (int i = 0; i < nodes.getLength(); i++) {
				if (nodes.item(i) instanceof Element) {
					elements.add((Element) nodes.item(i));
				}
			}
		} catch (TransformerException e) {
			throw PxXMLException.newException(e);
		}
		return wrap(elements);
	}

	public String getValue(String xPath) throws PxXMLException {
		// The XPath string value: an empty string, not null, when nothing is selected.
		return eval(xPath).str();
	}

	/**
	 * @return the element's value read as a PX integer (decimal, hex, k/m/g/t suffixes)
	 */
	public long getPxInteger() {
		// Surrounding whitespace is trimmed first, so "  4k " is read as "4k".
		return StringUtility.convertEngrStringToLong(getValue().trim());
	}

	public boolean getBoolean(String strPath) throws PxXMLException {
		// True whenever the path selects an element, whatever its content; an element containing
		// "false" still gives true.
		return getElement(strPath) != null;
	}

	public String getName() {
		return element.getNodeName();
	}

	public String getLocalName() {
		// Elements created without namespace support have no local name, so the full node name is
		// used instead.
		return element.getLocalName() != null ? element.getLocalName() : element.getNodeName();
	}

	public String getNamespaceURI() {
		return element.getNamespaceURI();
	}

	/**
	 * @return the element of this document whose ID is value, or null
	 */
	public PxElement resolveId(String value) {
		// Finds only attributes of ID type; a plain attribute named "id" does not count.
		return wrap(element.getOwnerDocument().getElementById(value));
	}

	public void remove() throws PxXMLException {
		// A detached element is left as it is.
		if (element.getParentNode() != null) {
			element.getParentNode().removeChild(element);
		}
	}

	/**
	 * @return an absolute XPath to this element: the one recorded by
	 * ComponentDocument.setPermanentXPath, else each step the element's name with its
	 * position among the siblings of that name
	 */
	public String getXPathExpression() {
		String permanent = ComponentDocument.getPermanentXPath(element);
		if (permanent != null) {
			return permanent;
		}
		StringBuilder path = new StringBuilder();
		// The walk stops at the document node. Positions are 1-based and count only earlier
		// element siblings with the same node name, so the second <b> under root <a> gives
		// "/a[1]/b[2]".
		for (Node node = element; node instanceof Element; node = node.getParentNode()) {
			int position = 1;
			for (Node sibling = node.getPreviousSibling(); sibling != null; sibling = sibling.getPreviousSibling()) {
				if (sibling instanceof Element && sibling.getNodeName().equals(node.getNodeName())) {
					position++;
				}
			}
			// Each step is inserted at the front because the walk runs from the element up to the
			// root.
			path.insert(0, "/" + node.getNodeName() + "[" + position + "]");
		}
		return path.toString();
	}

	public PxModifiedElement getModifiedInfo() {
		return new PxModifiedElement(this);
	}

	//=========================================
	// Configuration state (see ComponentDocument)
	//=========================================

	/**
	 * @return the ComponentDocument of this element's document
	 */
	public ComponentDocument getDoc() {
		return ComponentDocument.getComponentDocument(element.getOwnerDocument());
	}

	/**
	 * @return the element's initial content: for a configured element the copy kept when
	 * it was touched, else this element
	 */
	public PxElement getInitializer() {
		return wrap(ComponentDocument.getInitializer(element));
	}

	public boolean isConfigured() {
		return ComponentDocument.isConfigured(element);
	}

	/**
	 * Marks the element configured, keeping its initial content and making it modifiable.
	 */
	public void touch() {
		ComponentDocument.touch(element);
	}

	/**
	 * Gives the element back its initial content and marks it not configured.
	 */
	public void reset() {
		ComponentDocument.reset(element);
	}
}
