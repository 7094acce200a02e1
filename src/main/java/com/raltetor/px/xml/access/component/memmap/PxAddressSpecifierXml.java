package com.raltetor.px.xml.access.component.memmap;

import com.raltetor.px.xml.access.common.PxConfigurabilityDescriptor;

/**
 * Where a block of a memory map starts: its base address.
 */
public interface PxAddressSpecifierXml {
    /**
     * Returned as a configurability descriptor rather than a number.
     */
    public PxConfigurabilityDescriptor getBaseAddress();
}
