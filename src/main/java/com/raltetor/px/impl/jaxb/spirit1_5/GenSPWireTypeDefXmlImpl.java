package com.raltetor.px.impl.jaxb.spirit1_5;

import com.raltetor.px.impl.xml.access.common.internal.HasValue;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.*;

/**
 * Same shape as transTypeDef but with its own nested typeName class, so the two are not
 * interchangeable. propOrder writes typeName first.
 */
@XmlRootElement(name = "wireTypeDef")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"typeName", "typeDefinition", "viewNameRef"})
public class GenSPWireTypeDefXmlImpl {
    @XmlElement(name = "typeName")
    protected GenSPWireTypeDefXmlImpl.GenSPTypeNameXmlImpl typeName;
    @XmlElement(name = "typeDefinition")
    protected List<String> typeDefinition;
    @XmlElement(name = "viewNameRef")
    protected List<String> viewNameRef;
    public GenSPWireTypeDefXmlImpl.GenSPTypeNameXmlImpl getTypeName() {
        return typeName;
    }
    // Live list, created empty on first call, so it is never null.
    public List<String> getTypeDefinition() {
        if (typeDefinition == null) {
            typeDefinition = new ArrayList<String>();
        }
        return this.typeDefinition;
    }
    public List<String> getViewNameRef() {
        if (viewNameRef == null) {
            viewNameRef = new ArrayList<String>();
        }
        return this.viewNameRef;
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {})
    public static class GenSPTypeNameXmlImpl implements HasValue {
        @XmlValue
        protected String value;
        @XmlAttribute(name = "constrained")
        protected Boolean constrained;
        public String getValue() {
            return value;
        }
        // Null when the constrained attribute is absent, which is not the same as false.
        public Boolean isConstrained() {
            return constrained;
        }
    }
}
