package com.raltetor.PlatformExpress.design;

import com.raltetor.PlatformExpress.configurable.PxConfigurable;

/**
 * Adds nothing to PxConfigurable. Settings are read and set through its elements.
 */
public interface PxDesignSettings extends PxConfigurable {
}
