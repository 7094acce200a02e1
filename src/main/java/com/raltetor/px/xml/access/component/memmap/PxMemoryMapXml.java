package com.raltetor.px.xml.access.component.memmap;

/**
 * A map holds its remaps; a remap holds a state instead.
 */
public interface PxMemoryMapXml extends PxBasicMemoryMap {
    public PxMemoryRemapXml[] getMemoryRemaps();
}
