package com.raltetor.PlatformExpressII.configurable;

import com.raltetor.PlatformExpress.common.xmldata.XmlEditElementNS;
import com.raltetor.PlatformExpress.common.xmldata.XmlElementNS;
import com.raltetor.PlatformExpress.configurable.PxConfigurationException;

/**
 * Structures are addressed by name and namespace; add and remove report their outcome as a
 * boolean.
 */
public interface PxEditConfigStructure {
    XmlEditElementNS editStructure(String name, String ns, String prefix, boolean exists) throws PxConfigurationException;
    XmlElementNS getPersistentData(String name, String namespace);
    boolean addStructureData(XmlElementNS structData);
    boolean removeStructure(String name, String namespace);
}
