package com.raltetor.px.common;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Document;

/**
 * Converts a document with an XSLT style sheet.  The first option is the
 * path of the style sheet.
 */
public class XSLTranslate implements AutoConverter {

    private String stylesheetPath;

    public XSLTranslate() {
    }

    @Override
    public void setOptions(String[] options) throws RuntimeException {
        // Needs at least one option, or this throws ArrayIndexOutOfBoundsException. The path is
        // read again on every transform, not here.
        stylesheetPath = options[0];
    }

    @Override
    public XMLDocument convert(XMLDocument document) throws RuntimeException {
        DOMResult result = new DOMResult();
        // The file's URI becomes the system id, so relative references in the source resolve
        // against its location. A null pathname gives no system id.
        transform(new DOMSource(document.getDoc(), systemIdOf(document.getPathname())), result);
        return new XMLDocument((Document) result.getNode());
    }

    @Override
    public InputStream convert(InputStream inStream) throws RuntimeException {
        // The whole result is held in memory before it is returned as a stream.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        transform(new StreamSource(inStream), new StreamResult(out));
        return new ByteArrayInputStream(out.toByteArray());
    }

    private void transform(Source source, javax.xml.transform.Result result) throws RuntimeException {
        try {
            // The style sheet is compiled again on every call. setOptions must run first, or new
            // File(null) throws NullPointerException.
            Transformer transformer = TransformerFactory.newInstance().newTransformer(
                    new StreamSource(new File(stylesheetPath)));
            transformer.transform(source, result);
        } catch (TransformerException e) {
            // Puts the style sheet path in front of the message and keeps the cause.
            throw new RuntimeException(stylesheetPath + ": " + e.getMessage(), e);
        }
    }

    private static String systemIdOf(String pathname) {
        return pathname == null ? null : new File(pathname).toURI().toString();
    }
}
