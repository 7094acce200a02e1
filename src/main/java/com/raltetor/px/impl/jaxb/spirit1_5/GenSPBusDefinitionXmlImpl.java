package com.raltetor.px.impl.jaxb.spirit1_5;

import com.raltetor.px.impl.xml.access.common.internal.HasDescription;
import com.raltetor.px.impl.xml.access.common.internal.HasIdentifier;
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
 * Root element with an anonymous type. propOrder fixes the order in which child elements are
 * written, and it must list Java field names, not XML names.
 */
@XmlRootElement(name = "busDefinition")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"directConnection", "isAddressable", "_extends", "maxMasters", "maxSlaves", "systemGroupNames", "vendor", "library", "name", "version", "description", "displayName", "parameters", "vendorExtensions"})
public class GenSPBusDefinitionXmlImpl implements HasDescription, HasIdentifier, HasName, HasNameGroup, HasOtherAttributes, HasParameters, HasVendorExtensions {
    // Boolean wrappers stay null when the element is absent, which is different from false.
    // Unboxing a getter result such as isDirectConnection() without a null check throws
    // NullPointerException.
    @XmlElement(name = "directConnection")
    protected Boolean directConnection;
    @XmlElement(name = "isAddressable")
    protected Boolean isAddressable;
    // extends is a Java keyword, so the field is named _extends while the XML name stays extends.
    // propOrder must keep the spelling "_extends", or creating the JAXB context fails.
    @XmlElement(name = "extends")
    protected GenSPLibraryRefTypeXmlImpl _extends;
    // BigInteger holds any xs:integer without overflow. The field is null when the element is
    // absent.
    @XmlElement(name = "maxMasters")
    protected BigInteger maxMasters;
    @XmlElement(name = "maxSlaves")
    protected BigInteger maxSlaves;
    @XmlElement(name = "systemGroupNames")
    protected GenSPBusDefinitionXmlImpl.GenSPSystemGroupNamesXmlImpl systemGroupNames;
    @XmlElement(name = "vendor")
    protected String vendor;
    @XmlElement(name = "library")
    protected String library;
    @XmlElement(name = "name")
    protected String name;
    @XmlElement(name = "version")
    protected String version;
    @XmlElement(name = "description")
    protected String description;
    @XmlElement(name = "displayName")
    protected String displayName;
    // This field is not listed in propOrder because attributes take no part in element order.
    @XmlAnyAttribute
    private Map<QName, String> otherAttributes = new HashMap<QName, String>();
    @XmlElement(name = "parameters")
    protected GenSPParametersXmlImpl parameters;
    @XmlElement(name = "vendorExtensions")
    protected GenSPVendorExtensionsXmlImpl vendorExtensions;
    public Boolean isDirectConnection() {
        return directConnection;
    }
    public Boolean isIsAddressable() {
        return isAddressable;
    }
    public GenSPLibraryRefTypeXmlImpl getExtends() {
        return _extends;
    }
    public BigInteger getMaxMasters() {
        return maxMasters;
    }
    public BigInteger getMaxSlaves() {
        return maxSlaves;
    }
    public GenSPBusDefinitionXmlImpl.GenSPSystemGroupNamesXmlImpl getSystemGroupNames() {
        return systemGroupNames;
    }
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
    public GenSPVendorExtensionsXmlImpl getVendorExtensions() {
        return vendorExtensions;
    }

    // Wrapper element in which each repeated systemGroupName child becomes one list entry, in
    // document order.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"systemGroupName"})
    public static class GenSPSystemGroupNamesXmlImpl {
        @XmlElement(name = "systemGroupName")
        protected List<String> systemGroupName;
        // Creates the list on the first call and returns the live instance. Adding to this list is
        // the only way to add names, since there is no setter.
        public List<String> getSystemGroupName() {
            if (systemGroupName == null) {
                systemGroupName = new ArrayList<String>();
            }
            return this.systemGroupName;
        }
    }
}
