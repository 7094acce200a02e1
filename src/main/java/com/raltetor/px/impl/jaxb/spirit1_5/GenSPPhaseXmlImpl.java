package com.raltetor.px.impl.jaxb.spirit1_5;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.*;

/**
 * Maps nothing, so the content of a phase element is dropped on read.
 */
@XmlRootElement(name = "phase")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {})
public class GenSPPhaseXmlImpl {
}
