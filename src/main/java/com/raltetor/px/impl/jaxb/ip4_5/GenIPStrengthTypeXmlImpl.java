/*
 * Binds strengthType's two values, "strong" and "weak", to constants. value() and fromValue()
 * convert between a constant and its XML text.
 */
package com.raltetor.px.impl.jaxb.ip4_5;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "strengthType")
@XmlEnum
public enum GenIPStrengthTypeXmlImpl {

    @XmlEnumValue("strong")
    STRONG("strong"),
    @XmlEnumValue("weak")
    WEAK("weak");
    private final String value;

    GenIPStrengthTypeXmlImpl(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * A string outside these two, including null, ends the loop without a return and throws
     * IllegalArgumentException.
     */
    public static GenIPStrengthTypeXmlImpl fromValue(String v) {
        for (GenIPStrengthTypeXmlImpl c: GenIPStrengthTypeXmlImpl.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
