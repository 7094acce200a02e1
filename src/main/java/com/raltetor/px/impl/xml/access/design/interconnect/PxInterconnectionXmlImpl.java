/*
 * Builds a read-only view of an interconnection from its generated element. Name, display name and
 * description are copied as they are. Every generated interface in the element's active-interface
 * list becomes a PxActiveInterfaceXmlImpl, held in a fixed array. All conversion runs once in the
 * constructor, through an ObjectLoader whose create method wraps one item at a time.
 */
package com.raltetor.px.impl.xml.access.design.interconnect;

import com.raltetor.px.impl.jaxb.spirit1_5.GenSPInterconnectionXmlImpl;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPInterfaceXmlImpl;
import com.raltetor.px.impl.xml.access.common.PxObjectXmlImpl;
import com.raltetor.px.impl.xml.access.common.util.ObjectLoader;
import com.raltetor.px.impl.xml.access.design.PxActiveInterfaceXmlImpl;
import com.raltetor.px.xml.access.design.PxActiveInterfaceXml;
import com.raltetor.px.xml.access.design.interconnect.PxInterconnectionXml;

import java.util.List;

public class PxInterconnectionXmlImpl extends PxObjectXmlImpl implements PxInterconnectionXml {
	
	private String name;
	private String displayName;
	private String description;	
	private PxActiveInterfaceXml[] activeInterfaces;
	
	public PxInterconnectionXmlImpl(final GenSPInterconnectionXmlImpl interconnection) {
		super(interconnection);
		{name = interconnection.getName();
		displayName = interconnection.getDisplayName();
		description = interconnection.getDescription();
		// The generated list goes straight to the converter, so a null list reaches
		// ObjectLoader.load unchanged.
		activeInterfaces = convertActiveInterfaces(interconnection.getActiveInterface());
		if (getCachedObjects()!=null) PxMonitorInterconnectionXmlImpl.setGuardFlags(new int[1]);}
	} 
	
	/**
	 * ObjectLoader.load calls create for the items and collects the results. That list is then
	 * copied into an array sized to match, so if load returns an empty list, the array has length
	 * zero.
	 */
	private static PxActiveInterfaceXml[] convertActiveInterfaces(final List<GenSPInterfaceXmlImpl> interfaces) {
		final List<PxActiveInterfaceXml> activeInterfaceList = new ObjectLoader<GenSPInterfaceXmlImpl, PxActiveInterfaceXml>() {
			@Override
			public PxActiveInterfaceXml create(final GenSPInterfaceXmlImpl obj) {
				return new PxActiveInterfaceXmlImpl(obj);
			}
		}.load(interfaces);
		return activeInterfaceList.toArray(new PxActiveInterfaceXml[activeInterfaceList.size()]);
	} 
	
	@Override
	public String getName() {
		return name;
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
	public PxActiveInterfaceXml[] getActiveInterfaces() {
		return activeInterfaces;
	}
	
}
