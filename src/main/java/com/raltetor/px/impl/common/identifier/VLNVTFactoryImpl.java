package com.raltetor.px.impl.common.identifier;

import com.raltetor.PlatformExpress.common.identifier.VLNVT;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Builds identifiers from DOM elements. A reference element (busType, abstractionType, extends,
 * componentRef, ...) carries vendor, library, name and version as attributes; a document or
 * header element carries them as child elements. Both forms are read, matched by local name, the
 * attribute first.
 */
public class VLNVTFactoryImpl {

    /**
     * Same order as the first four arguments of the VLNVTImpl constructor.
     */
    private static final String[] PARTS = { "vendor", "library", "name", "version" };

    private VLNVTFactoryImpl() {
    }

    public static VLNVT getVLNVTIdentifier(Element element, String type) {
        String[] values = new String[PARTS.length];
        for (int i = 0; i < PARTS.length; i++) {
            // An attribute wins even when empty; the child element is read only when the attribute
            // is absent. A part found in neither stays null.
            values[i] = attribute(element, PARTS[i]);
            if (values[i] == null) {
                values[i] = childText(element, PARTS[i]);
            }
        }
        return new VLNVTImpl(values[0], values[1], values[2], values[3], type);
    }

    private static String attribute(Element element, String localName) {
        NamedNodeMap attributes = element.getAttributes();
        for (int i = 0; i < attributes.getLength(); i++) {
            Attr attr = (Attr) attributes.item(i);
            if (localName.equals(localName(attr))) {
                // Attribute values are returned untrimmed, unlike child text.
                return attr.getValue();
            }
        }
        return null;
    }

    private static String childText(Element element, String localName) {
        for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE && localName.equals(localName(n))) {
                // Only the first matching child counts.
                return n.getTextContent().trim();
            }
        }
        return null;
    }

    private static String localName(Node n) {
        // Nodes built without namespace support have no local name. For them the full name, prefix
        // included, is matched.
        return n.getLocalName() != null ? n.getLocalName() : n.getNodeName();
    }
}
