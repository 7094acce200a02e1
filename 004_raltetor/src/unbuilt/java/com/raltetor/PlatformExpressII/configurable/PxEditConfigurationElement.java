package com.raltetor.PlatformExpressII.configurable;

import com.raltetor.PlatformExpress.configurable.PxConfigurationElement;
import com.raltetor.PlatformExpress.configurable.PxConfigurable;
import com.raltetor.px.xml.access.common.PxChoiceXml;
import com.raltetor.px.xml.access.common.PxConfigurabilityDescriptor;
import com.raltetor.PlatformExpressImpl.configurable.*;

public interface PxEditConfigurationElement extends PxConfigurationElement {
    PxChoiceXml getChoices();
    PxConfigurable getOwner();
    PxConfigurabilityDescriptor getStaticData();
    String getValue();
    boolean isConfigured();
    void resetValue();
    void storeValue(String strval);
}
