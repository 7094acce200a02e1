package com.raltetor.PlatformExpress.common.identifier;

import com.raltetor.px.common.utility.FileNotValidException;
import com.raltetor.px.impl.common.identifier.VLNVTImpl;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Makes library object identifiers.
 */
public class VLNVTFactory {

    /**
     * Not instantiable; all identifiers come from the static methods.
     */
    private VLNVTFactory() {
    }

    public static VLNVT getVLNVTIdentifier(String vendor, String library, String name, String version, String type) {
        return new VLNVTImpl(vendor, library, name, version, type);
    }

    public static VLNVT getComponentIdentifier(String vendor, String library, String name, String version) {
        return new VLNVTImpl(vendor, library, name, version, SpiritObjectTypes.COMPONENT.toString());
    }

    public static VLNVT getBusDefinitionIdentifier(String vendor, String library, String name, String version) {
        return new VLNVTImpl(vendor, library, name, version, SpiritObjectTypes.BUS_DEFINITION.toString());
    }

    /**
     * Reads the identifier of the library object a document holds: the
     * vendor, library, name and version children of its root element; the
     * type is the object type whose name (without underscores, any case)
     * is the longest start of the root element's local name.
     * @param in the document
     * @return its identifier
     * @throws FileNotValidException the stream holds no XML document with a
     * known root element and all four identifier elements
     */
    public static VLNVT getVLNVTIdentifier(InputStream in) throws FileNotValidException {
        Element root;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // Namespace awareness makes getLocalName return the name without its prefix.
            factory.setNamespaceAware(true);
            root = factory.newDocumentBuilder().parse(in).getDocumentElement();
        } catch (Exception e) {
            // Any parse failure becomes FileNotValidException carrying the parser's message.
            throw new FileNotValidException(e.getMessage());
        } finally {
            // The stream is always closed here, even when parsing fails; errors on close are
            // ignored.
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
        String rootName = localName(root).toLowerCase();
        String type = null;
        int matched = 0;
        List<Enum<?>> types = new ArrayList<Enum<?>>();
        for (SpiritObjectTypes t : SpiritObjectTypes.values()) types.add(t);
        for (PxObjectTypes t : PxObjectTypes.values()) types.add(t);
        // The longest matching key wins. A root named designConfiguration starts with both
        // "design" and "designconfiguration", so it maps to DESIGN_CONFIGURATION.
        for (Enum<?> t : types) {
            String key = t.name().replace("_", "").toLowerCase();
            if (rootName.startsWith(key) && key.length() > matched) {
                type = t.toString();
                matched = key.length();
            }
        }
        String[] parts = new String[4];
        String[] names = { "vendor", "library", "name", "version" };
        // Only direct children of the root are read. The first occurrence of each name is kept,
        // with its text trimmed.
        for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() != Node.ELEMENT_NODE) continue;
            for (int i = 0; i < names.length; i++)
                if (parts[i] == null && names[i].equals(localName(n))) parts[i] = n.getTextContent().trim();
        }
        // An unknown root or any missing part throws, with the root's local name as the message.
        if (type == null || parts[0] == null || parts[1] == null || parts[2] == null || parts[3] == null)
            throw new FileNotValidException(localName(root));
        return new VLNVTImpl(parts[0], parts[1], parts[2], parts[3], type);
    }

    private static String localName(Node n) {
        // Nodes without namespace information have no local name, so the node name is used
        // instead.
        return n.getLocalName() != null ? n.getLocalName() : n.getNodeName();
    }
}
