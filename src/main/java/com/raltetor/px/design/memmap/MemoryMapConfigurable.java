package com.raltetor.px.design.memmap;

import com.raltetor.PlatformExpress.configurable.PxConfigurationElement;

/**
 * Memory map data that is set by a configuration element.
 */
public interface MemoryMapConfigurable {

    /**
     * @param createIfNeeded make the element if there is none yet
     * @return the configuration element, or null
     */
    PxConfigurationElement getConfigurable(boolean createIfNeeded);
}
