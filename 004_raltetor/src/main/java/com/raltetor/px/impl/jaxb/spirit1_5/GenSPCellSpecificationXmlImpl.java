package com.raltetor.px.impl.jaxb.spirit1_5;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.*;

@XmlRootElement(name = "cellSpecification")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"cellClass", "cellFunction"})
public class GenSPCellSpecificationXmlImpl {
    @XmlElement(name = "cellClass")
    protected GenSPCellSpecificationXmlImpl.GenSPCellClassXmlImpl cellClass;
    @XmlElement(name = "cellFunction")
    protected GenSPCellSpecificationXmlImpl.GenSPCellFunctionXmlImpl cellFunction;
    public GenSPCellSpecificationXmlImpl.GenSPCellClassXmlImpl getCellClass() {
        return cellClass;
    }
    public void setCellClass(GenSPCellSpecificationXmlImpl.GenSPCellClassXmlImpl value) {
        this.cellClass = value;
    }
    public GenSPCellSpecificationXmlImpl.GenSPCellFunctionXmlImpl getCellFunction() {
        return cellFunction;
    }
    public void setCellFunction(GenSPCellSpecificationXmlImpl.GenSPCellFunctionXmlImpl value) {
        this.cellFunction = value;
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"value"})
    public static class GenSPCellClassXmlImpl {
        @XmlElement(name = "value")
        protected GenSPCellClassValueTypeXmlImpl value;
        public GenSPCellClassValueTypeXmlImpl getValue() {
            return value;
        }
        public void setValue(GenSPCellClassValueTypeXmlImpl value) {
            this.value = value;
        }
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"value"})
    public static class GenSPCellFunctionXmlImpl {
        @XmlElement(name = "value")
        protected GenSPCellFunctionValueTypeXmlImpl value;
        public GenSPCellFunctionValueTypeXmlImpl getValue() {
            return value;
        }
        public void setValue(GenSPCellFunctionValueTypeXmlImpl value) {
            this.value = value;
        }
    }
}
