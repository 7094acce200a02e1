/*
 * Binds bankAlignmentType's two values, "serial" and "parallel", to constants that keep their XML
 * strings for value() and fromValue().
 */
package com.raltetor.px.impl.jaxb.spirit1_5;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "bankAlignmentType")
@XmlEnum
public enum GenSPBankAlignmentTypeXmlImpl {

    @XmlEnumValue("serial")
    SERIAL("serial"),
    @XmlEnumValue("parallel")
    PARALLEL("parallel");
    private final String value;

    GenSPBankAlignmentTypeXmlImpl(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Returns the constant whose stored string equals v. For example, "parallel" gives PARALLEL,
     * while "Parallel" throws IllegalArgumentException.
     */
    public static GenSPBankAlignmentTypeXmlImpl fromValue(String v) {
        for (GenSPBankAlignmentTypeXmlImpl c: GenSPBankAlignmentTypeXmlImpl.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
