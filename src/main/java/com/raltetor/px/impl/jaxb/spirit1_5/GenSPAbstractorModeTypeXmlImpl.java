/*
 * Binds the four abstractorModeType strings to constants. Each constant stores its lowercase XML
 * text, which value() hands back and fromValue() searches.
 */
package com.raltetor.px.impl.jaxb.spirit1_5;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "abstractorModeType")
@XmlEnum
public enum GenSPAbstractorModeTypeXmlImpl {

    @XmlEnumValue("master")
    MASTER("master"),
    @XmlEnumValue("slave")
    SLAVE("slave"),
    @XmlEnumValue("direct")
    DIRECT("direct"),
    @XmlEnumValue("system")
    SYSTEM("system");
    private final String value;

    GenSPAbstractorModeTypeXmlImpl(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Equality is exact, so "Master", or " master" with a leading space, is rejected with
     * IllegalArgumentException rather than mapped.
     */
    public static GenSPAbstractorModeTypeXmlImpl fromValue(String v) {
        for (GenSPAbstractorModeTypeXmlImpl c: GenSPAbstractorModeTypeXmlImpl.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
