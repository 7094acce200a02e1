package com.raltetor.PlatformExpress.xml;

import java.io.OutputStream;
import java.io.Writer;

public interface PxElement extends PxDataWrapper {
    /**
     * This overload takes only a namespace argument, not an attribute name.
     */
    String getAttribute(String strNamespace);
    String getAttribute(String strNamespace, String strName);
    void setValue(String value) throws PxXMLException;
    PxElement addChild(String strName) throws PxXMLException;
    PxElement insertChild(String strName, PxDataWrapper pxdw) throws PxXMLException;
    boolean isModifiable();
    void write(OutputStream out);
    void write(Writer w);
    void setAttribute(String strName, String strValue) throws PxXMLException;
    PxElement getParentElement();
    PxElement[] getChildElements();
    PxElement[] getChildElements(String namespace);
    PxElement getChildElement(String strPath);
    String getChildValue(String strPath);
    /**
     * The xPath lookups below can throw PxXMLException; the strPath lookups above declare no
     * checked exception.
     */
    PxElement getElement(String xPath) throws PxXMLException;
    PxElement[] getElements(String xPath) throws PxXMLException;
    String getValue(String xPath) throws PxXMLException;
    boolean getBoolean(String strPath) throws PxXMLException;
    String getName();
    String getLocalName();
    String getNamespaceURI();
    PxElement resolveId(String value);
    void remove() throws PxXMLException;
    String getXPathExpression();
}
