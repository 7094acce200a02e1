/*
 * Binds bitSteeringType's "on" and "off" strings to constants and converts each way with value()
 * and fromValue().
 */
package com.raltetor.px.impl.jaxb.spirit1_5;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "bitSteeringType")
@XmlEnum
public enum GenSPBitSteeringTypeXmlImpl {

    @XmlEnumValue("on")
    ON("on"),
    @XmlEnumValue("off")
    OFF("off");
    private final String value;

    GenSPBitSteeringTypeXmlImpl(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Compares v against each constant's string. No match, including null, throws
     * IllegalArgumentException with v as the message.
     */
    public static GenSPBitSteeringTypeXmlImpl fromValue(String v) {
        for (GenSPBitSteeringTypeXmlImpl c: GenSPBitSteeringTypeXmlImpl.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
