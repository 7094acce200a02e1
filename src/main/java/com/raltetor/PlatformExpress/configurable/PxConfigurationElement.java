package com.raltetor.PlatformExpress.configurable;

import com.raltetor.px.xml.access.common.PxChoiceXml;
import com.raltetor.px.xml.access.common.PxConfigurabilityDescriptor;

/**
 * An element of a configurable, with descriptor data, choices and current value.
 */
public interface PxConfigurationElement {
    PxConfigurable getOwner();
    PxChoiceXml getChoices();
    PxConfigurabilityDescriptor getStaticData();
    String getValue();
    boolean isConfigured();
}
