package com.raltetor.px.xml.access.common;

/**
 * A descriptor whose value can also be read directly as a long; register sizes use it.
 */
public interface PxLongConfigurableElement extends PxConfigurabilityDescriptor {
    public long getLongValue();
}
