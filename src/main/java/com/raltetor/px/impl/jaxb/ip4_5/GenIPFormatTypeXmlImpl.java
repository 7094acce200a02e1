/*
 * Holds the five values of the schema type formatType and converts between each constant and its
 * XML string, which is fixed when the constant is built.
 */
package com.raltetor.px.impl.jaxb.ip4_5;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "formatType")
@XmlEnum
public enum GenIPFormatTypeXmlImpl {

    @XmlEnumValue("float")
    FLOAT("float"),
    @XmlEnumValue("long")
    LONG("long"),
    @XmlEnumValue("bool")
    BOOL("bool"),
    @XmlEnumValue("choice")
    CHOICE("choice"),
    @XmlEnumValue("string")
    STRING("string");
    private final String value;

    GenIPFormatTypeXmlImpl(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Walks values() in order and returns the first constant whose string equals v. Anything else,
     * such as "Bool", throws IllegalArgumentException with v as its message.
     */
    public static GenIPFormatTypeXmlImpl fromValue(String v) {
        for (GenIPFormatTypeXmlImpl c: GenIPFormatTypeXmlImpl.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
