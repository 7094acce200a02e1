/*
 * Binds cellStrengthValueType's three levels, "low", "median" and "high", to constants that hold
 * their XML strings.
 */
package com.raltetor.px.impl.jaxb.spirit1_5;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "cellStrengthValueType")
@XmlEnum
public enum GenSPCellStrengthValueTypeXmlImpl {

    @XmlEnumValue("low")
    LOW("low"),
    /**
     * The XML spelling is "median", so a document that says "medium" fails in fromValue().
     */
    @XmlEnumValue("median")
    MEDIAN("median"),
    @XmlEnumValue("high")
    HIGH("high");
    private final String value;

    GenSPCellStrengthValueTypeXmlImpl(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Scans the three constants in order. No match throws IllegalArgumentException with v as the
     * message.
     */
    public static GenSPCellStrengthValueTypeXmlImpl fromValue(String v) {
        for (GenSPCellStrengthValueTypeXmlImpl c: GenSPCellStrengthValueTypeXmlImpl.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
