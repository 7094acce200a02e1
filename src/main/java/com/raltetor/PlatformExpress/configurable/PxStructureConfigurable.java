package com.raltetor.PlatformExpress.configurable;

import com.raltetor.PlatformExpress.common.xmldata.XmlElementNS;

public interface PxStructureConfigurable extends PxConfigurable {
    /**
     * Persistent data is looked up by element local name and namespace.
     */
    XmlElementNS getPersistentData(String localName, String namespace);
}
