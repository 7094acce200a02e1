package com.raltetor.px.impl.jaxb.spirit1_5;

import com.raltetor.px.impl.xml.access.common.internal.HasCommonAttributes;
import com.raltetor.px.impl.xml.access.common.internal.HasIntegerValue;
import com.raltetor.px.impl.xml.access.common.internal.HasOtherAttributes;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.*;
import javax.xml.namespace.QName;

/**
 * A root element with optional left and right bounds. propOrder writes left before right, and the
 * getters return null for an absent child.
 */
@XmlRootElement(name = "vector")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"left", "right"})
public class GenSPVectorXmlImpl {
    @XmlElement(name = "left")
    protected GenSPVectorXmlImpl.GenSPLeftXmlImpl left;
    @XmlElement(name = "right")
    protected GenSPVectorXmlImpl.GenSPRightXmlImpl right;
    public GenSPVectorXmlImpl.GenSPLeftXmlImpl getLeft() {
        return left;
    }
    // Accepts null, which leaves the left element out when marshalling.
    public void setLeft(GenSPVectorXmlImpl.GenSPLeftXmlImpl value) {
        this.left = value;
    }
    public GenSPVectorXmlImpl.GenSPRightXmlImpl getRight() {
        return right;
    }
    public void setRight(GenSPVectorXmlImpl.GenSPRightXmlImpl value) {
        this.right = value;
    }

    // Left and right bind the same attribute set and differ only in their element name.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {})
    public static class GenSPLeftXmlImpl implements HasCommonAttributes, HasIntegerValue, HasOtherAttributes {
        // The text content is bound as a BigInteger, so it has no fixed width limit; it is null
        // when unset.
        @XmlValue
        protected BigInteger value;
        @XmlAttribute(name = "resolve")
        protected GenSPResolveTypeXmlImpl resolve;
        @XmlAttribute(name = "id")
        protected String id;
        @XmlAttribute(name = "dependency")
        protected String dependency;
        // Minimum and maximum are kept as raw attribute text; nothing here compares them with the
        // value.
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
        // A list-typed attribute holds whitespace-separated tokens, so one attribute can yield
        // several entries.
        @XmlAttribute(name = "configGroups")
        protected List<String> configGroups;
        // Collects the attributes that no field maps; it is created eagerly, so the getter never
        // returns null.
        @XmlAnyAttribute
        private Map<QName, String> otherAttributes = new HashMap<QName, String>();
        public BigInteger getValue() {
            return value;
        }
        public void setValue(BigInteger value) {
            this.value = value;
        }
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
        // Null when the order attribute is absent.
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
        // Returns the live list, created empty on first call, so it is never null.
        public List<String> getConfigGroups() {
            if (configGroups == null) {
                configGroups = new ArrayList<String>();
            }
            return this.configGroups;
        }
        // Returns the live map; entries put into it are written back as extra attributes.
        public Map<QName, String> getOtherAttributes() {
            return otherAttributes;
        }
    }

    // The same binding as the left element under the name right; keep the two in step when
    // changing either.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {})
    public static class GenSPRightXmlImpl implements HasCommonAttributes, HasIntegerValue, HasOtherAttributes {
        @XmlValue
        protected BigInteger value;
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
        public BigInteger getValue() {
            return value;
        }
        public void setValue(BigInteger value) {
            this.value = value;
        }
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
    }
}
