package com.raltetor.px.xml.access.common;

/**
 * Adds no methods; only the type marks it apart from other descriptors.
 */
public interface PxBoolConfigurableElement extends PxConfigurabilityDescriptor {
}
