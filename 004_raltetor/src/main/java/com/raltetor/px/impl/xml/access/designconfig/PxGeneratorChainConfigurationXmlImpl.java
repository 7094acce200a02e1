package com.raltetor.px.impl.xml.access.designconfig;

import com.raltetor.PlatformExpress.common.identifier.SpiritObjectTypes;
import com.raltetor.PlatformExpress.common.identifier.VLNVT;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPDesignConfigurationXmlImpl;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPLibraryRefTypeXmlImpl;
import com.raltetor.px.impl.xml.access.common.util.XmlUtils;
import com.raltetor.px.xml.access.designconfig.PxGeneratorChainConfigurationXml;

/**
 * The configuration of a generator chain in a design configuration: the chain it configures.
 */
public class PxGeneratorChainConfigurationXmlImpl implements PxGeneratorChainConfigurationXml {
	private VLNVT generatorChainRef;

	public PxGeneratorChainConfigurationXmlImpl(final GenSPDesignConfigurationXmlImpl.GenSPGeneratorChainConfigurationXmlImpl configuration) {
		final GenSPLibraryRefTypeXmlImpl ref = configuration.getGeneratorChainRef();
		this.generatorChainRef = (ref == null) ? null
				: XmlUtils.getIdentifier(ref, SpiritObjectTypes.GENERATOR_CHAIN.toString());
	}

	@Override
	public VLNVT getGeneratorChainRef() {
		return generatorChainRef;
	}
}
