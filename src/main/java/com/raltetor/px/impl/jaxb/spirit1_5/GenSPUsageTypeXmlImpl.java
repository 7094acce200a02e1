/*
 * Maps the three usageType strings of the SPIRIT XML schema to enum constants, so JAXB writes each
 * constant as its @XmlEnumValue text and reads it back. value() gives the string and fromValue
 * reverses it.
 */
package com.raltetor.px.impl.jaxb.spirit1_5;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/*******************************************************************************
 * This class is used for the usageType type
 * when transfering SPIRIT data into and out of the XML file.
 * 
 ******************************************************************************/

@XmlType(name = "usageType")
@XmlEnum
public enum GenSPUsageTypeXmlImpl
{
    @XmlEnumValue("memory")
    MEMORY("memory"),
    @XmlEnumValue("register")
    REGISTER("register"),
    @XmlEnumValue("reserved")
    RESERVED("reserved");

    private final String value;

    GenSPUsageTypeXmlImpl(String v)
    {
        value = v;
    }

    public String value()
    {
        return value;
    }

    /**
     * Case-sensitive exact match; "Memory" or null throws IllegalArgumentException with the given
     * text.
     */
    public static GenSPUsageTypeXmlImpl fromValue(String v)
    {
        for (GenSPUsageTypeXmlImpl c : GenSPUsageTypeXmlImpl.values())
        {
            if (c.value.equals(v))
            {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
