package com.raltetor.px.design;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import junit.framework.TestCase;

/**
 * Configurable elements of a restricted component document: touched, configured, reset.
 */
public class ComponentDocumentTest extends TestCase {

    private static final String SPIRIT = "http://www.spiritconsortium.org/XMLSchema/SPIRIT/1.4";

    /**
     * w is set by the user, and r is computed from w (w * 0 + 16 is always 16). The id of x is in
     * another namespace, so it is not recognized.
     */
    private static final String XML = "<spirit:component xmlns:spirit='" + SPIRIT + "'>"
        + "<spirit:width spirit:id='w' spirit:resolve='user'>8</spirit:width>"
        + "<spirit:range spirit:id='r' spirit:resolve='dependent' spirit:dependency='id(\"w\") * 0 + 16'>1</spirit:range>"
        + "<spirit:fixed other:id='x' xmlns:other='urn:other'>3</spirit:fixed>"
        + "</spirit:component>";

    private ComponentDocument read() throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance(
                "org.apache.xerces.jaxp.DocumentBuilderFactoryImpl", getClass().getClassLoader());
        // Namespace awareness is needed so that spirit:id and the other attributes are matched by
        // namespace and not by prefix.
        f.setNamespaceAware(true);
        Document doc = f.newDocumentBuilder().parse(new ByteArrayInputStream(XML.getBytes("UTF-8")));
        return new ComponentDocument(doc);
    }

    public void testConfigureAndReset() throws Exception {
        ComponentDocument doc = read();
        // restrict makes the document read-only and computes the dependent values.
        doc.restrict();
        Element width = doc.getElementByID("w");
        assertTrue(ComponentDocument.isDirectlyConfigurable(width));
        assertEquals(0, doc.getModifiedConfigurableElements().length);
        try {
            width.setTextContent("9");
            fail("a restricted document is read-only");
        } catch (DOMException expected) {
        }

        // touch makes the element writable. clearChanged comes next, so isChanged reflects only
        // the edits that follow.
        ComponentDocument.touch(width);
        doc.clearChanged();
        width.setTextContent("32");
        Element added = (Element) width.appendChild(width.getOwnerDocument().createElementNS(SPIRIT, "spirit:note"));
        assertTrue(doc.isChanged());
        assertEquals(1, doc.getModifiedConfigurableElements().length);
        // The initializer keeps the value read from the document, even after the text is replaced.
        assertEquals("8", ComponentDocument.getInitializer(width).getTextContent());
        // the text node set in place of "8" was there before "note" was added: only "note" counts
        assertEquals(1, ComponentDocument.getAddedChildElements(width).length);
        assertSame(added, ComponentDocument.getAddedChildElements(width)[0]);

        // reset puts back "8", clears the configured state and makes the element read-only again.
        ComponentDocument.reset(width);
        assertEquals("8", width.getTextContent());
        assertFalse(ComponentDocument.isConfigured(width));
        assertEquals(0, doc.getModifiedConfigurableElements().length);
        try {
            width.setTextContent("9");
            fail("reset gives back the read-only state");
        } catch (DOMException expected) {
        }
    }

    public void testRecognizedAttributes() throws Exception {
        ComponentDocument doc = read();
        Element fixed = doc.getChildElement("spirit:fixed");
        assertNull("an id in another namespace is not recognized", ComponentDocument.getId(fixed));
        assertNull(doc.getElementByID("x"));
        assertNull(ComponentDocument.getConfigurableElement(fixed.getFirstChild()));
        Element width = doc.getElementByID("w");
        assertSame(width, ComponentDocument.getConfigurableElement(width.getFirstChild()));
    }

    public void testDependentValue() throws Exception {
        ComponentDocument doc = read();
        doc.restrict();
        // The dependency replaces the initial 1 with 16, whatever value w holds.
        assertEquals("16", doc.getElementByID("r").getTextContent());
    }

    public void testIdAfterReset() throws Exception {
        ComponentDocument doc = read();
        doc.restrict();
        Element width = doc.getElementByID("w");
        ComponentDocument.touch(width);
        width.setTextContent("32");
        ComponentDocument.reset(width);
        // After reset, id('w') in XPath still finds the element and reads the restored value.
        assertEquals("8", doc.getXPathResult("id('w')"));
    }
}
