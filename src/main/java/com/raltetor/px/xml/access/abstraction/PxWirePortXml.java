package com.raltetor.px.xml.access.abstraction;

import com.raltetor.px.xml.access.component.model.PxWireXml;

/**
 * Width is a plain int, and presence reuses the transactional port's enum.
 */
public interface PxWirePortXml {
    public PxWireXml.Direction getDirection();
    public PxTransactionalPortXml.Presence getPresence();
    public int getWidth();
}
