/*
 * Binds formatType's five format strings to constants. "bitString" is in camel case, while the
 * others are single lowercase words.
 */
package com.raltetor.px.impl.jaxb.spirit1_5;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "formatType")
@XmlEnum
public enum GenSPFormatTypeXmlImpl {

    @XmlEnumValue("bitString")
    BIT_STRING("bitString"),
    @XmlEnumValue("bool")
    BOOL("bool"),
    @XmlEnumValue("float")
    FLOAT("float"),
    @XmlEnumValue("long")
    LONG("long"),
    @XmlEnumValue("string")
    STRING("string");
    private final String value;

    GenSPFormatTypeXmlImpl(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Walks the constants in declaration order. "bitstring" in all lowercase matches nothing and
     * throws IllegalArgumentException carrying v.
     */
    public static GenSPFormatTypeXmlImpl fromValue(String v) {
        for (GenSPFormatTypeXmlImpl c: GenSPFormatTypeXmlImpl.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
