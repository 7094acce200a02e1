package com.raltetor.px.xml.access.component.memmap;

public interface PxTypedMemoryBlock {

    public enum MemoryBlockType {
        Address, Bank, SubSpaceMap;
    }
}
