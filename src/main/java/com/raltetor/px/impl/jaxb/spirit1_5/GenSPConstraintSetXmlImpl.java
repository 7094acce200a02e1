package com.raltetor.px.impl.jaxb.spirit1_5;

import com.raltetor.px.impl.xml.access.common.internal.HasCommonAttributes;
import com.raltetor.px.impl.xml.access.common.internal.HasDescription;
import com.raltetor.px.impl.xml.access.common.internal.HasIntegerValue;
import com.raltetor.px.impl.xml.access.common.internal.HasName;
import com.raltetor.px.impl.xml.access.common.internal.HasNameGroup;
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
 * timingConstraint repeats and uses a lazily created list. vector, driveConstraint and
 * loadConstraint are single and stay null when absent.
 */
@XmlRootElement(name = "constraintSet")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"constraintSetId", "description", "name", "displayName", "vector", "driveConstraint", "loadConstraint", "timingConstraint"})
public class GenSPConstraintSetXmlImpl implements HasDescription, HasName, HasNameGroup {
    @XmlElement(name = "constraintSetId")
    protected String constraintSetId;
    @XmlElement(name = "description")
    protected String description;
    @XmlElement(name = "name")
    protected String name;
    @XmlElement(name = "displayName")
    protected String displayName;
    @XmlElement(name = "vector")
    protected GenSPConstraintSetXmlImpl.GenSPVectorXmlImpl vector;
    @XmlElement(name = "driveConstraint")
    protected GenSPDriveConstraintXmlImpl driveConstraint;
    @XmlElement(name = "loadConstraint")
    protected GenSPLoadConstraintXmlImpl loadConstraint;
    @XmlElement(name = "timingConstraint")
    protected List<GenSPTimingConstraintXmlImpl> timingConstraint;
    public String getConstraintSetId() {
        return constraintSetId;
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
    public GenSPConstraintSetXmlImpl.GenSPVectorXmlImpl getVector() {
        return vector;
    }
    public GenSPDriveConstraintXmlImpl getDriveConstraint() {
        return driveConstraint;
    }
    public GenSPLoadConstraintXmlImpl getLoadConstraint() {
        return loadConstraint;
    }
    // Never null. Entries are added through the returned live list.
    public List<GenSPTimingConstraintXmlImpl> getTimingConstraint() {
        if (timingConstraint == null) {
            timingConstraint = new ArrayList<GenSPTimingConstraintXmlImpl>();
        }
        return this.timingConstraint;
    }

    // Holds the left and right bounds as separate types; each stays null when its child element is
    // absent.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"left", "right"})
    public static class GenSPVectorXmlImpl {
        @XmlElement(name = "left")
        protected GenSPConstraintSetXmlImpl.GenSPVectorXmlImpl.GenSPLeftXmlImpl left;
        @XmlElement(name = "right")
        protected GenSPConstraintSetXmlImpl.GenSPVectorXmlImpl.GenSPRightXmlImpl right;

        // Attribute-only type with integer text content. Because @XmlValue allows no child
        // elements, propOrder is empty and every other field is an attribute.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {})
        public static class GenSPLeftXmlImpl implements HasCommonAttributes, HasIntegerValue, HasOtherAttributes {
            @XmlAttribute(name = "resolve")
            protected GenSPResolveTypeXmlImpl resolve;
            @XmlAttribute(name = "id")
            protected String id;
            @XmlAttribute(name = "dependency")
            protected String dependency;
            // minimum and maximum are kept as raw strings, so no numeric parse or range check
            // happens when reading.
            @XmlAttribute(name = "minimum")
            protected String minimum;
            @XmlAttribute(name = "maximum")
            protected String maximum;
            @XmlAttribute(name = "rangeType")
            protected GenSPRangeTypeTypeXmlImpl rangeType;
            // A Float wrapper, so an absent order attribute reads as null rather than 0.
            @XmlAttribute(name = "order")
            protected Float order;
            @XmlAttribute(name = "choiceRef")
            protected String choiceRef;
            @XmlAttribute(name = "format")
            protected GenSPFormatTypeXmlImpl format;
            @XmlAttribute(name = "prompt")
            protected String prompt;
            // A list-valued attribute, written as one whitespace-separated value: ["a","b"]
            // becomes configGroups="a b", so an entry containing a space splits in two when read
            // back.
            @XmlAttribute(name = "configGroups")
            protected List<String> configGroups;
            // Text content of any size; BigInteger avoids the overflow a long would hit beyond
            // 9223372036854775807.
            @XmlValue
            protected BigInteger value;
            // Any attribute not matched above lands here, keyed by QName. It is eager so the
            // getter never returns null.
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
            // Never null. Changes to the returned list are written back as the configGroups
            // attribute.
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

        // Same fields and mapping as GenSPLeftXmlImpl. Keep the two in step so both bounds read
        // and write alike.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {})
        public static class GenSPRightXmlImpl implements HasCommonAttributes, HasIntegerValue, HasOtherAttributes {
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
            // Written as one whitespace-separated value, like the left bound's configGroups.
            @XmlAttribute(name = "configGroups")
            protected List<String> configGroups;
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
