package com.raltetor.px.impl.xml.access.common;

import com.raltetor.px.impl.jaxb.spirit1_5.GenSPDefaultValueXmlImpl;
import com.raltetor.px.xml.access.common.PxConfigurabilityDescriptor;
import com.raltetor.px.xml.access.common.PxDefaultValueDriverXml;

/**
 * Default-value driver of a wire port: the configurable value the port is driven with.
 */
public class PxDefaultValueDriverXmlImpl implements PxDefaultValueDriverXml {

    private PxConfigurabilityDescriptor value;

    public PxDefaultValueDriverXmlImpl(GenSPDefaultValueXmlImpl defaultValue) {
        value = new PxConfigurabilityDescriptorImpl(defaultValue);
    }

    @Override
    public PxConfigurabilityDescriptor getValue() {
        return value;
    }
}
