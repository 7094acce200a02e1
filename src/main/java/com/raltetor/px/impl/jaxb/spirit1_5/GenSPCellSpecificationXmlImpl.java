package com.raltetor.px.impl.jaxb.spirit1_5;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.*;

/**
 * Child elements are marshalled in propOrder sequence, cellClass before cellFunction. Reordering
 * propOrder changes the output order.
 */
@XmlRootElement(name = "cellSpecification")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"cellClass", "cellFunction"})
public class GenSPCellSpecificationXmlImpl {
    @XmlElement(name = "cellClass")
    protected GenSPCellSpecificationXmlImpl.GenSPCellClassXmlImpl cellClass;
    @XmlElement(name = "cellFunction")
    protected GenSPCellSpecificationXmlImpl.GenSPCellFunctionXmlImpl cellFunction;
    // Returns null when the cellClass element is absent. Unlike the list getters, this getter
    // never creates a default.
    public GenSPCellSpecificationXmlImpl.GenSPCellClassXmlImpl getCellClass() {
        return cellClass;
    }
    public GenSPCellSpecificationXmlImpl.GenSPCellFunctionXmlImpl getCellFunction() {
        return cellFunction;
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"value"})
    public static class GenSPCellClassXmlImpl {
        @XmlElement(name = "value")
        protected GenSPCellClassValueTypeXmlImpl value;
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"value"})
    public static class GenSPCellFunctionXmlImpl {
        @XmlElement(name = "value")
        protected GenSPCellFunctionValueTypeXmlImpl value;
    }
}
