package com.raltetor.px.impl.jaxb.spirit1_5;

import com.raltetor.px.impl.xml.access.common.internal.HasDescription;
import com.raltetor.px.impl.xml.access.common.internal.HasIdentifier;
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
 * Root element whose children are written in propOrder sequence. Every element field must be named
 * in propOrder, and renaming a field means updating propOrder too, or the JAXB context fails to
 * build.
 */
@XmlRootElement(name = "designConfiguration")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"vendor", "library", "name", "version", "designRef", "generatorChainConfiguration", "viewConfiguration", "interconnectionConfiguration", "vendorExtensions", "description", "displayName", "parameters"})
public class GenSPDesignConfigurationXmlImpl implements HasDescription, HasIdentifier, HasName, HasNameGroup, HasOtherAttributes, HasParameters, HasVendorExtensions {
    @XmlElement(name = "vendor")
    protected String vendor;
    @XmlElement(name = "library")
    protected String library;
    @XmlElement(name = "name")
    protected String name;
    @XmlElement(name = "version")
    protected String version;
    @XmlElement(name = "designRef")
    protected GenSPLibraryRefTypeXmlImpl designRef;
    // Holds repeated elements. A null list and an empty list both marshal to no
    // generatorChainConfiguration elements.
    @XmlElement(name = "generatorChainConfiguration")
    protected List<GenSPDesignConfigurationXmlImpl.GenSPGeneratorChainConfigurationXmlImpl> generatorChainConfiguration;
    @XmlElement(name = "viewConfiguration")
    protected List<GenSPDesignConfigurationXmlImpl.GenSPViewConfigurationXmlImpl> viewConfiguration;
    @XmlElement(name = "interconnectionConfiguration")
    protected List<GenSPDesignConfigurationXmlImpl.GenSPInterconnectionConfigurationXmlImpl> interconnectionConfiguration;
    @XmlElement(name = "vendorExtensions")
    protected GenSPVendorExtensionsXmlImpl vendorExtensions;
    @XmlElement(name = "description")
    protected String description;
    @XmlElement(name = "displayName")
    protected String displayName;
    // Attributes not bound by this class land here, keyed by qualified name, and are written back
    // on marshal.
    @XmlAnyAttribute
    private Map<QName, String> otherAttributes = new HashMap<QName, String>();
    @XmlElement(name = "parameters")
    protected GenSPParametersXmlImpl parameters;
    public String getVendor() {
        return vendor;
    }
    public String getLibrary() {
        return library;
    }
    public String getName() {
        return name;
    }
    public String getVersion() {
        return version;
    }
    public GenSPLibraryRefTypeXmlImpl getDesignRef() {
        return designRef;
    }
    // Live list, created empty on the first call. There is no setter, so add to this list to emit
    // more elements.
    public List<GenSPDesignConfigurationXmlImpl.GenSPGeneratorChainConfigurationXmlImpl> getGeneratorChainConfiguration() {
        if (generatorChainConfiguration == null) {
            generatorChainConfiguration = new ArrayList<GenSPDesignConfigurationXmlImpl.GenSPGeneratorChainConfigurationXmlImpl>();
        }
        return this.generatorChainConfiguration;
    }
    public List<GenSPDesignConfigurationXmlImpl.GenSPViewConfigurationXmlImpl> getViewConfiguration() {
        if (viewConfiguration == null) {
            viewConfiguration = new ArrayList<GenSPDesignConfigurationXmlImpl.GenSPViewConfigurationXmlImpl>();
        }
        return this.viewConfiguration;
    }
    public List<GenSPDesignConfigurationXmlImpl.GenSPInterconnectionConfigurationXmlImpl> getInterconnectionConfiguration() {
        if (interconnectionConfiguration == null) {
            interconnectionConfiguration = new ArrayList<GenSPDesignConfigurationXmlImpl.GenSPInterconnectionConfigurationXmlImpl>();
        }
        return this.interconnectionConfiguration;
    }
    public GenSPVendorExtensionsXmlImpl getVendorExtensions() {
        return vendorExtensions;
    }
    public String getDescription() {
        return description;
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

    // Anonymous type (empty type name), usable only as the content of its enclosing element. It
    // has no accessors: generatorChainRef is filled through field binding and is reachable only
    // through the protected field.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"generatorChainRef"})
    public static class GenSPGeneratorChainConfigurationXmlImpl {
        @XmlElement(name = "generatorChainRef")
        protected GenSPLibraryRefTypeXmlImpl generatorChainRef;
    }

    // Pairs an interconnectionRef string with an optional abstractors wrapper. getAbstractors()
    // returns null when the wrapper element is absent.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"interconnectionRef", "abstractors"})
    public static class GenSPInterconnectionConfigurationXmlImpl {
        @XmlElement(name = "interconnectionRef")
        protected String interconnectionRef;
        @XmlElement(name = "abstractors")
        protected GenSPDesignConfigurationXmlImpl.GenSPInterconnectionConfigurationXmlImpl.GenSPAbstractorsXmlImpl abstractors;
        public String getInterconnectionRef() {
            return interconnectionRef;
        }
        public GenSPDesignConfigurationXmlImpl.GenSPInterconnectionConfigurationXmlImpl.GenSPAbstractorsXmlImpl getAbstractors() {
            return abstractors;
        }

        // Wrapper element whose only content is the repeated abstractor children.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {"abstractor"})
        public static class GenSPAbstractorsXmlImpl {
            @XmlElement(name = "abstractor")
            protected List<GenSPDesignConfigurationXmlImpl.GenSPInterconnectionConfigurationXmlImpl.GenSPAbstractorsXmlImpl.GenSPAbstractorXmlImpl> abstractor;
            // Live list, created empty on the first call even when the wrapper held no children.
            public List<GenSPDesignConfigurationXmlImpl.GenSPInterconnectionConfigurationXmlImpl.GenSPAbstractorsXmlImpl.GenSPAbstractorXmlImpl> getAbstractor() {
                if (abstractor == null) {
                    abstractor = new ArrayList<GenSPDesignConfigurationXmlImpl.GenSPInterconnectionConfigurationXmlImpl.GenSPAbstractorsXmlImpl.GenSPAbstractorXmlImpl>();
                }
                return this.abstractor;
            }

            // One abstractor entry. On marshal its children are written in the propOrder sequence,
            // with instanceName first and viewName last.
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = {"instanceName", "displayName", "description", "abstractorRef", "viewName"})
            public static class GenSPAbstractorXmlImpl implements HasDescription {
                @XmlElement(name = "instanceName")
                protected String instanceName;
                @XmlElement(name = "displayName")
                protected String displayName;
                @XmlElement(name = "description")
                protected String description;
                @XmlElement(name = "abstractorRef")
                protected GenSPLibraryRefTypeXmlImpl abstractorRef;
                @XmlElement(name = "viewName")
                protected String viewName;
                public String getInstanceName() {
                    return instanceName;
                }
                public String getDisplayName() {
                    return displayName;
                }
                public String getDescription() {
                    return description;
                }
                public GenSPLibraryRefTypeXmlImpl getAbstractorRef() {
                    return abstractorRef;
                }
                public String getViewName() {
                    return viewName;
                }
            }
        }
    }

    // Pairs an instanceName with a viewName. Both are plain strings and are null when their
    // element is absent.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"instanceName", "viewName"})
    public static class GenSPViewConfigurationXmlImpl {
        @XmlElement(name = "instanceName")
        protected String instanceName;
        @XmlElement(name = "viewName")
        protected String viewName;
        public String getInstanceName() {
            return instanceName;
        }
        public String getViewName() {
            return viewName;
        }
    }
}
