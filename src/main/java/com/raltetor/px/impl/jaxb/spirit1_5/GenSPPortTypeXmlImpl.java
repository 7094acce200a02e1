package com.raltetor.px.impl.jaxb.spirit1_5;

import com.raltetor.px.impl.xml.access.common.internal.HasDescription;
import com.raltetor.px.impl.xml.access.common.internal.HasName;
import com.raltetor.px.impl.xml.access.common.internal.HasNameGroup;
import com.raltetor.px.impl.xml.access.common.internal.HasOtherAttributes;
import com.raltetor.px.impl.xml.access.common.internal.HasParameters;
import com.raltetor.px.impl.xml.access.common.internal.HasVendorExtensions;
import java.util.HashMap;
import java.util.Map;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.*;
import javax.xml.namespace.QName;

/**
 * propOrder puts wire, transactional and access before the name group. A field renamed here must
 * be renamed in propOrder too, or JAXB rejects the class.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "portType", propOrder = {"wire", "transactional", "access", "name", "description", "displayName", "parameters", "vendorExtensions"})
public class GenSPPortTypeXmlImpl implements HasDescription, HasName, HasNameGroup, HasOtherAttributes, HasParameters, HasVendorExtensions {
    // wire, transactional and access are separate nullable fields, and nothing here stops more
    // than one being set.
    @XmlElement(name = "wire")
    protected GenSPPortWireTypeXmlImpl wire;
    @XmlElement(name = "transactional")
    protected GenSPPortTransactionalTypeXmlImpl transactional;
    @XmlElement(name = "access")
    protected GenSPPortAccessTypeXmlImpl access;
    @XmlElement(name = "name")
    protected String name;
    @XmlElement(name = "description")
    protected String description;
    @XmlElement(name = "displayName")
    protected String displayName;
    @XmlAnyAttribute
    private Map<QName, String> otherAttributes = new HashMap<QName, String>();
    @XmlElement(name = "parameters")
    protected GenSPParametersXmlImpl parameters;
    @XmlElement(name = "vendorExtensions")
    protected GenSPVendorExtensionsXmlImpl vendorExtensions;
    public GenSPPortWireTypeXmlImpl getWire() {
        return wire;
    }
    // Stores the reference as given. Passing null removes the wire element on the next write.
    public void setWire(GenSPPortWireTypeXmlImpl value) {
        this.wire = value;
    }
    public GenSPPortTransactionalTypeXmlImpl getTransactional() {
        return transactional;
    }
    public void setTransactional(GenSPPortTransactionalTypeXmlImpl value) {
        this.transactional = value;
    }
    public GenSPPortAccessTypeXmlImpl getAccess() {
        return access;
    }
    public String getName() {
        return name;
    }
    public void setName(String value) {
        this.name = value;
    }
    public String getDescription() {
        return description;
    }
    public String getDisplayName() {
        return displayName;
    }
    // The map is created with the object and has no setter, so it is never null. Edits show up in
    // the written attributes.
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
