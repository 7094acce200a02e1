package com.raltetor.PlatformExpressImpl.xml;

import com.raltetor.PlatformExpress.xml.PxContainer;
import com.raltetor.PlatformExpress.xml.PxDataWrapper;
import com.raltetor.PlatformExpress.xml.PxElement;
import com.raltetor.PlatformExpress.xml.PxPrefixSet;
import com.raltetor.PlatformExpress.xml.PxXMLException;
import com.raltetor.px.common.utility.StringUtility;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.Writer;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.xerces.dom.NodeImpl;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Implementation of PxContainer on top of a DOM node.
 */

public class PxContainerImpl extends PxDataWrapperImpl implements PxContainer
{
    /* Constructors */

    protected PxContainerImpl(Node node, PxDataWrapperFactoryImpl factory)
    {
        super(node, factory);
    }

    protected PxContainerImpl(Node node, PxDataWrapperFactoryImpl factory, boolean bCfgPossible) {
        super(node, factory, bCfgPossible);
    }

    protected PxContainerImpl()
    {
    }

    /* Wrapper management methods */

    void resetWrapper()
    {
    getChildCache().reset();
    }

    void removeChild(PxDataWrapper xwrap) throws PxXMLException
    {
    try {
            domNode.removeChild((Node)(xwrap.getDataNode()));
            resetWrapper();
    } catch (DOMException e) {
            throw wrapDomException(e);
    }
    }

    PxDataWrapper insertNode(Node node, PxDataWrapper xwRef) throws DOMException
    { 
        try {
            if (xwRef == null) {
            domNode.appendChild(node);
            }
            else {
            domNode.insertBefore(node, (Node)(xwRef.getDataNode()));
            }
        } catch (DOMException e1) {
            throw passThrough(e1);
        }
    resetWrapper();  
    PxDataWrapperImpl newrap = (PxDataWrapperImpl)factory.newWrapper(node); // enforce the factory's view of the low level structures 
    newrap.isCopy = isCopy;  // pass on copy flag
    return newrap;
    }

    void verifyChild(PxDataWrapper xwRef) throws PxXMLException
    {
    try {
        
    if (xwRef != null) {
        if (((Node)(xwRef.getDataNode())).getParentNode() != domNode) {    
                throw PxXMLException.newException(ID[2]);
        }
    }    

    } catch (PxXMLException e) {
    throw passThrough(e);
    }
    }
    
    /**
     * Creates a new element with the specified name, adds it as a
     * child to this PxContainer, and returns the element.
     * @param name The name of the element to be created.
     * @return A PxElement interface for the new element.
     * @exception PxXMLException If this interface is read-only.
     */
    @Override
    public PxElement addChild(String name) throws PxXMLException
    {
    NameBlock ren = resolveName(name);  // gets the namespace URI
        PxElement xe = null;  
    try {
            xe = (PxElement)insertNode(ownerDocument().createElementNS(ren.namespaceURI, name), null);
    } catch (DOMException e) {
            throw wrapDomException(e);
    }
    return xe;
    }
    
    /* Write methods */
    
    protected String describeDocument()
    {
    String elementID = readTagValue(ownerDocument());
    String core = StringUtility.isValidNonWhiteString(elementID) ? (ID[14]+elementID+ID[11]) : "";
    return core + ID[16]+serialize()+"\n";
    }
    
    private String serialize()
    {
    ByteArrayOutputStream byio = new ByteArrayOutputStream();
    write(byio);
    return byio.toString();
    }
    
    private static String readTagValue(Document doc)
    {
    Element docElement = doc.getDocumentElement();
    NodeList dataList = doc.getElementsByTagNameNS(docElement.getNamespaceURI(), ID[18]);
    String value = "";
    try {
    if (dataList != null && dataList.getLength() > 0) {
            value = PxDataWrapperFactoryImpl.getElement((Element)dataList.item(0)).getValue();
    }
    } catch (PxXMLException e) {
    throw passThrough(e);
    }
    return value;
    }
    
    /**
     * Inserts a new element with the specified name into this node's children
     * before the specified reference node, which must be null or a child of
     * this node.
     * @param name The name of the element to be created.
     * @param xwRef The reference node.
     * @return A PxElement interface for the new element.
     * @exception PxXMLException If the interface is read-only, or the
     * reference node is not a child of this node.
     */
    @Override
    public PxElement insertChild(String name, PxDataWrapper xwRef) throws PxXMLException
    {
    verifyChild(xwRef);
    NameBlock ren = resolveName(name);
    PxElement xe = null;  
    try {
            xe = (PxElement)insertNode(ownerDocument().createElementNS(ren.namespaceURI, name), xwRef);
    } catch (DOMException e) {
            throw wrapDomException(e);
    }
    return xe;
    }

    protected PxXMLException wrapDomException(DOMException dex) throws PxXMLException
    {
    String docInfo = describeDocument();
    return PxXMLException.newException(docInfo + dex.getMessage(), dex);
    }

    /**
     * Creates a new comment node with the specified content, adds it as a
     * child of this node, and returns a wrapper for the Comment.
     * @param commentText The content of the new comment, i.e the text
     * between <!-- and -->.
     * @return A PxDataWrapper interface for the new Comment.
     * @exception PxXMLException If this interface is read-only.
     */
    @Override
    public PxDataWrapper addComment(String commentText) throws PxXMLException
    {
    // copies are not tracked for configuration changes
    Element testCfgChange = isCopy ? null : XMLUtil.testConfigChange((Node)(getDataNode()));
    PxDataWrapper xm = null;
    try {
            xm = insertNode(ownerDocument().createComment(commentText), null);
    } catch (DOMException e) {
            XMLUtil.cancelConfigChange(testCfgChange);
            throw wrapDomException(e);
    } catch (RuntimeException e) {
            XMLUtil.cancelConfigChange(testCfgChange);
            throw e;
    }
    if (testCfgChange != null) {
        XMLUtil.notifyConfigChange(testCfgChange);
    }
    return xm;
    }

    /**
     * Inserts a new comment node with the specified content into this node's
     * children before the specified reference node, which must be null or a
     * child of this node.
     * @param commentText The content of the new comment, i.e the text
     * between <!-- and -->.
     * @param xwRef The reference node.
     * @return A PxDataWrapper interface for the new Comment.
     * @exception PxXMLException If the interface is read-only, or the
     * reference node is not a child of this node.
     */
    @Override
    public PxDataWrapper insertComment(String commentText, PxDataWrapper xwRef) throws PxXMLException
    {
    Element testCfgChange = isCopy ? null : XMLUtil.testConfigChange((Node)(getDataNode()));
    PxDataWrapper xm = null;
    try {
        verifyChild(xwRef);
    } catch (RuntimeException e) {
            XMLUtil.cancelConfigChange(testCfgChange);
            throw e;
    }
    try {
        xm = insertNode(ownerDocument().createComment(commentText), xwRef);
    } catch (DOMException e) {
            XMLUtil.cancelConfigChange(testCfgChange);
            throw wrapDomException(e);
    } catch (RuntimeException e) {
            XMLUtil.cancelConfigChange(testCfgChange);
            throw e;
    }
    if (testCfgChange != null) {
        XMLUtil.notifyConfigChange(testCfgChange);
    }
    return xm;
    }

    /**
     * Creates a new processing instruction node with the specified target and data, adds
     * it as a child of this node, and returns a wrapper for it.
     * @param target Specifies the target part of the new processing instruction, i.e.
     * the part which follows the <? but precedes the first white space.
     * @param data Specifies the data part of the new processing instruction or the
     * empty string if it doesn't have one.
     * @return A PxDataWrapper interface for the new ProcessingInstruction.
     * @exception PxXMLException If this interface is read-only.
     */
    @Override
    public PxDataWrapper addProcessingInstruction(String target, String data) throws PxXMLException
    {
    PxDataWrapper xm = null;
    Element testCfgChange = isCopy ? null : XMLUtil.testConfigChange((Node)(getDataNode())); 
    try {
            xm = insertNode(ownerDocument().createProcessingInstruction(target, data), null);
    } catch (DOMException e) {
            XMLUtil.cancelConfigChange(testCfgChange);
            throw wrapDomException(e);
    } catch (RuntimeException e) {
            XMLUtil.cancelConfigChange(testCfgChange);
            throw e;
    }
    if (testCfgChange != null) {
        XMLUtil.notifyConfigChange(testCfgChange);
    }    
    return xm;
    }

    /**
     * Inserts a new processing instruction node with the specified target and data into
     * this node's children before the specified reference node, which must be null
     * or a child of this node.
     * @param target Specifies the target part of the new processing instruction, i.e.
     * the part which follows the <? but precedes the first white space.
     * @param data Specifies the data part of the new processing instruction or the
     * empty string if it doesn't have one.
     * @param xwRef The reference node.
     * @return A PxDataWrapper interface for the new ProcessingInstruction.
     * @exception PxXMLException If the interface is read-only, or the
     * reference node is not a child of this node.
     */
    @Override
    public PxDataWrapper insertProcessingInstruction(String target, String data, PxDataWrapper xwRef) throws PxXMLException
    {
    PxDataWrapper xm = null;
    Element testCfgChange =  isCopy ? null : XMLUtil.testConfigChange((Node)(getDataNode())); 
    try {
            verifyChild(xwRef);
    } catch (RuntimeException e) {
            XMLUtil.cancelConfigChange(testCfgChange);
            throw e;
    }
    try {
        xm = insertNode(ownerDocument().createProcessingInstruction(target, data), xwRef);
    } catch (DOMException e) {
            XMLUtil.cancelConfigChange(testCfgChange);
            throw wrapDomException(e);
    } catch (RuntimeException e) {
            XMLUtil.cancelConfigChange(testCfgChange);
            throw e;
    }
    if (testCfgChange != null) {
        XMLUtil.notifyConfigChange(testCfgChange);
    }
    return xm;    
    }
    
    /**
     * Tells whether this interface is modifiable (as opposed to read-only).
     * @return True if this interface is modifiable, or false if it is read-only.
     */
    @Override
    public boolean isModifiable()
    {
    try { 
        return !((NodeImpl)(getDataNode())).getReadOnly(); 
    } catch (PxXMLException e) {
        throw passThrough(e);
    }    
    }
    
    private Transformer createTransformer()
    {
        StringBuffer xslt = new StringBuffer(ID[4]);   
        
        // just get factory's prefix mappings, possibly empty
        PxPrefixSet prefixMapper = null;
        
        try {
            prefixMapper = (PxPrefixSet)(getFactory().getPrefixResolver());
        } catch (ClassCastException e ) { }
        if (prefixMapper != null) {
        
            String[] prefixes = prefixMapper.getPrefixes();
            
            for (int iC = 0, stop = prefixes.length; iC < stop; iC++) { 
            
                String prefix = prefixes[iC];
                String uri = prefixMapper.getNS(prefix);
                
                xslt.append(ID[3]+prefix+ID[5]+uri+ID[1]);
            }
        }
    
    try {
        
            xslt.append(ID[17]);
            if (  getNodeType() == (ID[0]) ) {
            xslt.append(ID[13]);
            }
            else {
            xslt.append(ID[10]);
            }
            xslt.append(ID[9]);  
            return TransformerFactory.newInstance().newTransformer(new StreamSource(new StringReader(xslt.toString())));
    } catch (ClassCastException e1) {
            throw passThrough(e1);
        } catch (TransformerConfigurationException e2) {
            throw new RuntimeException(e2.getMessage());
        }
    }
    
    /**
     * Writes this interface to an output stream.
     * 
     * @param ouStream An output stream for receiving the document.
     */    
    @Override
    public void write(OutputStream ouStream)
    {
    try {
        writeStream(ouStream);
    } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
    }     
    }
    
    /**
     * Writes this interface to a writer.
     * 
     * @param writer A writer instance for receiving the document.
     */    
    @Override
    public void write(Writer writer)
    {
    try {
        writeStream(writer);
    } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
    }         
    }
    
    /**
     * Transforms the underlying node into the given output stream.
     * 
     * @param str An OutputStream receiving the output of the Transformer
     * @throws Exception
     */ 
    public void writeStream(OutputStream str) throws Exception
    {
    try {
            createTransformer().transform(new DOMSource(domNode),
                                          new StreamResult(str));
    } catch (TransformerException e) {
            throw new RuntimeException(e.getMessage());
    }
    }
    
    /**
     * Transforms the underlying node into the given writer.
     * 
     * @param writer A Writer instance used to direct the stream output of the Transformer class
     * @throws Exception
     */
    public void writeStream(Writer writer) throws Exception
    {
    try {
            createTransformer().transform(new DOMSource(domNode),
                                          new StreamResult(writer));
    } catch (TransformerException e) {
            throw new RuntimeException(e.getMessage());
    }
    }
    private static RuntimeException passThrough(RuntimeException pxx) { return pxx;  }

    /** String pool, decoded at class load time */

    private static final String[] ID;
    private static final String pooled15;
    private static final String pooled6;
    private static final String pooled8;
    private static final String pooled7;
    private static final String pooled12;

   static 
    {
    String[] stringlets = new String[19];
    int ixSL = 0;
    String encoded = "";
    int encodedLength = "".length();
    char sourceChar = '\b';
    int indexBase = -1;

    // Each encoded string holds length-prefixed blocks; the first block of a
    // string is decoded with key 95, the following ones with key 125.
    decode: while (true) {
        int seed = 95;
        indexBase++;
        String block = encoded.substring(indexBase, indexBase + sourceChar);
        int returnIndex = -1;
        while (true) {
            String decoded = xorDecode(seed, toXorChars(block));
            switch (returnIndex) {
            case 0:
                stringlets[ixSL++] = decoded;
                if ((indexBase += sourceChar) < encodedLength) {
                    sourceChar = encoded.charAt(indexBase);
                    break;
                }
                break decode;
            default:
                stringlets[ixSL++] = decoded;
                if ((indexBase += sourceChar) < encodedLength) {
                    sourceChar = encoded.charAt(indexBase);
                    continue decode;
                }
                // switch to the second encoded string
                encoded = "";
                encodedLength = "".length();
                sourceChar = '\u00cb';
                indexBase = -1;
                break;
            }
            seed = 125;
            indexBase++;
            block = encoded.substring(indexBase, indexBase + sourceChar);
            returnIndex = 0;
        }
    }

    ID = stringlets;
    pooled15 = ID[15];
    pooled6 = ID[6];
    pooled8 = ID[8];
    pooled7 = ID[7];
    pooled12 = ID[12];
    }

    
  // a single-character block is pre-masked with 0x59
  private static char[] toXorChars(String s)
  { 
  
  char[] bead = s.toCharArray();
  if ( bead.length < 2 ) {
  bead[0] ^= 0x59;
  }
  
  return bead;
  
  }

  private static String xorDecode(int seed, char[] s)
  {
      int l = s.length;
      for (int f=0; f < l ; f++ ) {
      
    int add = 0;
    
    switch(f%7) {

        case 0: add = 'Z';
    break;
        
        case 1: add = 'T';
    break;
        
        case 2: add = 'T';
    break;
      
    case 3: add = 15;   
    break;
        
        case 4: add = 'Q';
    break;
        
        case 5: add = 'S';
    break;
        
        default: add = 'Y';
    break;
    
    }
    
    add ^= seed;
      s[f] ^= add;
      
    }

    return new String(s).intern();
  }

}
