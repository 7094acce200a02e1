/*
 * Holds one interconnection configuration: the referenced interconnection and the abstractors
 * chosen for it. It is built either from a generated element, with each abstractor element
 * converted to PxAbstractorsXmlImpl, or directly from values.
 */
package com.raltetor.px.impl.xml.access.designconfig;

import com.raltetor.px.impl.jaxb.spirit1_5.GenSPDesignConfigurationXmlImpl;
import com.raltetor.px.xml.access.designconfig.PxAbstractorsXml;
import com.raltetor.px.xml.access.designconfig.PxInterConnectionConfiguratorXml;

import java.util.ArrayList;
import java.util.List;

public class PxInterConnectionConfiguratorXmlImpl implements PxInterConnectionConfiguratorXml {
	
	private String connectionRef;
	private List<PxAbstractorsXml> abstractors;
	
	public PxInterConnectionConfiguratorXmlImpl(final String connectionRef, 
			final List<PxAbstractorsXml> abstractors) {
		this.connectionRef = connectionRef;
		this.abstractors = abstractors;
	}
	
	public PxInterConnectionConfiguratorXmlImpl(final GenSPDesignConfigurationXmlImpl.GenSPInterconnectionConfigurationXmlImpl interconnectionConfig) {
		{this.connectionRef = interconnectionConfig.getInterconnectionRef();

		final GenSPDesignConfigurationXmlImpl.GenSPInterconnectionConfigurationXmlImpl.GenSPAbstractorsXmlImpl genAbstractors = interconnectionConfig.getAbstractors();
		// With no abstractors block, the field stays null. A block whose abstractor list is empty
		// also leaves it null, through convertAbstractors.
		if (genAbstractors != null) {
			this.abstractors = convertAbstractors(genAbstractors.getAbstractor());
		}}
	}

	/**
	 * Keeps the element order: a list of two abstractor elements gives a two-entry list of
	 * PxAbstractorsXmlImpl.
	 */
	private List<PxAbstractorsXml> convertAbstractors(final List<
			GenSPDesignConfigurationXmlImpl.GenSPInterconnectionConfigurationXmlImpl.GenSPAbstractorsXmlImpl.
			GenSPAbstractorXmlImpl> list) {
		if (list.size() == 0) return null;
		final List<PxAbstractorsXml> abstractors = new ArrayList<PxAbstractorsXml>();
		for (final GenSPDesignConfigurationXmlImpl.GenSPInterconnectionConfigurationXmlImpl.GenSPAbstractorsXmlImpl.GenSPAbstractorXmlImpl abs: list) {
			abstractors.add(new PxAbstractorsXmlImpl(abs));
		}
		return abstractors;
	}
	
	@Override
	public String getConnectionRef() {
		return connectionRef;
	}
	
	/**
	 * Returns the stored list itself, or null when no abstractors were configured.
	 */
	@Override
	public List<PxAbstractorsXml> getAbstractors() {
		return abstractors;
	}
}
