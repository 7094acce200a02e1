package com.raltetor.px.xml.access.component.addressspace;

import com.raltetor.px.xml.access.common.PxObjectXml;
import com.raltetor.px.xml.access.component.memmap.PxMemoryBlockDataXml;
import com.raltetor.px.xml.access.component.memmap.PxTypedMemoryBlock;

/**
 * Shared block fields: size, access and registers, plus a type identifier and an id.
 */
public interface PxAddressBlockBaseXml extends PxObjectXml, PxTypedMemoryBlock {
    public PxBlockSizeXml getBlockSize();
    public PxMemoryBlockDataXml.Access getAccess();
    public PxRegisterXml[] getRegisters();
    public String getTypeIdentifier();
    public String getId();
}
