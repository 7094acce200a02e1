package com.raltetor.px.impl.jaxb.ip4_5;

import com.raltetor.px.impl.jaxb.spirit1_5.GenSPConfigurableElementValuesXmlImpl;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.*;

/**
 * Root element holding at most one configurableElementValues child.
 */
@XmlRootElement(name = "settings")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"configurableElementValues"})
public class GenIPSettingsXmlImpl {
    // Takes this package's namespace rather than the spirit1_5 one, although its type comes from
    // that package.
    @XmlElement(name = "configurableElementValues")
    protected GenSPConfigurableElementValuesXmlImpl configurableElementValues;
    public GenSPConfigurableElementValuesXmlImpl getConfigurableElementValues() {
        return configurableElementValues;
    }
    public void setConfigurableElementValues(GenSPConfigurableElementValuesXmlImpl value) {
        this.configurableElementValues = value;
    }
}
