/*
 * Binds accessType's five access modes to constants. The XML strings mix hyphens and camel case,
 * so each one is stored verbatim in its constant.
 */
package com.raltetor.px.impl.jaxb.spirit1_5;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "accessType")
@XmlEnum
public enum GenSPAccessTypeXmlImpl {

    @XmlEnumValue("read-only")
    READ_ONLY("read-only"),
    @XmlEnumValue("write-only")
    WRITE_ONLY("write-only"),
    @XmlEnumValue("read-write")
    READ_WRITE("read-write"),
    /**
     * Written "writeOnce" with no hyphen, unlike the hyphenated values above, so
     * fromValue("write-once") throws.
     */
    @XmlEnumValue("writeOnce")
    WRITE_ONCE("writeOnce"),
    @XmlEnumValue("read-writeOnce")
    READ_WRITE_ONCE("read-writeOnce");
    private final String value;

    GenSPAccessTypeXmlImpl(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Searches the five constants one by one for an exact string match.
     */
    public static GenSPAccessTypeXmlImpl fromValue(String v) {
        for (GenSPAccessTypeXmlImpl c: GenSPAccessTypeXmlImpl.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
