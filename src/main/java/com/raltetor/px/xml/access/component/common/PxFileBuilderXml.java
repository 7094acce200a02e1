package com.raltetor.px.xml.access.component.common;

import com.raltetor.px.xml.access.common.PxConfigurabilityDescriptor;
import com.raltetor.px.xml.access.common.PxObjectXml;

/**
 * Command and flags are configurable descriptors, unlike the plain file type string.
 */
public interface PxFileBuilderXml extends PxObjectXml {
    public String getFileType();
    public PxConfigurabilityDescriptor getCommand();
    public PxConfigurabilityDescriptor getFlags();
}
