package com.raltetor.px.xml.access.component.busifc;

import com.raltetor.px.xml.access.common.PxConfigurabilityDescriptor;

/**
 * Remap addresses come as an array; the range is a configurable descriptor.
 */
public interface PxBusInterfaceRoleMirrorSlave extends PxBusInterfaceRoleXml {
    public PxRemapAddress[] getRemapAddresses();
    public PxConfigurabilityDescriptor getRange();
}
