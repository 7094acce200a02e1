package com.raltetor.px.xml.access.component.memmap;

import com.raltetor.px.xml.access.common.PxObjectXml;

/**
 * Redeclares getType from PxTypedMemoryBlock without changing its type.
 */
public interface PxSubSpaceMapBaseXml extends PxObjectXml, PxTypedMemoryBlock {
    public String getMasterRef();
    public PxTypedMemoryBlock.MemoryBlockType getType();
}
