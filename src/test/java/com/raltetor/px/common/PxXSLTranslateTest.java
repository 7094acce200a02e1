package com.raltetor.px.common;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import junit.framework.TestCase;

/**
 * The style sheet step the converters run each library file through: a file
 * read into an XMLDocument, translated, written back in place.
 */
public class PxXSLTranslateTest extends TestCase {

    /**
     * Every urn:old element is rebuilt in urn:new under the same local name, and attributes and
     * text are copied. The schemaLocation attribute therefore passes through unchanged.
     */
    private static final String STYLE =
        "<xsl:stylesheet version=\"1.0\" xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\""
        + " xmlns:a=\"urn:old\" xmlns:b=\"urn:new\">"
        + "<xsl:template match=\"a:*\"><xsl:element name=\"b:{local-name()}\" namespace=\"urn:new\">"
        + "<xsl:apply-templates select=\"@*|node()\"/></xsl:element></xsl:template>"
        + "<xsl:template match=\"@*|text()\"><xsl:copy/></xsl:template>"
        + "</xsl:stylesheet>";

    private static final String DOC =
        "<a:component xmlns:a=\"urn:old\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
        + " xsi:schemaLocation=\"urn:old http://example.org/SPIRIT/1.4/index.xsd\"><a:name>c1</a:name></a:component>";

    private File dir;

    @Override
    protected void setUp() throws Exception {
        // createTempFile only supplies a unique name; the file is replaced by a folder of that
        // name.
        dir = File.createTempFile("px-xslt", "");
        dir.delete();
        dir.mkdirs();
    }

    private File write(String name, String text) throws Exception {
        File f = new File(dir, name);
        FileOutputStream out = new FileOutputStream(f);
        // Written as UTF-8 bytes, so the platform's default encoding plays no part.
        out.write(text.getBytes("UTF-8"));
        out.close();
        return f;
    }

    public void testFileTranslatedAndWrittenBack() throws Exception {
        File style = write("up.xsl", STYLE);
        File file = write("comp.xml", DOC);
        XMLDocument in = new XMLDocument(file.getPath(), 4);
        assertEquals("urn:old http://example.org/SPIRIT/1.4/index.xsd", in.getSchema());

        XSLTranslate translate = new XSLTranslate();
        translate.setOptions(new String[] { style.getPath() });
        XMLDocument out = translate.convert(in);
        assertEquals("urn:new", out.getRoot().getNamespaceURI());
        assertEquals("c1", XMLDocument.getChildValue(out.getRoot(), "name"));

        // Written back to the path it was read from, as the converters do.
        out.write(in.getPathname());
        XMLDocument reread = new XMLDocument(file.getPath(), 4);
        assertEquals("urn:new", reread.getRoot().getNamespaceURI());
        // The schema location still names urn:old after translation, because the style sheet
        // copies attributes as they are.
        assertEquals("urn:old http://example.org/SPIRIT/1.4/index.xsd", reread.getSchema());
    }

    public void testStreamTranslated() throws Exception {
        File style = write("up.xsl", STYLE);
        XSLTranslate translate = new XSLTranslate();
        translate.setOptions(new String[] { style.getPath() });
        InputStream out = translate.convert(new ByteArrayInputStream(DOC.getBytes("UTF-8")));
        XMLDocument doc = new XMLDocument(out, 4);
        // Only the namespace changes; the local name is kept.
        assertEquals("component", doc.getRoot().getLocalName());
        assertEquals("urn:new", doc.getRoot().getNamespaceURI());
    }

    public void testMissingStyleSheetFails() throws Exception {
        XSLTranslate translate = new XSLTranslate();
        translate.setOptions(new String[] { new File(dir, "none.xsl").getPath() });
        try {
            translate.convert(new ByteArrayInputStream(DOC.getBytes("UTF-8")));
            // A RuntimeException is required, so the untranslated input must not come back.
            fail("a missing style sheet must not pass the document on unchanged");
        } catch (RuntimeException expected) {
        }
    }
}
