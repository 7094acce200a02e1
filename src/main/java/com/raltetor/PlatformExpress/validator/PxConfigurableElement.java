package com.raltetor.PlatformExpress.validator;


/**
 * Exposes a configured value as a long, even though the getter name says Integer.
 */
public interface PxConfigurableElement {
    long getPxInteger();
}
