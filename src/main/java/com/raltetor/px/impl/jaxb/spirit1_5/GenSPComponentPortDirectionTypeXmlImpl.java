/*
 * Binds componentPortDirectionType's four port directions to constants and converts between them
 * and their XML strings.
 */
package com.raltetor.px.impl.jaxb.spirit1_5;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "componentPortDirectionType")
@XmlEnum
public enum GenSPComponentPortDirectionTypeXmlImpl {

    @XmlEnumValue("in")
    IN("in"),
    @XmlEnumValue("out")
    OUT("out"),
    /**
     * Stored as the single word "inout", so "in-out" or "in out" matches nothing.
     */
    @XmlEnumValue("inout")
    INOUT("inout"),
    @XmlEnumValue("phantom")
    PHANTOM("phantom");
    private final String value;

    GenSPComponentPortDirectionTypeXmlImpl(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Returns the constant whose string equals v exactly, or else throws IllegalArgumentException.
     * A null v also throws.
     */
    public static GenSPComponentPortDirectionTypeXmlImpl fromValue(String v) {
        for (GenSPComponentPortDirectionTypeXmlImpl c: GenSPComponentPortDirectionTypeXmlImpl.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
