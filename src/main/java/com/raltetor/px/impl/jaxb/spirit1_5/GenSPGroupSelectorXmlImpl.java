package com.raltetor.px.impl.jaxb.spirit1_5;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.*;

/**
 * Output order puts the operator first, then the names. name is a list, so that element repeats.
 */
@XmlRootElement(name = "groupSelector")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"multipleGroupSelectionOperator", "name"})
public class GenSPGroupSelectorXmlImpl {
    @XmlElement(name = "multipleGroupSelectionOperator")
    protected String multipleGroupSelectionOperator;
    @XmlElement(name = "name")
    protected List<String> name;
    public String getMultipleGroupSelectionOperator() {
        return multipleGroupSelectionOperator;
    }
    // Never null. Each entry becomes one name element, written in list order.
    public List<String> getName() {
        if (name == null) {
            name = new ArrayList<String>();
        }
        return this.name;
    }
}
