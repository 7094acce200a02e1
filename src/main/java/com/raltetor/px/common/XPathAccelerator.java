package com.raltetor.px.common;

import com.raltetor.PlatformExpress.xml.PxXMLException;
import com.raltetor.PlatformExpressImpl.xml.PxPrefixResolverFactoryImpl;
import com.raltetor.PlatformExpressImpl.xml.PxXPath;
import com.raltetor.PlatformExpressImpl.xml.PxXPathBase;
import com.raltetor.PlatformExpressImpl.xml.PxXPathImpl;
import com.raltetor.PlatformExpressImpl.xml.XPathDocData;

import javax.xml.transform.TransformerException;

import org.apache.xpath.objects.XObject;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Evaluates XPath expressions, reusing one {@link PxXPath} object. When the document
 * uses the PlatformExpress namespace, expressions are first converted with
 * {@link XPathExpressionConverter}.
 */
public class XPathAccelerator {

	/** Internal {@link PxXPath} object. */
	private PxXPath path;

	/**
	 * Flag to indicate whether document to be processed uses the PlatformExpress
	 * namespace.
	 */
	private boolean usesPxNamespace;

	/**
	 * Flag set to true if the default prefix resolver should always be used. Default
	 * is false.
	 */
	private boolean useDefaultResolver;

	/**
	 * Construct a new XPathAccelerator.
	 */
	public XPathAccelerator(boolean useDefaultResolver) {
		this.useDefaultResolver = useDefaultResolver;
	}

	/**
	 * Construct a new XPathAccelerator.
	 */
	public XPathAccelerator() {
		this(false);
	}

	/**
	 * Evaluates an xpath expression with the specified context node, given the
	 * namespace of the context node is PlatformExpress.
	 * 
	 * @param node a Node in PlatformExpress namespace.
	 * @param expr an xpath expression in PlatformExpress namespace syntax.
	 * @exception XPathException if there is a syntactic or semantic problem with
	 *                           the expression
	 */
	public XObject evalXPath(Node node, String expr) throws XPathException {
    	
		if (path == null) {
			if (useDefaultResolver) {
				path = new PxXPathImpl(PxPrefixResolverFactoryImpl.getDefaultResolver());
			} else {
				path = XPathDocData.getData(node).getXPath();
			}    	
			initialize(node);
		}
		if (usesPxNamespace) {
			expr = XPathExpressionConverter.convertExpression(expr);
		}
		try {
			return ((PxXPathBase) path).evalXPath(node, expr);
		} catch (PxXMLException e) {
			try{
				throw new XPathException((TransformerException)e.getCause());
			}
			catch(ClassCastException cce)
			{
				throw new XPathException(null);
			}
		}
	}

	/**
	 * Tests a node to determine if it's in the PlatformExpress namespace and sets
	 * the flag accordingly.
	 * 
	 * @param node root node of document to be processed
	 */
	private void initialize(Node node) {
		if (!usesPxNamespace) {
			usesPxNamespace = XMLDocument.hasPxNamespace(node);
		}
	}

	/**
	 * Evaluates an xpath expression and returns its string value.
	 * 
	 * @param startingPoint a Node to start apply the xpath to.
	 * @param pathString    an xpath expression to apply the node.
	 * @return the trimmed string value of the xpath result
	 * @exception XPathException if there is a syntactic or semantic problem with
	 *                           the expression
	 */
	public String getXPathResult(Node startingPoint, String pathString) throws XPathException {
		return evalXPath(startingPoint, pathString).str().trim();
	}

	/**
	 * Evaluates an xpath expression as a test.
	 *
	 * @param startingPoint a Node to start apply the xpath to.
	 * @param pathString    an xpath expression to apply the node.
	 * @return the results of the xpath as a Boolean
	 * @exception XPathException if there is a syntactic or semantic problem with
	 *                           the expression
	 */
	public boolean getXPathTest(Node startingPoint, String pathString) throws XPathException {
		try {
			return evalXPath(startingPoint, pathString).bool();
		}

		catch (TransformerException e) {
			throw new XPathException(e);
		}
	}

	/**
	 * Selects the nodes matching an xpath expression.
	 * 
	 * @param startingPoint a Node to start apply the xpath to.
	 * @param pathString    an xpath expression to apply the node.
	 * @return the resulting nodelist.
	 * @exception XPathException if there is a syntactic or semantic problem with
	 *                           the expression
	 */
	public NodeList selectNodeList(Node startingPoint, String pathString) throws XPathException {
		try {
			return evalXPath(startingPoint, pathString).nodelist();
		} catch (TransformerException e) {
			throw new XPathException(e);
		}
	}

	/**
	 * Selects the first node matching an xpath expression.
	 *
	 * @param startingPoint a Node to start apply the xpath to.
	 * @param pathString    an xpath expression to apply to the node.
	 * @return Node the next matching node from the nodeIterator for the given
	 *         expression
	 * @exception XPathException if there is a syntactic or semantic problem with
	 *                           the expression
	 */
	public Node selectSingleNode(Node startingPoint, String pathString) throws XPathException {
		try {
			return evalXPath(startingPoint, pathString).nodeset().nextNode();
		} catch (TransformerException e) {
			throw new XPathException(e);
		}
	}
}
