package com.raltetor.px.xml.access.common;

/**
 * A driver whose single value is a configurable descriptor.
 */
public interface PxDefaultValueDriverXml extends PxDriverXml {
    public PxConfigurabilityDescriptor getValue();
}
