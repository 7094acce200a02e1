/*
 * Maps the four resolveType strings of the SPIRIT XML schema to enum constants, so JAXB writes
 * each constant as its lower-case @XmlEnumValue text and reads it back. value() gives the schema
 * string and fromValue reverses it.
 */
package com.raltetor.px.impl.jaxb.spirit1_5;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/*******************************************************************************
 * This class is used for the resolveType type
 * when transfering SPIRIT data into and out of the XML file.
 * 
 ******************************************************************************/

@XmlType(name = "resolveType")
@XmlEnum
public enum GenSPResolveTypeXmlImpl
{
    @XmlEnumValue("immediate")
    IMMEDIATE("immediate"),
    @XmlEnumValue("user")
    USER("user"),
    @XmlEnumValue("dependent")
    DEPENDENT("dependent"),
    @XmlEnumValue("generated")
    GENERATED("generated");

    private final String value;

    GenSPResolveTypeXmlImpl(String v)
    {
        value = v;
    }

    public String value()
    {
        return value;
    }

    /**
     * Exact, case-sensitive match, so "user" gives USER but "User" throws
     * IllegalArgumentException, as does null.
     */
    public static GenSPResolveTypeXmlImpl fromValue(String v)
    {
        for (GenSPResolveTypeXmlImpl c : GenSPResolveTypeXmlImpl.values())
        {
            if (c.value.equals(v))
            {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
