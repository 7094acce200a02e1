package com.raltetor.px.impl.jaxb.spirit1_5;

import com.raltetor.px.impl.xml.access.common.internal.HasDescription;
import com.raltetor.px.impl.xml.access.common.internal.HasName;
import com.raltetor.px.impl.xml.access.common.internal.HasNameGroup;
import com.raltetor.px.impl.xml.access.common.internal.HasOtherAttributes;
import com.raltetor.px.impl.xml.access.common.internal.HasParameters;
import com.raltetor.px.impl.xml.access.common.internal.HasVendorExtensions;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.*;
import javax.xml.namespace.QName;

/**
 * views, ports and modelParameters are wrapper elements written before the name group. Each is
 * null when absent, but the lists inside them never return null through their getters.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "modelType", propOrder = {"views", "ports", "modelParameters", "description", "name", "displayName", "parameters", "vendorExtensions"})
public class GenSPModelTypeXmlImpl implements HasDescription, HasName, HasNameGroup, HasOtherAttributes, HasParameters, HasVendorExtensions {
    @XmlElement(name = "views")
    protected GenSPModelTypeXmlImpl.GenSPViewsXmlImpl views;
    @XmlElement(name = "ports")
    protected GenSPModelTypeXmlImpl.GenSPPortsXmlImpl ports;
    @XmlElement(name = "modelParameters")
    protected GenSPModelTypeXmlImpl.GenSPModelParametersXmlImpl modelParameters;
    @XmlElement(name = "description")
    protected String description;
    @XmlElement(name = "name")
    protected String name;
    @XmlElement(name = "displayName")
    protected String displayName;
    // Collects unmatched attributes. It is created eagerly and has no setter.
    @XmlAnyAttribute
    private Map<QName, String> otherAttributes = new HashMap<QName, String>();
    @XmlElement(name = "parameters")
    protected GenSPParametersXmlImpl parameters;
    @XmlElement(name = "vendorExtensions")
    protected GenSPVendorExtensionsXmlImpl vendorExtensions;
    public GenSPModelTypeXmlImpl.GenSPViewsXmlImpl getViews() {
        return views;
    }
    // Replaces the whole views wrapper. Passing null drops the views element from output.
    public void setViews(GenSPModelTypeXmlImpl.GenSPViewsXmlImpl value) {
        this.views = value;
    }
    public GenSPModelTypeXmlImpl.GenSPPortsXmlImpl getPorts() {
        return ports;
    }
    // Replaces the whole ports wrapper. Passing null drops the ports element from output.
    public void setPorts(GenSPModelTypeXmlImpl.GenSPPortsXmlImpl value) {
        this.ports = value;
    }
    // There is no setter, so this stays null unless the input held a modelParameters element.
    public GenSPModelTypeXmlImpl.GenSPModelParametersXmlImpl getModelParameters() {
        return modelParameters;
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

    // Wrapper element whose only child repeats as modelParameter.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"modelParameter"})
    public static class GenSPModelParametersXmlImpl {
        @XmlElement(name = "modelParameter")
        protected List<GenSPNameValueTypeTypeXmlImpl> modelParameter;
        // Never null. Entries are changed through this lazily created live list.
        public List<GenSPNameValueTypeTypeXmlImpl> getModelParameter() {
            if (modelParameter == null) {
                modelParameter = new ArrayList<GenSPNameValueTypeTypeXmlImpl>();
            }
            return this.modelParameter;
        }
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"port"})
    public static class GenSPPortsXmlImpl {
        @XmlElement(name = "port")
        protected List<GenSPPortTypeXmlImpl> port;
        // Never null. Each entry becomes one port element, written in list order.
        public List<GenSPPortTypeXmlImpl> getPort() {
            if (port == null) {
                port = new ArrayList<GenSPPortTypeXmlImpl>();
            }
            return this.port;
        }
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"view"})
    public static class GenSPViewsXmlImpl {
        @XmlElement(name = "view")
        protected List<GenSPViewTypeXmlImpl> view;
        // Never null. Each entry becomes one view element, written in list order.
        public List<GenSPViewTypeXmlImpl> getView() {
            if (view == null) {
                view = new ArrayList<GenSPViewTypeXmlImpl>();
            }
            return this.view;
        }
    }
}
