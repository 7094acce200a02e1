package com.raltetor.px.impl.jaxb.ip4_5;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.*;

/**
 * Named schema type whose only content is an open list of arbitrary child elements.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "persistentDataType", propOrder = {"any"})
public class GenIPPersistentDataTypeXmlImpl {
    // With lax, a child whose name matches a known root element becomes that class. Any other
    // child is kept as a DOM element, and document order is preserved.
    @XmlAnyElement(lax = true)
    protected List<Object> any;
    // Never returns null. The list is created lazily and returned live.
    public List<Object> getAny() {
        if (any == null) {
            any = new ArrayList<Object>();
        }
        return this.any;
    }
}
