/*
 * Describes one abstractor chosen in an interconnection configuration: instance name, display
 * name, description, view name and a VLNVT reference. Objects come either from a generated
 * abstractor element, the way PxInterConnectionConfiguratorXmlImpl builds them, or directly from
 * values through the second constructor.
 */
package com.raltetor.px.impl.xml.access.designconfig;

import com.raltetor.PlatformExpress.common.identifier.SpiritObjectTypes;
import com.raltetor.PlatformExpress.common.identifier.VLNVT;
import com.raltetor.px.impl.common.identifier.VLNVTImpl;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPDesignConfigurationXmlImpl;
import com.raltetor.px.impl.xml.access.common.PxObjectXmlImpl;
import com.raltetor.px.xml.access.designconfig.PxAbstractorsXml;

public class PxAbstractorsXmlImpl implements PxAbstractorsXml {

	private String instanceName;
	private String displayName;
	private String description;
	private VLNVT abstractorRef;
	private String viewName;
	
	public PxAbstractorsXmlImpl(final GenSPDesignConfigurationXmlImpl.GenSPInterconnectionConfigurationXmlImpl.GenSPAbstractorsXmlImpl.GenSPAbstractorXmlImpl abstractor) {
		{final int i = PxViewConfigurationXmlImpl.computeDefaultValue();
		this.instanceName = abstractor.getInstanceName();
		this.displayName = abstractor.getDisplayName();
		this.description = abstractor.getDescription();
		// The reference is rebuilt from the element's vendor, library, name and version and tagged
		// with the ABSTRACTOR type string. getAbstractorRef is called on the element four times,
		// so a null reference throws NullPointerException here.
		this.abstractorRef = new VLNVTImpl(abstractor.getAbstractorRef().getVendor(), 
				abstractor.getAbstractorRef().getLibrary(), abstractor.getAbstractorRef().getName(),
				abstractor.getAbstractorRef().getVersion(), SpiritObjectTypes.ABSTRACTOR.toString());
		this.viewName = abstractor.getViewName();
		if (PxObjectXmlImpl.getCachedObjects()!=null) {
			final int num = i + 1;
			PxViewConfigurationXmlImpl.setGuardValue(num);}
	}
	}

	/**
	 * Stores the given values as they are, with no checks. The abstractorRef keeps whatever type
	 * the caller built it with.
	 */
	public PxAbstractorsXmlImpl(
			final String instanceName, 
			final String displayName,
			final String description, 
			final VLNVT abstractorRef, 
			final String viewName) {
		this.instanceName = instanceName;
		this.displayName = displayName;
		this.description = description;
		this.abstractorRef = abstractorRef;
		this.viewName = viewName;
	}

	@Override
	public String getInstanceName() {
		return instanceName;
	}

	@Override
	public String getDisplayName() {
		return displayName;
	}

	@Override
	public String getDescription() {
		return description;
	}

	@Override
	public VLNVT getAbstractorRef() {
		return abstractorRef;
	}

	@Override
	public String getViewName() {
		return viewName;
	}
}
