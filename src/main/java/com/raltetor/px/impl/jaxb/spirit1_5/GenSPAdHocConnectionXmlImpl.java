package com.raltetor.px.impl.jaxb.spirit1_5;

import com.raltetor.px.impl.xml.access.common.internal.HasDescription;
import com.raltetor.px.impl.xml.access.common.internal.HasName;
import com.raltetor.px.impl.xml.access.common.internal.HasNameGroup;
import com.raltetor.px.impl.xml.access.common.internal.HasOtherAttributes;
import com.raltetor.px.impl.xml.access.common.internal.HasParameters;
import com.raltetor.px.impl.xml.access.common.internal.HasVendorExtensions;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.*;
import javax.xml.namespace.QName;

/**
 * As a root element, this class can be read or written as a whole document without a JAXBElement
 * wrapper.
 */
@XmlRootElement(name = "adHocConnection")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"name", "displayName", "description", "tiedValue", "internalPortReference", "externalPortReference", "parameters", "vendorExtensions"})
public class GenSPAdHocConnectionXmlImpl implements HasDescription, HasName, HasNameGroup, HasOtherAttributes, HasParameters, HasVendorExtensions {
    @XmlElement(name = "name")
    protected String name;
    @XmlElement(name = "displayName")
    protected String displayName;
    @XmlElement(name = "description")
    protected String description;
    @XmlElement(name = "tiedValue")
    protected String tiedValue;
    // The two port-reference lists are written in propOrder order: every internal reference comes
    // before every external one, whatever order they were read in.
    @XmlElement(name = "internalPortReference")
    protected List<GenSPAdHocConnectionXmlImpl.GenSPInternalPortReferenceXmlImpl> internalPortReference;
    @XmlElement(name = "externalPortReference")
    protected List<GenSPAdHocConnectionXmlImpl.GenSPExternalPortReferenceXmlImpl> externalPortReference;
    @XmlAnyAttribute
    private Map<QName, String> otherAttributes = new HashMap<QName, String>();
    @XmlElement(name = "parameters")
    protected GenSPParametersXmlImpl parameters;
    @XmlElement(name = "vendorExtensions")
    protected GenSPVendorExtensionsXmlImpl vendorExtensions;
    public String getName() {
        return name;
    }
    // Only single-valued fields have setters. The lists are changed in place through their
    // getters.
    public void setName(String value) {
        this.name = value;
    }
    public String getDisplayName() {
        return displayName;
    }
    public void setDisplayName(String value) {
        this.displayName = value;
    }
    public String getDescription() {
        return description;
    }
    public void setDescription(String value) {
        this.description = value;
    }
    public String getTiedValue() {
        return tiedValue;
    }
    public void setTiedValue(String value) {
        this.tiedValue = value;
    }
    // Never returns null. An empty list is created and stored on first call, and additions through
    // it are what gets written.
    public List<GenSPAdHocConnectionXmlImpl.GenSPInternalPortReferenceXmlImpl> getInternalPortReference() {
        if (internalPortReference == null) {
            internalPortReference = new ArrayList<GenSPAdHocConnectionXmlImpl.GenSPInternalPortReferenceXmlImpl>();
        }
        return this.internalPortReference;
    }
    public List<GenSPAdHocConnectionXmlImpl.GenSPExternalPortReferenceXmlImpl> getExternalPortReference() {
        if (externalPortReference == null) {
            externalPortReference = new ArrayList<GenSPAdHocConnectionXmlImpl.GenSPExternalPortReferenceXmlImpl>();
        }
        return this.externalPortReference;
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

    // Same as the internal reference but without componentRef.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"portRef", "left", "right"})
    public static class GenSPExternalPortReferenceXmlImpl {
        @XmlElement(name = "portRef")
        protected String portRef;
        // left and right are BigInteger, so any integer the XML holds fits without overflow. Each
        // is null when its element is absent.
        @XmlElement(name = "left")
        protected BigInteger left;
        @XmlElement(name = "right")
        protected BigInteger right;
        public String getPortRef() {
            return portRef;
        }
        public void setPortRef(String value) {
            this.portRef = value;
        }
        public BigInteger getLeft() {
            return left;
        }
        public void setLeft(BigInteger value) {
            this.left = value;
        }
        public BigInteger getRight() {
            return right;
        }
        public void setRight(BigInteger value) {
            this.right = value;
        }
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"componentRef", "portRef", "left", "right"})
    public static class GenSPInternalPortReferenceXmlImpl {
        @XmlElement(name = "componentRef")
        protected String componentRef;
        @XmlElement(name = "portRef")
        protected String portRef;
        @XmlElement(name = "left")
        protected BigInteger left;
        @XmlElement(name = "right")
        protected BigInteger right;
        public String getComponentRef() {
            return componentRef;
        }
        public void setComponentRef(String value) {
            this.componentRef = value;
        }
        public String getPortRef() {
            return portRef;
        }
        public void setPortRef(String value) {
            this.portRef = value;
        }
        public BigInteger getLeft() {
            return left;
        }
        public void setLeft(BigInteger value) {
            this.left = value;
        }
        public BigInteger getRight() {
            return right;
        }
        public void setRight(BigInteger value) {
            this.right = value;
        }
    }
}
