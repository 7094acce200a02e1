package com.raltetor.px.xml.access.component.busifc;

import com.raltetor.px.xml.access.common.PxConfigurabilityDescriptor;

/**
 * Names its address space and carries a configurable base address.
 */
public interface PxBusInterfaceRoleMaster extends PxBusInterfaceRoleXml {
    public String getAddressSpaceRef();
    public PxConfigurabilityDescriptor getBaseAddress();
}
