package com.raltetor.px.impl.jaxb.spirit1_5;

import com.raltetor.px.impl.xml.access.common.internal.HasNameGroup;
import com.raltetor.px.impl.xml.access.common.internal.HasOtherAttributes;
import com.raltetor.px.impl.xml.access.common.internal.HasParameters;
import com.raltetor.px.impl.xml.access.common.internal.HasVendorExtensions;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.*;

/**
 * propOrder covers only the fields declared here. JAXB writes the inherited elements first, so
 * typeIdentifier and baseAddress come after the superclass's vendorExtensions.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "addressBlockType", propOrder = {"typeIdentifier", "baseAddress"})
public class GenSPAddressBlockTypeXmlImpl extends GenSPBankedBlockTypeXmlImpl implements HasNameGroup, HasOtherAttributes, HasParameters, HasVendorExtensions {
    @XmlElement(name = "typeIdentifier")
    protected String typeIdentifier;
    @XmlElement(name = "baseAddress")
    protected GenSPBaseAddressXmlImpl baseAddress;
    public String getTypeIdentifier() {
        return typeIdentifier;
    }
    public GenSPBaseAddressXmlImpl getBaseAddress() {
        return baseAddress;
    }
}
