package com.raltetor.px.impl.jaxb.ip4_5;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.*;

/**
 * Root element with no mapped content, so any children read in are not kept.
 */
@XmlRootElement(name = "uiForm")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {})
public class GenIPUiFormXmlImpl {
}
