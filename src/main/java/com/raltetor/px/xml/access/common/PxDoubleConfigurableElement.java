package com.raltetor.px.xml.access.common;

/**
 * Adds no methods. Unlike the integer and long kinds, it has no typed value getter.
 */
public interface PxDoubleConfigurableElement extends PxConfigurabilityDescriptor {
}
