package com.raltetor.px.xml.access.component.memmap;

/**
 * A basic memory map with a state string added.
 */
public interface PxMemoryRemapXml extends PxBasicMemoryMap {
    public String getState();
}
