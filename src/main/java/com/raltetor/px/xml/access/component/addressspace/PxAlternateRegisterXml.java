package com.raltetor.px.xml.access.component.addressspace;

import com.raltetor.px.xml.access.common.PxConfigurabilityDescriptor;
import com.raltetor.px.xml.access.common.PxObjectXml;
import com.raltetor.px.xml.access.component.memmap.PxMemoryBlockDataXml;

/**
 * Like a register but without an address offset or size; it has its own access, reset value and
 * fields.
 */
public interface PxAlternateRegisterXml extends PxObjectXml {
    public String getTypeIdentifier();
    public PxMemoryBlockDataXml.Access getAccess();
    public PxConfigurabilityDescriptor getResetValue();
    public PxRegisterFieldXml[] getFields();
    public String getId();
}
