package com.raltetor.px.xml.access.common;

/**
 * A descriptor whose value can also be read directly as an int.
 */
public interface PxIntegerConfigurableElement extends PxConfigurabilityDescriptor {
    public int getIntValue();
}
