package com.raltetor.px.impl.jaxb.spirit1_5;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.*;

/**
 * Named type "generatorSelectorType". Its only child is groupSelector, which is null when absent.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "generatorSelectorType", propOrder = {"groupSelector"})
public class GenSPGeneratorSelectorTypeXmlImpl {
    @XmlElement(name = "groupSelector")
    protected GenSPGroupSelectorXmlImpl groupSelector;
    public GenSPGroupSelectorXmlImpl getGroupSelector() {
        return groupSelector;
    }
}
