package com.raltetor.px.impl.jaxb.spirit1_5;

import com.raltetor.px.impl.xml.access.common.internal.HasCommonAttributes;
import com.raltetor.px.impl.xml.access.common.internal.HasDescription;
import com.raltetor.px.impl.xml.access.common.internal.HasIntegerValue;
import com.raltetor.px.impl.xml.access.common.internal.HasName;
import com.raltetor.px.impl.xml.access.common.internal.HasNameGroup;
import com.raltetor.px.impl.xml.access.common.internal.HasOtherAttributes;
import com.raltetor.px.impl.xml.access.common.internal.HasParameters;
import com.raltetor.px.impl.xml.access.common.internal.HasValue;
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
 * Root element that holds the addressSpace entries in document order.
 */
@XmlRootElement(name = "addressSpaces")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"addressSpace"})
public class GenSPAddressSpacesXmlImpl {
    @XmlElement(name = "addressSpace")
    protected List<GenSPAddressSpacesXmlImpl.GenSPAddressSpaceXmlImpl> addressSpace;
    // Never returns null. An empty list is created and kept when no addressSpace is present.
    public List<GenSPAddressSpacesXmlImpl.GenSPAddressSpaceXmlImpl> getAddressSpace() {
        if (addressSpace == null) {
            addressSpace = new ArrayList<GenSPAddressSpacesXmlImpl.GenSPAddressSpaceXmlImpl>();
        }
        return this.addressSpace;
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"executableImage", "range", "width", "description", "name", "displayName", "parameters", "vendorExtensions"})
    public static class GenSPAddressSpaceXmlImpl implements HasDescription, HasName, HasNameGroup, HasOtherAttributes, HasParameters, HasVendorExtensions {
        @XmlElement(name = "executableImage")
        protected List<GenSPExecutableImageXmlImpl> executableImage;
        // The type is this class's own GenSPRangeXmlImpl, not the one with the same simple name
        // nested under GenSPSegmentsXmlImpl.GenSPSegmentXmlImpl.
        @XmlElement(name = "range")
        protected GenSPAddressSpacesXmlImpl.GenSPAddressSpaceXmlImpl.GenSPRangeXmlImpl range;
        @XmlElement(name = "width")
        protected GenSPAddressSpacesXmlImpl.GenSPAddressSpaceXmlImpl.GenSPWidthXmlImpl width;
        @XmlElement(name = "description")
        protected String description;
        @XmlElement(name = "name")
        protected String name;
        @XmlElement(name = "displayName")
        protected String displayName;
        @XmlAnyAttribute
        private Map<QName, String> otherAttributes = new HashMap<QName, String>();
        @XmlElement(name = "parameters")
        protected GenSPParametersXmlImpl parameters;
        @XmlElement(name = "vendorExtensions")
        protected GenSPVendorExtensionsXmlImpl vendorExtensions;
        public List<GenSPExecutableImageXmlImpl> getExecutableImage() {
            if (executableImage == null) {
                executableImage = new ArrayList<GenSPExecutableImageXmlImpl>();
            }
            return this.executableImage;
        }
        public GenSPAddressSpacesXmlImpl.GenSPAddressSpaceXmlImpl.GenSPRangeXmlImpl getRange() {
            return range;
        }
        public GenSPAddressSpacesXmlImpl.GenSPAddressSpaceXmlImpl.GenSPWidthXmlImpl getWidth() {
            return width;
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

        // The segment types bind no fields, so their content is not kept when read.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {})
        public static class GenSPSegmentsXmlImpl {

            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = {})
            public static class GenSPSegmentXmlImpl {

                @XmlAccessorType(XmlAccessType.FIELD)
                @XmlType(name = "", propOrder = {})
                public static class GenSPAddressOffsetXmlImpl {
                }

                @XmlAccessorType(XmlAccessType.FIELD)
                @XmlType(name = "", propOrder = {})
                public static class GenSPRangeXmlImpl {
                }
            }
        }

        // value is the element text kept as a String. Unlike GenSPWidthXmlImpl, it is not parsed
        // as an integer here.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {})
        public static class GenSPRangeXmlImpl implements HasCommonAttributes, HasOtherAttributes, HasValue {
            @XmlAttribute(name = "resolve")
            protected GenSPResolveTypeXmlImpl resolve;
            @XmlAttribute(name = "id")
            protected String id;
            @XmlAttribute(name = "dependency")
            protected String dependency;
            // minimum and maximum are raw attribute strings. Nothing in this class checks value
            // against them.
            @XmlAttribute(name = "minimum")
            protected String minimum;
            @XmlAttribute(name = "maximum")
            protected String maximum;
            @XmlAttribute(name = "rangeType")
            protected GenSPRangeTypeTypeXmlImpl rangeType;
            // order is a Float and is null when the attribute is absent.
            @XmlAttribute(name = "order")
            protected Float order;
            @XmlAttribute(name = "choiceRef")
            protected String choiceRef;
            @XmlAttribute(name = "format")
            protected GenSPFormatTypeXmlImpl format;
            @XmlAttribute(name = "prompt")
            protected String prompt;
            // A list-typed attribute is one whitespace-separated string in XML. For example,
            // configGroups="a b" reads as ["a", "b"].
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
            // Never null. It returns an empty stored list when the attribute is absent.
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

        // Carries the same attributes as the Range type, but the element text is parsed as a
        // BigInteger, so widths of any size fit.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {})
        public static class GenSPWidthXmlImpl implements HasCommonAttributes, HasIntegerValue, HasOtherAttributes {
            @XmlAttribute(name = "resolve")
            protected GenSPResolveTypeXmlImpl resolve;
            @XmlAttribute(name = "id")
            protected String id;
            @XmlAttribute(name = "dependency")
            protected String dependency;
            @XmlAttribute(name = "minimum")
            protected String minimum;
            @XmlAttribute(name = "maximum")
            protected String maximum;
            @XmlAttribute(name = "rangeType")
            protected GenSPRangeTypeTypeXmlImpl rangeType;
            @XmlAttribute(name = "order")
            protected Float order;
            @XmlAttribute(name = "choiceRef")
            protected String choiceRef;
            @XmlAttribute(name = "format")
            protected GenSPFormatTypeXmlImpl format;
            @XmlAttribute(name = "prompt")
            protected String prompt;
            @XmlAttribute(name = "configGroups")
            protected List<String> configGroups;
            // The position of the @XmlValue field among the attributes does not affect the XML.
            // The value is always the element text.
            @XmlValue
            protected BigInteger value;
            @XmlAnyAttribute
            private Map<QName, String> otherAttributes = new HashMap<QName, String>();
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
            public BigInteger getValue() {
                return value;
            }
            public Map<QName, String> getOtherAttributes() {
                return otherAttributes;
            }
        }
    }
}
