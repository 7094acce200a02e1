package com.raltetor.px.impl.xml.access.common;

import com.raltetor.px.xml.access.common.PxAttributeXml;

/**
 * One attribute of an XML element that the schema does not define itself (an "other attribute"):
 * its namespace, its local name and its text value.
 */
public class PxAttributeXmlImpl implements PxAttributeXml {

    /**
     * Final fields make each instance immutable; any null passed in is kept and returned as given.
     */
    private final String namespace;
    private final String name;
    private final String value;

    public PxAttributeXmlImpl(String namespace, String name, String value) {
        this.namespace = namespace;
        this.name = name;
        this.value = value;
    }

    @Override
    public String getNamespace() {
        return namespace;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getValue() {
        return value;
    }
}
