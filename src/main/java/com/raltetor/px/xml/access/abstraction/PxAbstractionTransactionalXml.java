package com.raltetor.px.xml.access.abstraction;

/**
 * The master and slave sides hold one port each; the system side holds an array.
 */
public interface PxAbstractionTransactionalXml {
    public PxTransactionalPortXml getOnMaster();
    public PxTransactionalPortXml getOnSlave();
    public PxTransactionalPortOnSystemXml[] getOnSystem();
    public PxTransactionalQualifierXml getQualifier();
}
