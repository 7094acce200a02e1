package com.raltetor.px.xml.access.busdef;

import com.raltetor.px.xml.access.common.PxConfigurabilityDescriptor;
import com.raltetor.px.xml.access.common.PxObjectXml;
import com.raltetor.px.xml.access.component.filesets.PxFileSetXml;

/**
 * Value and strength are configurable descriptors. getFileSets returns a single file set, not an
 * array.
 */
public interface PxBusPortDriver extends PxObjectXml {
    public PxConfigurabilityDescriptor getValue();
    public PxConfigurabilityDescriptor getStrength();
    public PxFileSetXml getFileSets();
}
