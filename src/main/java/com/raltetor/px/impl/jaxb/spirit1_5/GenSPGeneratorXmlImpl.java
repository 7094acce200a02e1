package com.raltetor.px.impl.jaxb.spirit1_5;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.*;

/**
 * Root element "generator" with no properties. Content under it is not held by this object.
 */
@XmlRootElement(name = "generator")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {})
public class GenSPGeneratorXmlImpl {
}
