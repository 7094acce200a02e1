package com.raltetor.px.impl.jaxb.ip4_5;

import com.raltetor.px.impl.xml.access.common.internal.HasIntegerValue;
import com.raltetor.px.impl.xml.access.common.internal.HasName;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.*;

/**
 * Root element holding zero or more highestId entries.
 */
@XmlRootElement(name = "uniqueComponentIds")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"highestId"})
public class GenIPUniqueComponentIdsXmlImpl {
    @XmlElement(name = "highestId")
    protected List<GenIPUniqueComponentIdsXmlImpl.GenIPHighestIdXmlImpl> highestId;
    // Never returns null. Entries are added through this live list because there is no setter.
    public List<GenIPUniqueComponentIdsXmlImpl.GenIPHighestIdXmlImpl> getHighestId() {
        if (highestId == null) {
            highestId = new ArrayList<GenIPUniqueComponentIdsXmlImpl.GenIPHighestIdXmlImpl>();
        }
        return this.highestId;
    }

    // The id is carried as element text and name as an attribute. Because @XmlValue permits no
    // child elements, propOrder must stay empty.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {})
    public static class GenIPHighestIdXmlImpl implements HasIntegerValue, HasName {
        @XmlAttribute(name = "name")
        protected String name;
        // The value is an unbounded BigInteger, so large ids do not overflow.
        @XmlValue
        protected BigInteger value;
        public String getName() {
            return name;
        }
        public void setName(String value) {
            this.name = value;
        }
        public BigInteger getValue() {
            return value;
        }
        public void setValue(BigInteger value) {
            this.value = value;
        }
    }
}
