/*
 * Binds endianessType's "big" and "little" strings to two constants, whose value() returns the XML
 * text.
 */
package com.raltetor.px.impl.jaxb.spirit1_5;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "endianessType")
@XmlEnum
public enum GenSPEndianessTypeXmlImpl {

    @XmlEnumValue("big")
    BIG("big"),
    @XmlEnumValue("little")
    LITTLE("little");
    private final String value;

    GenSPEndianessTypeXmlImpl(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Only "big" and "little" resolve. "big-endian", "BIG" or null throws
     * IllegalArgumentException.
     */
    public static GenSPEndianessTypeXmlImpl fromValue(String v) {
        for (GenSPEndianessTypeXmlImpl c: GenSPEndianessTypeXmlImpl.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
