/*
 * Maps the five rangeTypeType strings of the SPIRIT XML schema to enum constants, so JAXB writes
 * each constant as its @XmlEnumValue text and reads that text back into the constant. value()
 * returns the schema string and fromValue does the reverse lookup.
 */
package com.raltetor.px.impl.jaxb.spirit1_5;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/*******************************************************************************
 * This class is used for the rangeType type
 * when transfering SPIRIT data into and out of the XML file.
 * 
 ******************************************************************************/

@XmlType(name = "rangeTypeType")
@XmlEnum
public enum GenSPRangeTypeTypeXmlImpl
{
    @XmlEnumValue("float")
    FLOAT("float"),
    @XmlEnumValue("int")
    INT("int"),
    @XmlEnumValue("unsigned int")
    UNSIGNED_INT("unsigned int"),
    @XmlEnumValue("long")
    LONG("long"),
    @XmlEnumValue("unsigned long")
    UNSIGNED_LONG("unsigned long");

    private final String value;

    GenSPRangeTypeTypeXmlImpl(String v)
    {
        value = v;
    }

    public String value()
    {
        return value;
    }

    /**
     * Matches by exact, case-sensitive equality, so "unsigned int" with one space matches but
     * "Float" does not; a miss, including null, throws IllegalArgumentException carrying the text.
     */
    public static GenSPRangeTypeTypeXmlImpl fromValue(String v)
    {
        for (GenSPRangeTypeTypeXmlImpl c : GenSPRangeTypeTypeXmlImpl.values())
        {
            if (c.value.equals(v))
            {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
