package com.raltetor.px.xml.access.component.addressspace;

import com.raltetor.px.xml.access.common.PxIntegerConfigurableElement;
import com.raltetor.px.xml.access.common.PxObjectXml;
import com.raltetor.px.xml.access.component.memmap.PxMemoryBlockDataXml;

/**
 * The bit offset is a plain int, but the width is a configurable integer descriptor.
 */
public interface PxRegisterFieldXml extends PxObjectXml {
    public int getBitOffset();
    public String getTypeIdentifier();
    public PxIntegerConfigurableElement getBitWidth();
    public PxMemoryBlockDataXml.Access getAccess();
    public String getId();
}
