package com.raltetor.px.impl.jaxb.spirit1_5;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.*;

/**
 * Root element holding zero or more fileSet children in document order.
 */
@XmlRootElement(name = "fileSets")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"fileSet"})
public class GenSPFileSetsXmlImpl {
    @XmlElement(name = "fileSet")
    protected List<GenSPFileSetTypeXmlImpl> fileSet;
    // Never returns null; an absent element reads as an empty list. The list is live, and there is
    // no setter, so fileSets are added through it.
    public List<GenSPFileSetTypeXmlImpl> getFileSet() {
        if (fileSet == null) {
            fileSet = new ArrayList<GenSPFileSetTypeXmlImpl>();
        }
        return this.fileSet;
    }
}
