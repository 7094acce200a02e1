package com.raltetor.px.xml.access.component.memmap;

/**
 * Shared base of memory maps and memory remaps.
 */
public interface PxBasicMemoryMap {
    public String getName();
    public String getDisplayName();
    public String getDescription();
    public PxMemoryBlockXml[] getMemoryBlocks();
    public String getId();
}
