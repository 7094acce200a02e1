package com.raltetor.px.impl.jaxb.ip4_5;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.*;

/**
 * Root element that holds zero or more mirrorIndex children and no other content.
 */
@XmlRootElement(name = "mirrorIndices")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"mirrorIndex"})
public class GenIPMirrorIndicesXmlImpl {
    @XmlElement(name = "mirrorIndex")
    protected List<GenIPMirrorIndicesXmlImpl.GenIPMirrorIndexXmlImpl> mirrorIndex;
    // Never returns null. The list is created on first call and the same live list is returned
    // afterwards, so callers add entries through it because there is no setter.
    public List<GenIPMirrorIndicesXmlImpl.GenIPMirrorIndexXmlImpl> getMirrorIndex() {
        if (mirrorIndex == null) {
            mirrorIndex = new ArrayList<GenIPMirrorIndicesXmlImpl.GenIPMirrorIndexXmlImpl>();
        }
        return this.mirrorIndex;
    }

    // One mirrorIndex entry. Marshalling writes connectionRef before index, as propOrder fixes.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"connectionRef", "index"})
    public static class GenIPMirrorIndexXmlImpl {
        @XmlElement(name = "connectionRef")
        protected String connectionRef;
        // The index is an unbounded BigInteger, so no value overflows. It stays null when the
        // element is absent.
        @XmlElement(name = "index")
        protected BigInteger index;
        public String getConnectionRef() {
            return connectionRef;
        }
        public void setConnectionRef(String value) {
            this.connectionRef = value;
        }
        public BigInteger getIndex() {
            return index;
        }
        public void setIndex(BigInteger value) {
            this.index = value;
        }
    }
}
