/*
 * Binds the schema type dataTypeType, whose values are C-style type names, to enum constants.
 * value() gives the XML string, and fromValue() maps a string back to its constant.
 */
package com.raltetor.px.impl.jaxb.ip4_5;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "dataTypeType")
@XmlEnum
public enum GenIPDataTypeTypeXmlImpl {

    @XmlEnumValue("int")
    INT("int"),
    @XmlEnumValue("unsigned int")
    UNSIGNED_INT("unsigned int"),
    @XmlEnumValue("long")
    LONG("long"),
    @XmlEnumValue("unsigned long")
    UNSIGNED_LONG("unsigned long"),
    @XmlEnumValue("float")
    FLOAT("float"),
    @XmlEnumValue("double")
    DOUBLE("double"),
    /**
     * The XML form keeps the space and the star, so "char" or "char*" on its own matches no
     * constant.
     */
    @XmlEnumValue("char *")
    CHAR("char *"),
    @XmlEnumValue("void *")
    VOID("void *");
    private final String value;

    GenIPDataTypeTypeXmlImpl(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Does an exact, case-sensitive scan over the constants, and throws if nothing matches.
     */
    public static GenIPDataTypeTypeXmlImpl fromValue(String v) {
        for (GenIPDataTypeTypeXmlImpl c: GenIPDataTypeTypeXmlImpl.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
