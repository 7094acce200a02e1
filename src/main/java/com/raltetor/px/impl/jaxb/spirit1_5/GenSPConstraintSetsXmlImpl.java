package com.raltetor.px.impl.jaxb.spirit1_5;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.*;

/**
 * Root element whose only content is the repeated constraintSet children. Fields are bound
 * directly, so the accessors play no part in unmarshalling.
 */
@XmlRootElement(name = "constraintSets")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"constraintSet"})
public class GenSPConstraintSetsXmlImpl {
    @XmlElement(name = "constraintSet")
    protected List<GenSPConstraintSetXmlImpl> constraintSet;
    // Returns the live list and creates it empty on the first call. There is no setter, so callers
    // add or remove items in place.
    public List<GenSPConstraintSetXmlImpl> getConstraintSet() {
        if (constraintSet == null) {
            constraintSet = new ArrayList<GenSPConstraintSetXmlImpl>();
        }
        return this.constraintSet;
    }
}
