package com.raltetor.px.xml.access.component.busifc;

import com.raltetor.px.xml.access.common.PxConfigurabilityDescriptor;

/**
 * A configurability descriptor that also carries a state string.
 */
public interface PxRemapAddress extends PxConfigurabilityDescriptor {
    public String getState();
}
