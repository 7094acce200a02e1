package com.raltetor.px.impl.common.identifier;

import com.raltetor.PlatformExpress.common.identifier.VLNVT;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.xml.sax.InputSource;

import junit.framework.TestCase;

/**
 * Identifiers read from reference elements (attributes) and from document headers (child
 * elements).
 */
public class VLNVTFactoryImplTest extends TestCase {

    private static final String SPIRIT = "http://www.spiritconsortium.org/XMLSchema/SPIRIT/1685-2009";

    private static Element parse(String xml) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Namespace awareness is needed so the spirit: attributes and child elements are found by
        // namespace.
        factory.setNamespaceAware(true);
        return factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml))).getDocumentElement();
    }

    public void testReferenceAttributes() throws Exception {
        Element ref = parse("<spirit:busType xmlns:spirit='" + SPIRIT + "' spirit:vendor='acme'"
                + " spirit:library='busdef' spirit:name='apb' spirit:version='3.0'/>");
        // The reference element carries no type; it comes from the second argument.
        VLNVT id = VLNVTFactoryImpl.getVLNVTIdentifier(ref, "busDefinition");
        assertEquals("acme", id.getVendor());
        assertEquals("busdef", id.getLibrary());
        assertEquals("apb", id.getName());
        assertEquals("3.0", id.getVersion());
        assertEquals("busDefinition", id.getType());
    }

    public void testHeaderElementsAndMissingParts() throws Exception {
        Element header = parse("<spirit:component xmlns:spirit='" + SPIRIT + "'>"
                + "<spirit:vendor> acme </spirit:vendor><spirit:name>uart</spirit:name></spirit:component>");
        // In the header form the parts come from child elements, and " acme " is trimmed to
        // "acme".
        VLNVT id = VLNVTFactoryImpl.getVLNVTIdentifier(header, "component");
        assertEquals("acme", id.getVendor());
        assertEquals("uart", id.getName());
        // Missing parts give null, not empty strings.
        assertNull(id.getLibrary());
        assertNull(id.getVersion());
    }
}
