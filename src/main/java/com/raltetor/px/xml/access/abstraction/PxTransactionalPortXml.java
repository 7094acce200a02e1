package com.raltetor.px.xml.access.abstraction;

/**
 * Presence uses the nested enum, which wire ports also use.
 */
public interface PxTransactionalPortXml {
    public PxTransactionalPortXml.Presence getPresence();
    public PxServiceTypeXml getService();

    public enum Presence {
        ;
    }
}
