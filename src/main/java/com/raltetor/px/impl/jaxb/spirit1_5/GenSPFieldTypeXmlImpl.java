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
 * JAXB binds fields directly here, so the getters play no part in (un)marshalling. propOrder lists
 * Java field names, not element names, and fixes the element order on output, so renaming or
 * adding a field means updating propOrder too.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "fieldType", propOrder = {"bitOffset", "typeIdentifier", "bitWidth", "_volatile", "access", "enumeratedValues", "modifiedWriteValue", "writeValueConstraint", "readAction", "testable", "description", "name", "displayName", "parameters", "vendorExtensions"})
public class GenSPFieldTypeXmlImpl implements HasDescription, HasName, HasNameGroup, HasOtherAttributes, HasParameters, HasVendorExtensions {
    @XmlElement(name = "bitOffset")
    protected BigInteger bitOffset;
    @XmlElement(name = "typeIdentifier")
    protected String typeIdentifier;
    @XmlElement(name = "bitWidth")
    protected GenSPFieldTypeXmlImpl.GenSPBitWidthXmlImpl bitWidth;
    // The field is named _volatile because volatile is a Java keyword. The XML element is still
    // "volatile", and propOrder must use the field name.
    @XmlElement(name = "volatile")
    protected Boolean _volatile;
    @XmlElement(name = "access")
    protected GenSPAccessTypeXmlImpl access;
    @XmlElement(name = "enumeratedValues")
    protected GenSPEnumeratedValuesXmlImpl enumeratedValues;
    @XmlElement(name = "modifiedWriteValue")
    protected String modifiedWriteValue;
    @XmlElement(name = "writeValueConstraint")
    protected GenSPWriteValueConstraintTypeXmlImpl writeValueConstraint;
    @XmlElement(name = "readAction")
    protected String readAction;
    @XmlElement(name = "testable")
    protected GenSPFieldTypeXmlImpl.GenSPTestableXmlImpl testable;
    @XmlElement(name = "description")
    protected String description;
    @XmlElement(name = "name")
    protected String name;
    @XmlElement(name = "displayName")
    protected String displayName;
    // Collects every attribute not bound to a field, so unknown attributes survive a read and
    // write round trip. It starts as an empty map, so it is never null.
    @XmlAnyAttribute
    private Map<QName, String> otherAttributes = new HashMap<QName, String>();
    @XmlElement(name = "parameters")
    protected GenSPParametersXmlImpl parameters;
    @XmlElement(name = "vendorExtensions")
    protected GenSPVendorExtensionsXmlImpl vendorExtensions;
    // Getters in this class return null for elements missing from the document. BigInteger holds
    // any size of integer without overflow.
    public BigInteger getBitOffset() {
        return bitOffset;
    }
    public String getTypeIdentifier() {
        return typeIdentifier;
    }
    public GenSPFieldTypeXmlImpl.GenSPBitWidthXmlImpl getBitWidth() {
        return bitWidth;
    }
    // Returns a Boolean, not a boolean, and it is null when the element is absent. Unboxing the
    // result directly into a boolean throws a NullPointerException.
    public Boolean isVolatile() {
        return _volatile;
    }
    public GenSPAccessTypeXmlImpl getAccess() {
        return access;
    }
    public GenSPEnumeratedValuesXmlImpl getEnumeratedValues() {
        return enumeratedValues;
    }
    public String getModifiedWriteValue() {
        return modifiedWriteValue;
    }
    public GenSPWriteValueConstraintTypeXmlImpl getWriteValueConstraint() {
        return writeValueConstraint;
    }
    public String getReadAction() {
        return readAction;
    }
    public GenSPFieldTypeXmlImpl.GenSPTestableXmlImpl getTestable() {
        return testable;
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
    // Returns the live map, so any change to it is written out on the next marshal.
    public Map<QName, String> getOtherAttributes() {
        return otherAttributes;
    }
    public GenSPParametersXmlImpl getParameters() {
        return parameters;
    }
    public GenSPVendorExtensionsXmlImpl getVendorExtensions() {
        return vendorExtensions;
    }

    // Anonymous type whose content is text plus attributes. @XmlValue forbids element fields here,
    // hence the empty propOrder.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {})
    public static class GenSPBitWidthXmlImpl implements HasCommonAttributes, HasIntegerValue, HasOtherAttributes {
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
        // Boxed Float, so it is null when the attribute is missing.
        @XmlAttribute(name = "order")
        protected Float order;
        @XmlAttribute(name = "choiceRef")
        protected String choiceRef;
        @XmlAttribute(name = "format")
        protected GenSPFormatTypeXmlImpl format;
        @XmlAttribute(name = "prompt")
        protected String prompt;
        // A List bound to one attribute is read and written as a single whitespace-separated
        // value.
        @XmlAttribute(name = "configGroups")
        protected List<String> configGroups;
        // The element text is parsed as an integer. Unlike GenSPTestableXmlImpl, where the text is
        // kept as a String, this value is numeric.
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
            // The field stays null when the attribute is absent. The getter substitutes an empty
            // list so callers never see null. The list returned is live, so additions are written
            // out on marshal.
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

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {})
    public static class GenSPTestableXmlImpl implements HasCommonAttributes, HasOtherAttributes, HasValue {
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
        @XmlAnyAttribute
        private Map<QName, String> otherAttributes = new HashMap<QName, String>();
        // Raw text content, kept as a String without any conversion.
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
