package com.raltetor.px.impl.jaxb.spirit1_5;

import java.math.BigInteger;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.*;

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
    public void setLeft(GenSPVectorXmlImpl.GenSPLeftXmlImpl value) {
        this.left = value;
    }
    public GenSPVectorXmlImpl.GenSPRightXmlImpl getRight() {
        return right;
    }
    public void setRight(GenSPVectorXmlImpl.GenSPRightXmlImpl value) {
        this.right = value;
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {})
    public static class GenSPLeftXmlImpl {
        @XmlValue
        protected BigInteger value;
        public BigInteger getValue() {
            return value;
        }
        public void setValue(BigInteger value) {
            this.value = value;
        }
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {})
    public static class GenSPRightXmlImpl {
        @XmlValue
        protected BigInteger value;
        public BigInteger getValue() {
            return value;
        }
        public void setValue(BigInteger value) {
            this.value = value;
        }
    }
}
