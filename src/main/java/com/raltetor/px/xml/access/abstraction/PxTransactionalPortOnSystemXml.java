package com.raltetor.px.xml.access.abstraction;

/**
 * A system-side port adds the name of its group.
 */
public interface PxTransactionalPortOnSystemXml extends PxTransactionalPortXml {
    public String getGroup();
}
