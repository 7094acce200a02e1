/*
 * Binds edgeValueType's "rise" and "fall" strings to constants and converts with value() and
 * fromValue().
 */
package com.raltetor.px.impl.jaxb.spirit1_5;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "edgeValueType")
@XmlEnum
public enum GenSPEdgeValueTypeXmlImpl {

    @XmlEnumValue("rise")
    RISE("rise"),
    @XmlEnumValue("fall")
    FALL("fall");
    private final String value;

    GenSPEdgeValueTypeXmlImpl(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Matches exactly on the stored string. "rising" or "Rise" throws IllegalArgumentException
     * rather than returning null.
     */
    public static GenSPEdgeValueTypeXmlImpl fromValue(String v) {
        for (GenSPEdgeValueTypeXmlImpl c: GenSPEdgeValueTypeXmlImpl.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
