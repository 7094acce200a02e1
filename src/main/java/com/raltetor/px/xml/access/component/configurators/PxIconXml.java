package com.raltetor.px.xml.access.component.configurators;

import com.raltetor.px.xml.access.common.PxConfigurabilityDescriptor;

public interface PxIconXml {
    public String getViews();
    /**
     * Reuses the Resolve enum nested in PxConfigurabilityDescriptor.
     */
    public PxConfigurabilityDescriptor.Resolve getResolve();
    public String getValue();
    public String getId();
}
