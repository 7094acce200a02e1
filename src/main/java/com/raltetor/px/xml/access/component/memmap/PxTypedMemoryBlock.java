package com.raltetor.px.xml.access.component.memmap;

public interface PxTypedMemoryBlock {
    public PxTypedMemoryBlock.MemoryBlockType getType();

    public enum MemoryBlockType {
        /**
         * Names are case-sensitive for valueOf.
         */
        Address, Bank, SubSpaceMap;
    }
}
