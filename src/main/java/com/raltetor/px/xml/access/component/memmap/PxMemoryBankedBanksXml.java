package com.raltetor.px.xml.access.component.memmap;

import com.raltetor.px.xml.access.common.PxObjectXml;

public interface PxMemoryBankedBanksXml extends PxObjectXml, PxTypedMemoryBlock {
    public PxMemoryBankedBanksXml.BankAllignment getBankAllignment();
    public PxTypedMemoryBlock[] getBlocks();
    public PxMemoryBlockDataXml.Access getAccess();
    /**
     * Redeclares getType from PxTypedMemoryBlock with the same type.
     */
    public PxTypedMemoryBlock.MemoryBlockType getType();

    public enum BankAllignment {
        /**
         * Lower-case names; valueOf matches them only with the exact case.
         */
        serial, parallel;
    }
}
