package com.raltetor.px.xml.access.designconfig;

/**
 * Declares no methods.
 */
public interface PxGeneratorChainConfigurationXml {
}
