package com.raltetor.px.xml.access.component.model;

import java.math.BigInteger;

public interface PxTransactionalXml extends PxPortStyleXml {
    public PxTypeDefXml getTransTypeDefs();
    public PxServiceXml getService();
    /**
     * BigInteger, so counts are unbounded; compare with compareTo, not ==.
     */
    public BigInteger getMaxConnections();
    public BigInteger getMinConnections();
    public boolean isAllLogicalInitiativesAllowed();
}
