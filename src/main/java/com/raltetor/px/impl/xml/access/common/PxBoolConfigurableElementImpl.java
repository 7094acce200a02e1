package com.raltetor.px.impl.xml.access.common;

import com.raltetor.px.xml.access.common.PxBoolConfigurableElement;

/**
 * A configurable element whose value is a boolean (for example a "disabled", "testable" or
 * "enable" flag). The value text and the configurability attributes are read by
 * PxConfigurabilityDescriptorImpl; callers turn the text into a boolean through PxConfigUtility.
 */
public class PxBoolConfigurableElementImpl
        extends PxConfigurabilityDescriptorImpl
        implements PxBoolConfigurableElement {

    /**
     * Adds no state; the originator goes unchanged to PxConfigurabilityDescriptorImpl, which does
     * all the reading.
     */
    public PxBoolConfigurableElementImpl(Object originator) {
        super(originator);
    }
}
