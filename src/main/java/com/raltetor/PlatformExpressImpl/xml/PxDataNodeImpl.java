package com.raltetor.PlatformExpressImpl.xml;

import com.raltetor.PlatformExpress.xml.PxDataNode;
import com.raltetor.PlatformExpress.xml.PxElement;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A class which provides the implementation of PxDataNode in
 * the simplest possible way.
 */
 
public class PxDataNodeImpl implements PxDataNode
{
    /** 
     * The wrapped DOM element.
     */
    private Element element;

	/**
	 * Constructor for a PxDataNodeImpl
	 * @param element
	 */
    public PxDataNodeImpl(Element element)
    {
        this.element = element;
    }
    
    /**
     * Constructor for a PxDataNodeImpl
     * @param doc
     */
    public PxDataNodeImpl(Document doc)
    {
        this.element = doc.getDocumentElement();
    }

    /**
     * Constructor for a PxDataNodeImpl
     * @param element
     */
    public PxDataNodeImpl(PxElement element)
    {
        if(element != null)
        {
            this.element = (Element) element.getDataNode();  
        }
    }

    /**
     * Constructs an uninitialized PxDataNodeImpl that holds no DOM element.
     *
     */
    public PxDataNodeImpl()
    {
    }

    /** 
     * Gets the underlying DOM element.
     *
     * @return The underlying element.
     */
    @Override
    public Object getDataNode()
    {
        return element;
    }
    
    /**
     * Returns the same node as getDataNode().
     */
    @Override
    public Object getEditableDataNode()
    {
    Object retObject = getDataNode();

    return retObject;
    }
}
