package com.raltetor.px.xml.access.design.adhocconnect;

import java.math.BigInteger;

public interface PxInternalPortReferenceXml {
    public String getComponentRef();
    public String getPortRef();
    /**
     * Bounds are BigInteger, so compare with compareTo, not ==.
     */
    public BigInteger getLeft();
    public BigInteger getRight();
}
