package com.raltetor.px.impl.jaxb.spirit1_5;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.*;

/**
 * JAXB writes the inherited elements first, then dataType and usageType. propOrder lists only the
 * fields declared here.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "nameValueTypeType", propOrder = {"dataType", "usageType"})
public class GenSPNameValueTypeTypeXmlImpl extends GenSPNameValuePairTypeXmlImpl {
    @XmlElement(name = "dataType")
    protected String dataType;
    @XmlElement(name = "usageType")
    protected String usageType;
    public String getDataType() {
        return dataType;
    }
    public String getUsageType() {
        return usageType;
    }
}
