package com.raltetor.px.xml.access.component.memmap;

/**
 * Adds nothing to PxTypedMemoryBlock; banks and subspace maps extend it.
 */
public interface PxMemoryBlockXml extends PxTypedMemoryBlock {
}
