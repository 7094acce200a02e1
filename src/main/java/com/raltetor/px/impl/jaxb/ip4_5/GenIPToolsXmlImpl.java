package com.raltetor.px.impl.jaxb.ip4_5;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.*;

/**
 * Root element with no mapped content. No field uses GenIPToolXmlImpl.
 */
@XmlRootElement(name = "tools")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {})
public class GenIPToolsXmlImpl {

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {})
    public static class GenIPToolXmlImpl {
    }
}
