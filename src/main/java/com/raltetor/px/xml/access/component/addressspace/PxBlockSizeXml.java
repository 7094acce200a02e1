package com.raltetor.px.xml.access.component.addressspace;

import com.raltetor.px.xml.access.common.PxConfigurabilityDescriptor;
import com.raltetor.px.xml.access.common.PxIntegerConfigurableElement;

/**
 * The range is a general descriptor, while the width can be read as an int.
 */
public interface PxBlockSizeXml {
    public PxConfigurabilityDescriptor getRange();
    public PxIntegerConfigurableElement getWidth();
}
