package com.raltetor.px.xml.access.component.memmap;

public interface PxMemoryMapXml {
    public PxMemoryBlockXml[] getMemoryBlocks();
    public PxMemoryRemapXml[] getMemoryRemaps();
    public String getName();
}
