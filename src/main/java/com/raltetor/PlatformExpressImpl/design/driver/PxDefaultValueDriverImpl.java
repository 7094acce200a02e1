/*
 * Drives a wire-port signal to a default value held as a configurability descriptor.
 * getDefaultValue reads the current configured value through the owner's component, and setValue
 * writes a new value through that component's configuration editor.
 */
package com.raltetor.PlatformExpressImpl.design.driver;

import com.raltetor.PlatformExpress.common.log.PxLog;
import com.raltetor.PlatformExpress.configurable.PxConfigurationElement;
import com.raltetor.PlatformExpress.configurable.PxConfigurationException;
import com.raltetor.PlatformExpress.design.PxComponent;
import com.raltetor.PlatformExpress.design.PxDesignException;
import com.raltetor.PlatformExpress.design.PxDesignPart;
import com.raltetor.px.xml.access.common.PxConfigurabilityDescriptor;
import com.raltetor.px.xml.access.common.PxDefaultValueDriverXml;

public class PxDefaultValueDriverImpl extends PxDriverImpl {
    private PxConfigurabilityDescriptor valueDescriptor;

    /**
     * Package-private, so instances are created by PxDriverImpl.createDriver; type code 3 marks
     * default-value drivers.
     */
    PxDefaultValueDriverImpl(final PxDefaultValueDriverXml xml, final PxDesignPart owner, final String signalName) {
        super(signalName, owner, 3);
        valueDescriptor = xml.getValue();
    }

    public String getDefaultValue() {
        return readString(valueDescriptor);
    }

    public void setValue(final String value) throws PxDesignException {
        final PxComponent component = getOwner().getComponent();
        // The descriptor id selects the configuration element that holds this driver's value.
        final PxConfigurationElement element = component.getConfigurationElement(valueDescriptor.getId());
        try {
            component.getConfigEditor().setValue(element, value);
        } catch (final PxConfigurationException e) {
            // A configuration failure is logged and swallowed, so the caller sees a normal return.
            PxLog.exception(null, e);
        }
    }

    public PxConfigurabilityDescriptor getStaticData() {
        return valueDescriptor;
    }
}
