/*
 * Holds a configurability descriptor's value as a long, taken from a HasIntegerValue originator,
 * with 0 for any other originator.
 */
package com.raltetor.px.impl.xml.access.common;

import com.raltetor.px.impl.xml.access.common.internal.HasIntegerValue;
import com.raltetor.px.xml.access.common.PxLongConfigurableElement;

public class PxLongConfigurableElementImpl 
        extends PxConfigurabilityDescriptorImpl
        implements PxLongConfigurableElement {

    private long longValue;

    public PxLongConfigurableElementImpl(Object originator) {
        super(originator);
        final boolean loadingParametersForStatusOfUserResolveableParameter =
            PxConfigurabilityDescriptorImpl.getStringState() != null;

        if (originator instanceof HasIntegerValue) {
            // The number is widened through longValue(), so the source's value is kept rather than
            // narrowed to int.
            longValue = ((HasIntegerValue) originator).getValue().longValue();
            if (loadingParametersForStatusOfUserResolveableParameter)
                return;
        } else
            longValue = 0;
    }

    @Override
    public long getLongValue() {
        return longValue;
    }
}
