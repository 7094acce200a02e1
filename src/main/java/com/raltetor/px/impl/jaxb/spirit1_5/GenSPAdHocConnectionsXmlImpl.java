package com.raltetor.px.impl.jaxb.spirit1_5;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.*;

/**
 * Can be read or written directly as a document root.
 */
@XmlRootElement(name = "adHocConnections")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"adHocConnection"})
public class GenSPAdHocConnectionsXmlImpl {
    @XmlElement(name = "adHocConnection")
    protected List<GenSPAdHocConnectionXmlImpl> adHocConnection;
    // With no adHocConnection children this returns an empty, stored list, never null.
    public List<GenSPAdHocConnectionXmlImpl> getAdHocConnection() {
        if (adHocConnection == null) {
            adHocConnection = new ArrayList<GenSPAdHocConnectionXmlImpl>();
        }
        return this.adHocConnection;
    }
}
