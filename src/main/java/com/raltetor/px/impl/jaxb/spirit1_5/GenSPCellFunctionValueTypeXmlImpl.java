/*
 * Binds the seven cellFunctionValueType cell functions to constants. The constant names put an
 * underscore before digits, but the stored XML strings do not.
 */
package com.raltetor.px.impl.jaxb.spirit1_5;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "cellFunctionValueType")
@XmlEnum
public enum GenSPCellFunctionValueTypeXmlImpl {

    /**
     * The XML text is "nand2", not "nand_2". The constant name NAND_2 is never used as a lookup
     * key.
     */
    @XmlEnumValue("nand2")
    NAND_2("nand2"),
    @XmlEnumValue("buf")
    BUF("buf"),
    @XmlEnumValue("inv")
    INV("inv"),
    @XmlEnumValue("mux21")
    MUX_21("mux21"),
    @XmlEnumValue("dff")
    DFF("dff"),
    @XmlEnumValue("latch")
    LATCH("latch"),
    @XmlEnumValue("xor2")
    XOR_2("xor2");
    private final String value;

    GenSPCellFunctionValueTypeXmlImpl(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Matches only the stored strings, so "NAND_2" throws.
     */
    public static GenSPCellFunctionValueTypeXmlImpl fromValue(String v) {
        for (GenSPCellFunctionValueTypeXmlImpl c: GenSPCellFunctionValueTypeXmlImpl.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
