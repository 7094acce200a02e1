/*
 * Enumerates the two delay units of the schema type delayValueUnitType, "ps" and "ns", and pairs
 * each with its XML string for JAXB binding.
 */
package com.raltetor.px.impl.jaxb.ip4_5;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "delayValueUnitType")
@XmlEnum
public enum GenIPDelayValueUnitTypeXmlImpl {

    @XmlEnumValue("ps")
    PS("ps"),
    @XmlEnumValue("ns")
    NS("ns");
    private final String value;

    GenIPDelayValueUnitTypeXmlImpl(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Only the exact lowercase strings "ps" and "ns" resolve. "PS", "" or null throws
     * IllegalArgumentException.
     */
    public static GenIPDelayValueUnitTypeXmlImpl fromValue(String v) {
        for (GenIPDelayValueUnitTypeXmlImpl c: GenIPDelayValueUnitTypeXmlImpl.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
