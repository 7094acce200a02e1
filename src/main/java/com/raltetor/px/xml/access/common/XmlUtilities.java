package com.raltetor.px.xml.access.common;

/**
 * Helpers over the XML access objects.
 */
public class XmlUtilities {

    private XmlUtilities() {
    }

    /**
     * @param object the access object whose other attributes are searched
     * @param name the local name of the attribute
     * @param namespace the namespace of the attribute
     * @return the value of the attribute, or null when the object has no such attribute
     */
    public static String getAttribute(PxObjectXml object, String name, String namespace) {
        // The first match wins, so with duplicate attributes the earliest one is returned.
        // getAttributes must not return null.
        for (PxAttributeXml attribute : object.getAttributes()) {
            // name must not be null. A null namespace matches only attributes that have no
            // namespace.
            if (name.equals(attribute.getName())
                    && (namespace == null ? attribute.getNamespace() == null : namespace.equals(attribute.getNamespace()))) {
                return attribute.getValue();
            }
        }
        return null;
    }
}
