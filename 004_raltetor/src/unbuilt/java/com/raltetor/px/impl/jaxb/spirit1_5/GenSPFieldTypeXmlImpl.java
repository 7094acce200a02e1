package com.raltetor.px.impl.jaxb.spirit1_5;

import java.math.BigInteger;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "fieldType", propOrder = {"bitOffset", "typeIdentifier", "bitWidth", "_volatile", "access", "enumeratedValues", "modifiedWriteValue", "writeValueConstraint", "readAction", "testable"})
public class GenSPFieldTypeXmlImpl {
    @XmlElement(name = "bitOffset")
    protected BigInteger bitOffset;
    @XmlElement(name = "typeIdentifier")
    protected String typeIdentifier;
    @XmlElement(name = "bitWidth")
    protected GenSPFieldTypeXmlImpl.GenSPBitWidthXmlImpl bitWidth;
    @XmlElement(name = "volatile")
    protected Boolean _volatile;
    @XmlElement(name = "access")
    protected GenSPAccessTypeXmlImpl access;
    @XmlElement(name = "enumeratedValues")
    protected GenSPEnumeratedValuesXmlImpl enumeratedValues;
    @XmlElement(name = "modifiedWriteValue")
    protected String modifiedWriteValue;
    @XmlElement(name = "writeValueConstraint")
    protected GenSPWriteValueConstraintTypeXmlImpl writeValueConstraint;
    @XmlElement(name = "readAction")
    protected String readAction;
    @XmlElement(name = "testable")
    protected GenSPFieldTypeXmlImpl.GenSPTestableXmlImpl testable;
    public BigInteger getBitOffset() {
        return bitOffset;
    }
    public void setBitOffset(BigInteger value) {
        this.bitOffset = value;
    }
    public String getTypeIdentifier() {
        return typeIdentifier;
    }
    public void setTypeIdentifier(String value) {
        this.typeIdentifier = value;
    }
    public GenSPFieldTypeXmlImpl.GenSPBitWidthXmlImpl getBitWidth() {
        return bitWidth;
    }
    public void setBitWidth(GenSPFieldTypeXmlImpl.GenSPBitWidthXmlImpl value) {
        this.bitWidth = value;
    }
    public Boolean isVolatile() {
        return _volatile;
    }
    public void setVolatile(Boolean value) {
        this._volatile = value;
    }
    public GenSPAccessTypeXmlImpl getAccess() {
        return access;
    }
    public void setAccess(GenSPAccessTypeXmlImpl value) {
        this.access = value;
    }
    public GenSPEnumeratedValuesXmlImpl getEnumeratedValues() {
        return enumeratedValues;
    }
    public void setEnumeratedValues(GenSPEnumeratedValuesXmlImpl value) {
        this.enumeratedValues = value;
    }
    public String getModifiedWriteValue() {
        return modifiedWriteValue;
    }
    public void setModifiedWriteValue(String value) {
        this.modifiedWriteValue = value;
    }
    public GenSPWriteValueConstraintTypeXmlImpl getWriteValueConstraint() {
        return writeValueConstraint;
    }
    public void setWriteValueConstraint(GenSPWriteValueConstraintTypeXmlImpl value) {
        this.writeValueConstraint = value;
    }
    public String getReadAction() {
        return readAction;
    }
    public void setReadAction(String value) {
        this.readAction = value;
    }
    public GenSPFieldTypeXmlImpl.GenSPTestableXmlImpl getTestable() {
        return testable;
    }
    public void setTestable(GenSPFieldTypeXmlImpl.GenSPTestableXmlImpl value) {
        this.testable = value;
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {})
    public static class GenSPBitWidthXmlImpl {
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {})
    public static class GenSPTestableXmlImpl {
    }
}
