package com.raltetor.px.impl.jaxb.spirit1_5;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "portAccessType", propOrder = {"portAccessType", "portAccessHandle"})
public class GenSPPortAccessTypeXmlImpl {
    // This field has the same name as the type but is bound to a child element. It is null when
    // absent.
    @XmlElement(name = "portAccessType")
    protected String portAccessType;
    @XmlElement(name = "portAccessHandle")
    protected String portAccessHandle;
    public String getPortAccessType() {
        return portAccessType;
    }
    public String getPortAccessHandle() {
        return portAccessHandle;
    }
}
