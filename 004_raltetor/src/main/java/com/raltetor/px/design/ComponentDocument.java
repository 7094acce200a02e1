package com.raltetor.px.design;

import com.raltetor.px.common.XMLDocument;

import java.io.IOException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * The XML document of a component, design or settings file.
 */
public class ComponentDocument extends XMLDocument {

    /** Wraps an existing DOM document. */
    public ComponentDocument(Document document) {
        super(document);
    }

    /** Reads a file. */
    public ComponentDocument(String pathname) throws SAXException, IOException {
        super(pathname);
    }

    /**
     * @return the child of the root element with the given name, or null
     */
    public Element getChildElement(String name) {
        Element root = getRoot();
        return root != null ? getChildElement(root, name) : null;
    }
}
