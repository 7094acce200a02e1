package com.raltetor.px.xml.access.component.addressspace;

import com.raltetor.px.xml.access.common.PxBoolConfigurableElement;
import com.raltetor.px.xml.access.common.PxConfigurabilityDescriptor;
import com.raltetor.px.xml.access.common.PxObjectXml;

/**
 * isEnabled returns a descriptor, not a plain boolean, so read the enabled state from its value.
 */
public interface PxLinkerCommandFileXml extends PxObjectXml {
    public PxConfigurabilityDescriptor getFileName();
    public PxBoolConfigurableElement isEnabled();
    public String getConfiguratorRef();
}
