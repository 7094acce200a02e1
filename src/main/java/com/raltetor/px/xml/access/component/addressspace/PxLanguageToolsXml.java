package com.raltetor.px.xml.access.component.addressspace;

import com.raltetor.px.xml.access.common.PxConfigurabilityDescriptor;
import com.raltetor.px.xml.access.component.common.PxFileBuilderXml;

/**
 * The linker and its flags are configurable descriptors; file builders come as an array.
 */
public interface PxLanguageToolsXml {
    public PxFileBuilderXml[] getFileBuilders();
    public PxConfigurabilityDescriptor getLinker();
    public PxConfigurabilityDescriptor getLinkerFlags();
}
