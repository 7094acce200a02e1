package com.raltetor.px.impl.xml.access.component.model;

import com.raltetor.px.impl.jaxb.spirit1_5.GenSPPortTransactionalTypeXmlImpl;
import com.raltetor.px.xml.access.component.model.PxServiceXml;
import com.raltetor.px.xml.access.component.model.PxTransactionalXml;
import com.raltetor.px.xml.access.component.model.PxTypeDefXml;

import java.math.BigInteger;

/**
 * Transactional-style port data: the transaction type definition, the service, the connection
 * bounds and whether all logical initiatives are allowed.
 */
public class PxTransactionalXmlImpl implements PxTransactionalXml {

    private PxTypeDefXml transTypeDefs;
    private PxServiceXml service;
    private BigInteger maxConnections;
    private BigInteger minConnections;
    private boolean allLogicalInitiativesAllowed;

    public PxTransactionalXmlImpl(GenSPPortTransactionalTypeXmlImpl transactional) {
        transTypeDefs = transactional.getTransTypeDef() == null ? null
                : new PxTypeDefXmlImpl(transactional.getTransTypeDef());
        // The service is read unconditionally. A transactional port without a service element
        // fails in PxServiceXmlImpl with NullPointerException.
        service = new PxServiceXmlImpl(transactional.getService());
        GenSPPortTransactionalTypeXmlImpl.GenSPConnectionXmlImpl connection = transactional.getConnection();
        // Without a connection element, both connection bounds are null.
        maxConnections = connection == null ? null : connection.getMaxConnections();
        minConnections = connection == null ? null : connection.getMinConnections();
        // Boolean.TRUE.equals turns a missing attribute into false, so the primitive getter never
        // unboxes null.
        allLogicalInitiativesAllowed = Boolean.TRUE.equals(transactional.isAllLogicalInitiativesAllowed());
    }

    @Override
    public PxTypeDefXml getTransTypeDefs() {
        return transTypeDefs;
    }

    @Override
    public PxServiceXml getService() {
        return service;
    }

    @Override
    public BigInteger getMaxConnections() {
        return maxConnections;
    }

    @Override
    public BigInteger getMinConnections() {
        return minConnections;
    }

    @Override
    public boolean isAllLogicalInitiativesAllowed() {
        return allLogicalInitiativesAllowed;
    }
}
