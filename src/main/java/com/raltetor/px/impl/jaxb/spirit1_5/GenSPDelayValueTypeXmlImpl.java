/*
 * Binds delayValueType's "min" and "max" strings to two constants. Each string is stored for use
 * by value() and fromValue().
 */
package com.raltetor.px.impl.jaxb.spirit1_5;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "delayValueType")
@XmlEnum
public enum GenSPDelayValueTypeXmlImpl {

    @XmlEnumValue("min")
    MIN("min"),
    @XmlEnumValue("max")
    MAX("max");
    private final String value;

    GenSPDelayValueTypeXmlImpl(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Any string other than these two, or null, throws IllegalArgumentException naming v.
     */
    public static GenSPDelayValueTypeXmlImpl fromValue(String v) {
        for (GenSPDelayValueTypeXmlImpl c: GenSPDelayValueTypeXmlImpl.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
