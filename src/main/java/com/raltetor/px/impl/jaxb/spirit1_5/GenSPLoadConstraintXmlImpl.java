package com.raltetor.px.impl.jaxb.spirit1_5;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.*;

/**
 * Root element "loadConstraint" with at most one cellSpecification child, which is null when
 * absent.
 */
@XmlRootElement(name = "loadConstraint")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"cellSpecification"})
public class GenSPLoadConstraintXmlImpl {
    @XmlElement(name = "cellSpecification")
    protected GenSPCellSpecificationXmlImpl cellSpecification;
}
