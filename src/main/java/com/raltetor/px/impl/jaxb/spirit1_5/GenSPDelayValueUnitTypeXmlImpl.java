/*
 * Maps delayValueUnitType's unit strings "ps" and "ns" onto constants, and each constant keeps its
 * XML text.
 */
package com.raltetor.px.impl.jaxb.spirit1_5;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "delayValueUnitType")
@XmlEnum
public enum GenSPDelayValueUnitTypeXmlImpl {

    @XmlEnumValue("ps")
    PS("ps"),
    @XmlEnumValue("ns")
    NS("ns");
    private final String value;

    GenSPDelayValueUnitTypeXmlImpl(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Scans PS, then NS. "ns" returns NS, while "NS" or "us" throws IllegalArgumentException with
     * v as the message.
     */
    public static GenSPDelayValueUnitTypeXmlImpl fromValue(String v) {
        for (GenSPDelayValueUnitTypeXmlImpl c: GenSPDelayValueUnitTypeXmlImpl.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
