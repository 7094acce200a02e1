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
 * Root binding for a remapStates element. Each remapState child becomes one entry of the list, in
 * document order.
 */
@XmlRootElement(name = "remapStates")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"remapState"})
public class GenSPRemapStatesXmlImpl {
    @XmlElement(name = "remapState")
    protected List<GenSPRemapStatesXmlImpl.GenSPRemapStateXmlImpl> remapState;
    // Never returns null: a missing list is replaced by an empty one on the first call. The
    // returned list is the field itself and there is no setter, so callers add or remove entries
    // through it.
    public List<GenSPRemapStatesXmlImpl.GenSPRemapStateXmlImpl> getRemapState() {
        if (remapState == null) {
            remapState = new ArrayList<GenSPRemapStatesXmlImpl.GenSPRemapStateXmlImpl>();
        }
        return this.remapState;
    }

    // Anonymous nested type. propOrder fixes the order of child elements when marshalling, so
    // reordering the names here changes the output.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"description", "name", "displayName", "parameters", "vendorExtensions"})
    public static class GenSPRemapStateXmlImpl implements HasDescription, HasName, HasNameGroup, HasOtherAttributes, HasParameters, HasVendorExtensions {
        @XmlElement(name = "description")
        protected String description;
        @XmlElement(name = "name")
        protected String name;
        @XmlElement(name = "displayName")
        protected String displayName;
        // Collects every attribute on remapState that no field maps. It is created up front, so
        // getOtherAttributes never returns null.
        @XmlAnyAttribute
        private Map<QName, String> otherAttributes = new HashMap<QName, String>();
        @XmlElement(name = "parameters")
        protected GenSPParametersXmlImpl parameters;
        @XmlElement(name = "vendorExtensions")
        protected GenSPVendorExtensionsXmlImpl vendorExtensions;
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

        // Declares no fields, so nothing inside this element is kept.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {})
        public static class GenSPRemapPortsXmlImpl {

            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = {})
            public static class GenSPRemapPortXmlImpl {
            }
        }
    }
}
