package com.raltetor.px.impl.jaxb.spirit1_5;

import com.raltetor.px.impl.xml.access.common.internal.HasCommonAttributes;
import com.raltetor.px.impl.xml.access.common.internal.HasDescription;
import com.raltetor.px.impl.xml.access.common.internal.HasName;
import com.raltetor.px.impl.xml.access.common.internal.HasNameGroup;
import com.raltetor.px.impl.xml.access.common.internal.HasOtherAttributes;
import com.raltetor.px.impl.xml.access.common.internal.HasValue;
import com.raltetor.px.impl.xml.access.common.internal.HasVendorExtensions;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.*;
import javax.xml.namespace.QName;

/**
 * There is no root element annotation, so marshalling an instance on its own needs a JAXBElement
 * wrapper. There is also no any-attribute map, so attributes that match no field are dropped when
 * read.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "nameValuePairType", propOrder = {"name", "value", "displayName", "description", "vendorExtensions"})
public class GenSPNameValuePairTypeXmlImpl implements HasDescription, HasName, HasNameGroup, HasVendorExtensions {
    @XmlElement(name = "name")
    protected String name;
    // The value element carries text plus attributes, which the nested type below holds.
    @XmlElement(name = "value")
    protected GenSPNameValuePairTypeXmlImpl.GenSPValueXmlImpl value;
    @XmlElement(name = "displayName")
    protected String displayName;
    @XmlElement(name = "description")
    protected String description;
    @XmlElement(name = "vendorExtensions")
    protected GenSPVendorExtensionsXmlImpl vendorExtensions;
    public String getName() {
        return name;
    }
    public GenSPNameValuePairTypeXmlImpl.GenSPValueXmlImpl getValue() {
        return value;
    }
    public String getDisplayName() {
        return displayName;
    }
    public String getDescription() {
        return description;
    }
    public GenSPVendorExtensionsXmlImpl getVendorExtensions() {
        return vendorExtensions;
    }

    // The element text goes into value and everything else is an attribute. JAXB allows no element
    // fields beside an XmlValue field, which is why propOrder is empty.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {})
    public static class GenSPValueXmlImpl implements HasCommonAttributes, HasOtherAttributes, HasValue {
        @XmlAttribute(name = "resolve")
        protected GenSPResolveTypeXmlImpl resolve;
        @XmlAttribute(name = "id")
        protected String id;
        @XmlAttribute(name = "dependency")
        protected String dependency;
        // minimum and maximum stay raw strings, and nothing here compares them with value.
        @XmlAttribute(name = "minimum")
        protected String minimum;
        @XmlAttribute(name = "maximum")
        protected String maximum;
        @XmlAttribute(name = "rangeType")
        protected GenSPRangeTypeTypeXmlImpl rangeType;
        // This is a wrapper type, so it stays null when the attribute is absent. For example,
        // order="1.5" reads as 1.5f.
        @XmlAttribute(name = "order")
        protected Float order;
        @XmlAttribute(name = "choiceRef")
        protected String choiceRef;
        @XmlAttribute(name = "format")
        protected GenSPFormatTypeXmlImpl format;
        @XmlAttribute(name = "prompt")
        protected String prompt;
        // A list-typed attribute is split on whitespace, so configGroups="a b" yields ["a", "b"].
        @XmlAttribute(name = "configGroups")
        protected List<String> configGroups;
        @XmlAnyAttribute
        private Map<QName, String> otherAttributes = new HashMap<QName, String>();
        @XmlValue
        protected String value;
        public GenSPResolveTypeXmlImpl getResolve() {
            return resolve;
        }
        public String getId() {
            return id;
        }
        public String getDependency() {
            return dependency;
        }
        public String getMinimum() {
            return minimum;
        }
        public String getMaximum() {
            return maximum;
        }
        public GenSPRangeTypeTypeXmlImpl getRangeType() {
            return rangeType;
        }
        public Float getOrder() {
            return order;
        }
        public String getChoiceRef() {
            return choiceRef;
        }
        public GenSPFormatTypeXmlImpl getFormat() {
            return format;
        }
        public String getPrompt() {
            return prompt;
        }
        public List<String> getConfigGroups() {
            if (configGroups == null) {
                configGroups = new ArrayList<String>();
            }
            return this.configGroups;
        }
        public Map<QName, String> getOtherAttributes() {
            return otherAttributes;
        }
        public String getValue() {
            return value;
        }
    }
}
