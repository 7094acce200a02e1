package com.raltetor.px.impl.jaxb.ip4_5;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.*;

/**
 * Named type libraryRefType with no mapped fields, so it keeps no data.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "libraryRefType", propOrder = {})
public class GenIPLibraryRefTypeXmlImpl {
}
