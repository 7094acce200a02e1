package com.raltetor.px.impl.xml.access.common;

import com.raltetor.px.xml.access.common.PxDoubleConfigurableElement;

/**
 * A configurable element whose value is a floating point number (for example a clock period or a
 * pulse offset). The value text and the configurability attributes are read by
 * PxConfigurabilityDescriptorImpl; callers turn the text into a Double through PxConfigUtility.
 */
public class PxDoubleConfigurableElementImpl
        extends PxConfigurabilityDescriptorImpl
        implements PxDoubleConfigurableElement {

    public PxDoubleConfigurableElementImpl(Object originator) {
        super(originator);
    }
}
