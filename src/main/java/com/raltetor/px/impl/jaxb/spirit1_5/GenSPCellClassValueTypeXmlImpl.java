/*
 * Binds cellClassValueType's two cell classes to constants. value() gives the XML text, and
 * fromValue() resolves it.
 */
package com.raltetor.px.impl.jaxb.spirit1_5;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "cellClassValueType")
@XmlEnum
public enum GenSPCellClassValueTypeXmlImpl {

    @XmlEnumValue("combinational")
    COMBINATIONAL("combinational"),
    @XmlEnumValue("sequential")
    SEQUENTIAL("sequential");
    /**
     * Set once by the constructor and read both by value() and by the lookup.
     */
    private final String value;

    GenSPCellClassValueTypeXmlImpl(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * The search is case-sensitive: "sequential" returns SEQUENTIAL, while "Sequential" or an
     * empty string throws IllegalArgumentException.
     */
    public static GenSPCellClassValueTypeXmlImpl fromValue(String v) {
        for (GenSPCellClassValueTypeXmlImpl c: GenSPCellClassValueTypeXmlImpl.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
