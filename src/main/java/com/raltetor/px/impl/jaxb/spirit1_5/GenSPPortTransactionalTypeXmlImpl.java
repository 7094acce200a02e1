package com.raltetor.px.impl.jaxb.spirit1_5;

import com.raltetor.px.impl.xml.access.common.internal.HasDescription;
import com.raltetor.px.impl.xml.access.common.internal.HasName;
import com.raltetor.px.impl.xml.access.common.internal.HasNameGroup;
import com.raltetor.px.impl.xml.access.common.internal.HasOtherAttributes;
import com.raltetor.px.impl.xml.access.common.internal.HasParameters;
import com.raltetor.px.impl.xml.access.common.internal.HasVendorExtensions;
import java.math.BigInteger;
import java.util.HashMap;
import java.util.Map;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.*;
import javax.xml.namespace.QName;

/**
 * There is no root element annotation, so marshalling this on its own needs a JAXBElement wrapper.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "portTransactionalType", propOrder = {"transTypeDef", "service", "connection", "allLogicalInitiativesAllowed"})
public class GenSPPortTransactionalTypeXmlImpl {
    @XmlElement(name = "transTypeDef")
    protected GenSPTransTypeDefXmlImpl transTypeDef;
    @XmlElement(name = "service")
    protected GenSPPortTransactionalTypeXmlImpl.GenSPServiceXmlImpl service;
    @XmlElement(name = "connection")
    protected GenSPPortTransactionalTypeXmlImpl.GenSPConnectionXmlImpl connection;
    // Boolean wrapper: null when the element is absent. Unboxing the getter's result in a
    // condition then throws NullPointerException.
    @XmlElement(name = "allLogicalInitiativesAllowed")
    protected Boolean allLogicalInitiativesAllowed;
    public GenSPTransTypeDefXmlImpl getTransTypeDef() {
        return transTypeDef;
    }
    public GenSPPortTransactionalTypeXmlImpl.GenSPServiceXmlImpl getService() {
        return service;
    }
    // Stores the reference as given, so later changes to the passed object show through this port.
    // Passing null drops the element on write.
    public void setService(GenSPPortTransactionalTypeXmlImpl.GenSPServiceXmlImpl value) {
        this.service = value;
    }
    public GenSPPortTransactionalTypeXmlImpl.GenSPConnectionXmlImpl getConnection() {
        return connection;
    }
    public Boolean isAllLogicalInitiativesAllowed() {
        return allLogicalInitiativesAllowed;
    }

    // BigInteger holds any integer in the document without overflow. Both bounds are null when
    // absent, and nothing here checks that min does not exceed max.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"maxConnections", "minConnections"})
    public static class GenSPConnectionXmlImpl {
        @XmlElement(name = "maxConnections")
        protected BigInteger maxConnections;
        @XmlElement(name = "minConnections")
        protected BigInteger minConnections;
        public BigInteger getMaxConnections() {
            return maxConnections;
        }
        public BigInteger getMinConnections() {
            return minConnections;
        }
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"initiative", "serviceTypeDefs", "description", "name", "displayName", "parameters", "vendorExtensions"})
    public static class GenSPServiceXmlImpl implements HasDescription, HasName, HasNameGroup, HasOtherAttributes, HasParameters, HasVendorExtensions {
        @XmlElement(name = "initiative")
        protected String initiative;
        @XmlElement(name = "serviceTypeDefs")
        protected GenSPServiceTypeDefsXmlImpl serviceTypeDefs;
        @XmlElement(name = "description")
        protected String description;
        @XmlElement(name = "name")
        protected String name;
        @XmlElement(name = "displayName")
        protected String displayName;
        // Attributes of the service element that match no field are kept here by qualified name.
        @XmlAnyAttribute
        private Map<QName, String> otherAttributes = new HashMap<QName, String>();
        @XmlElement(name = "parameters")
        protected GenSPParametersXmlImpl parameters;
        @XmlElement(name = "vendorExtensions")
        protected GenSPVendorExtensionsXmlImpl vendorExtensions;
        public String getInitiative() {
            return initiative;
        }
        public void setInitiative(String value) {
            this.initiative = value;
        }
        public GenSPServiceTypeDefsXmlImpl getServiceTypeDefs() {
            return serviceTypeDefs;
        }
        public String getDescription() {
            return description;
        }
        public String getName() {
            return name;
        }
        public String getDisplayName() {
            return displayName;
        }
        public Map<QName, String> getOtherAttributes() {
            return otherAttributes;
        }
        public GenSPParametersXmlImpl getParameters() {
            return parameters;
        }
        public GenSPVendorExtensionsXmlImpl getVendorExtensions() {
            return vendorExtensions;
        }
    }
}
