package com.raltetor.px.xml.access.abstraction;

/**
 * The master and slave sides hold one wire port each; the system side holds an array.
 */
public interface PxAbstractionWireXml {
    public PxWirePortXml getOnMaster();
    public PxWirePortXml getOnSlave();
    public PxWirePortOnSystemXml[] getOnSystem();
    public PxWireQualifierXml getQualifier();
}
