package com.raltetor.px.impl.jaxb.spirit1_5;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.*;

@XmlRootElement(name = "wireTypeDefs")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"wireTypeDef"})
public class GenSPWireTypeDefsXmlImpl {
    @XmlElement(name = "wireTypeDef")
    protected List<GenSPWireTypeDefXmlImpl> wireTypeDef;
    // Returns the live list in document order. It is created empty on first call, so it is never
    // null.
    public List<GenSPWireTypeDefXmlImpl> getWireTypeDef() {
        if (wireTypeDef == null) {
            wireTypeDef = new ArrayList<GenSPWireTypeDefXmlImpl>();
        }
        return this.wireTypeDef;
    }
}
