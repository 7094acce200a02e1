package com.raltetor.px.xml.access.component.memmap;

public interface PxMemoryBlockXml {
    public PxTypedMemoryBlock.MemoryBlockType getType();
}
