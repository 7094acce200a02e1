package com.raltetor.px.impl.jaxb.spirit1_5;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.*;

@XmlRootElement(name = "componentGenerators")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"componentGenerator"})
public class GenSPComponentGeneratorsXmlImpl {
    @XmlElement(name = "componentGenerator")
    protected List<GenSPComponentGeneratorXmlImpl> componentGenerator;
    // The list is created on first call so callers never get null; an empty list marshals as no
    // componentGenerator elements.
    public List<GenSPComponentGeneratorXmlImpl> getComponentGenerator() {
        if (componentGenerator == null) {
            componentGenerator = new ArrayList<GenSPComponentGeneratorXmlImpl>();
        }
        return this.componentGenerator;
    }
}
