package com.raltetor.px.common;

import java.io.InputStream;

/**
 * A converter of XML documents, set up by its options (e.g. the path of a
 * style sheet) and applied to a document or to a stream holding one.
 */
public interface AutoConverter {

    /**
     * The declared RuntimeException is unchecked, so callers are not forced to catch it.
     */
    void setOptions(String[] options) throws RuntimeException;

    XMLDocument convert(XMLDocument document) throws RuntimeException;

    InputStream convert(InputStream inStream) throws RuntimeException;
}
