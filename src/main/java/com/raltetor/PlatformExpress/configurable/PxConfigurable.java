package com.raltetor.PlatformExpress.configurable;

import com.raltetor.px.xml.access.common.PxConfigurabilityDescriptor;
import java.util.List;
import java.util.Map;

/**
 * Elements are found by id string or by descriptor. getConfigIDMap maps strings to descriptors.
 */
public interface PxConfigurable {
    PxConfigurationElement getConfigurationElement(String id);
    List<PxConfigurationElement> getConfigurationElements();
    PxConfigurationElement getConfigurationElement(PxConfigurabilityDescriptor descriptor);
    Map<String, PxConfigurabilityDescriptor> getConfigIDMap();
    PxConfigEditingContext getConfigEditor();
}
