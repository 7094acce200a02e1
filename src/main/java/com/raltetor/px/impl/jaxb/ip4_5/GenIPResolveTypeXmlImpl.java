/*
 * Maps the four XML strings of resolveType, from "immediate" to "generated", onto enum constants
 * so JAXB can read and write them. value() returns the string.
 */
package com.raltetor.px.impl.jaxb.ip4_5;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "resolveType")
@XmlEnum
public enum GenIPResolveTypeXmlImpl {

    @XmlEnumValue("immediate")
    IMMEDIATE("immediate"),
    @XmlEnumValue("user")
    USER("user"),
    @XmlEnumValue("dependent")
    DEPENDENT("dependent"),
    @XmlEnumValue("generated")
    GENERATED("generated");
    private final String value;

    GenIPResolveTypeXmlImpl(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Runs the lookup in declaration order. Because every string is distinct, at most one constant
     * can match, and no match throws.
     */
    public static GenIPResolveTypeXmlImpl fromValue(String v) {
        for (GenIPResolveTypeXmlImpl c: GenIPResolveTypeXmlImpl.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
