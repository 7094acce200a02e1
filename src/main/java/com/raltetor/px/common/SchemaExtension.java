package com.raltetor.px.common;

import org.xml.sax.SAXException;

/**
 * A check of a document beyond what its schema says.
 */
public interface SchemaExtension {

    /** @throws SAXException the document breaks the rule */
    void validate(XMLDocument doc) throws SAXException;
}
