package com.raltetor.px.xml.access.component.model;

import java.math.BigInteger;

public interface PxTransactionalXml {
    public BigInteger getMaxConnections();
    public BigInteger getMinConnections();
    public Initiative getService();
    public PxTypeDefXml getTransTypeDefs();
    public boolean isAllLogicalInitiativesAllowed();
}
