package com.raltetor.px.xml.access.component.filesets;

import com.raltetor.px.xml.access.common.PxConfigurabilityDescriptor;

public interface PxSourceFile {
    public PxConfigurabilityDescriptor getSourceName();
}
