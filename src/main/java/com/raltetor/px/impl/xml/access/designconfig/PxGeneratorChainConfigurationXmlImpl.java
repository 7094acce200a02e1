package com.raltetor.px.impl.xml.access.designconfig;

import com.raltetor.px.impl.jaxb.spirit1_5.GenSPDesignConfigurationXmlImpl;
import com.raltetor.px.xml.access.designconfig.PxGeneratorChainConfigurationXml;

/**
 * The configuration of a generator chain in a design configuration.
 */
public class PxGeneratorChainConfigurationXmlImpl implements PxGeneratorChainConfigurationXml {
	public PxGeneratorChainConfigurationXmlImpl(final GenSPDesignConfigurationXmlImpl.GenSPGeneratorChainConfigurationXmlImpl configuration) {
	}
}
