package com.raltetor.px.xml.access.component.filesets;

import com.raltetor.px.xml.access.common.PxConfigurabilityDescriptor;

public interface PxBuildCommand {
    public PxConfigurabilityDescriptor getCommand();
    public PxConfigurabilityDescriptor getFlags();
    /**
     * Boolean wrapper: null is possible and must be checked before unboxing.
     */
    public Boolean isFlagsAppended();
    public PxConfigurabilityDescriptor getTargetName();
}
