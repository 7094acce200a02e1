package com.raltetor.px.impl.jaxb.spirit1_5;

import com.raltetor.px.impl.xml.access.common.internal.HasCommonAttributes;
import com.raltetor.px.impl.xml.access.common.internal.HasOtherAttributes;
import com.raltetor.px.impl.xml.access.common.internal.HasValue;
import com.raltetor.px.impl.xml.edit.common.internal.CommonAttributesEdit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.*;
import javax.xml.namespace.QName;

@XmlRootElement(name = "defaultValue")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {})
public class GenSPDefaultValueXmlImpl implements HasCommonAttributes, HasOtherAttributes, HasValue, CommonAttributesEdit {
    @XmlValue
    protected String value;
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
    // Boxed so that an absent order attribute reads as null, not 0.
    @XmlAttribute(name = "order")
    protected Float order;
    @XmlAttribute(name = "choiceRef")
    protected String choiceRef;
    @XmlAttribute(name = "format")
    protected GenSPFormatTypeXmlImpl format;
    @XmlAttribute(name = "prompt")
    protected String prompt;
    // A List bound to one attribute holds whitespace-separated tokens: configGroups="a b"
    // unmarshals to [a, b] and marshals back the same way.
    @XmlAttribute(name = "configGroups")
    protected List<String> configGroups;
    // Keeps attributes not bound above, keyed by qualified name. The map is live, and its entries
    // are written back out on marshal.
    @XmlAnyAttribute
    private Map<QName, String> otherAttributes = new HashMap<QName, String>();
    public String getValue() {
        return value;
    }
    public void setValue(String value) {
        this.value = value;
    }
    public GenSPResolveTypeXmlImpl getResolve() {
        return resolve;
    }
    public void setResolve(GenSPResolveTypeXmlImpl value) {
        this.resolve = value;
    }
    public String getId() {
        return id;
    }
    public void setId(String value) {
        this.id = value;
    }
    public String getDependency() {
        return dependency;
    }
    public void setDependency(String value) {
        this.dependency = value;
    }
    public String getMinimum() {
        return minimum;
    }
    public void setMinimum(String value) {
        this.minimum = value;
    }
    public String getMaximum() {
        return maximum;
    }
    public void setMaximum(String value) {
        this.maximum = value;
    }
    public GenSPRangeTypeTypeXmlImpl getRangeType() {
        return rangeType;
    }
    public void setRangeType(GenSPRangeTypeTypeXmlImpl value) {
        this.rangeType = value;
    }
    public Float getOrder() {
        return order;
    }
    public void setOrder(Float value) {
        this.order = value;
    }
    public String getChoiceRef() {
        return choiceRef;
    }
    public GenSPFormatTypeXmlImpl getFormat() {
        return format;
    }
    public void setFormat(GenSPFormatTypeXmlImpl value) {
        this.format = value;
    }
    public String getPrompt() {
        return prompt;
    }
    // Created empty on the first call so callers never get null. The returned list is live.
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
