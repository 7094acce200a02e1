/*
 * Holds a configurability descriptor's value as an int, read from the originator that is also
 * passed to the superclass constructor. The value starts at -1, is taken from a HasIntegerValue
 * originator, and can then be replaced by parsing a HasValue string, unless
 * PxConfigurabilityDescriptorImpl currently has a state string set.
 */
package com.raltetor.px.impl.xml.access.common;

import com.raltetor.px.impl.xml.access.common.internal.HasIntegerValue;
import com.raltetor.px.impl.xml.access.common.internal.HasValue;
import com.raltetor.px.xml.access.common.PxIntegerConfigurableElement;

public class PxIntegerConfigurableElementImpl 
        extends PxConfigurabilityDescriptorImpl
        implements PxIntegerConfigurableElement {
    
    /**
     * Stays -1 unless a source yields a number; an originator with only a HasValue text of "abc"
     * leaves it at -1.
     */
    private int intValue;

    public PxIntegerConfigurableElementImpl(Object originator) {
        super(originator);
        final boolean loadingParametersForStatusOfUserResolveableParameter =
            PxConfigurabilityDescriptorImpl.getStringState() != null;
        
        intValue = -1;
        if (originator instanceof HasIntegerValue) {
            intValue = ((HasIntegerValue) originator).getValue().intValue();
            // With a state string set, the HasIntegerValue result is kept and the HasValue parse
            // below is skipped.
            if (loadingParametersForStatusOfUserResolveableParameter)
                return;
        } 
            
        if (originator instanceof HasValue) {
            try {
                // A failed parse keeps the earlier value, either -1 or the HasIntegerValue result.
                intValue = Integer.parseInt(((HasValue) originator).getValue());
            } catch (NumberFormatException nfex) {
                // Ignore the exception
            }
        }
    }

    @Override
    public int getIntValue() {
        return intValue;
    }
}
