package com.raltetor.PlatformExpressImpl.configurable;

import com.raltetor.PlatformExpress.common.xmldata.XmlElementNS;
import com.raltetor.PlatformExpress.configurable.PxStructureConfigurable;

/**
 * Callbacks around a structure change of a configurable; either one may throw.
 */
public interface PxStructContextNotify {
    void postStructureChange(PxStructureConfigurable element, XmlElementNS contextElement) throws Exception;
    void preStructureChange(PxStructureConfigurable element, XmlElementNS contextElement) throws Exception;
}
