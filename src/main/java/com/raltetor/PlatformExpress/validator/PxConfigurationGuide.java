package com.raltetor.PlatformExpress.validator;

import com.raltetor.PlatformExpress.xml.PxDataNode;
import com.raltetor.PlatformExpressImpl.validator.PxGuideDataImpl;

/**
 * Receives guide data through initialize; validateSettings signals a rejected node by throwing
 * PxConfigurationException.
 */
public interface PxConfigurationGuide {
    void initialize(PxGuideDataImpl pxGuideDataImpl);
    void validateSettings(PxDataNode pxDataNode) throws PxConfigurationException;
}
