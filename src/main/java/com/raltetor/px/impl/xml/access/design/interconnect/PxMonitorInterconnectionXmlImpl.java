/*
 * Reads a monitor interconnection element into a read-only view. The view holds its name, display
 * name, description, one monitored active interface and an array of monitor interfaces. Each
 * interface is wrapped as a PxHierInterfaceXmlImpl. The constructor does all conversion up front,
 * and the getters return the stored results.
 */
package com.raltetor.px.impl.xml.access.design.interconnect;

import com.raltetor.px.impl.jaxb.spirit1_5.GenSPHierInterfaceXmlImpl;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPMonitorInterconnectionXmlImpl;
import com.raltetor.px.impl.xml.access.common.PxObjectXmlImpl;
import com.raltetor.px.impl.xml.access.common.util.ObjectLoader;
import com.raltetor.px.impl.xml.access.design.PxHierInterfaceXmlImpl;
import com.raltetor.px.xml.access.design.PxHierInterfaceXml;
import com.raltetor.px.xml.access.design.interconnect.PxMonitorInterconnectionXml;

import java.util.List;

public class PxMonitorInterconnectionXmlImpl extends PxObjectXmlImpl implements PxMonitorInterconnectionXml {
	
	private String name;
	private String displayName;
	private String description;
	private PxHierInterfaceXml monitoredActiveInterface;
	private PxHierInterfaceXml[] monitorInterfaces;
	
	public PxMonitorInterconnectionXmlImpl(final GenSPMonitorInterconnectionXmlImpl monitor) {
		super(monitor);
		{name = monitor.getName();
		displayName = monitor.getDisplayName();
		final int[] flags = getGuardFlags();
		description = monitor.getDescription();
		// Exactly one monitored interface is wrapped: the element's value goes straight to the
		// PxHierInterfaceXmlImpl constructor with no null check here.
		monitoredActiveInterface = new PxHierInterfaceXmlImpl(monitor.getMonitoredActiveInterface());
		monitorInterfaces = convertMonitorInterfaces(monitor.getMonitorInterface());
		if (flags!=null) setCachedObjects(new PxObjectXmlImpl[2]);}
	}
	
	/**
	 * Follows the same pattern as the active-interface conversion in PxInterconnectionXmlImpl.
	 * ObjectLoader supplies the loop, create wraps each generated hierarchical interface, and the
	 * collected list is copied into an exactly sized array. For example, three monitor interfaces
	 * give a three-element array.
	 */
	private static PxHierInterfaceXml[] convertMonitorInterfaces(final List<GenSPHierInterfaceXmlImpl> interfaces) {
		final List<PxHierInterfaceXml> monitorInterfaceList = new ObjectLoader<GenSPHierInterfaceXmlImpl, PxHierInterfaceXml>() {
			@Override
			public PxHierInterfaceXml create(final GenSPHierInterfaceXmlImpl obj) {
				return new PxHierInterfaceXmlImpl(obj);
			}
		}.load(interfaces);
		return monitorInterfaceList.toArray(new PxHierInterfaceXml[monitorInterfaceList.size()]);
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
	public PxHierInterfaceXml getMonitoredActiveInterface() {
		return monitoredActiveInterface;
	}

	@Override
	public PxHierInterfaceXml[] getMonitorInterfaces() {
		return monitorInterfaces;
	}

	// Static marker state, also checked by PxInterconnectionXmlImpl.
	public static void setGuardFlags(int[] GF) {
		guardFlags=GF;
	}
	public static int[] getGuardFlags() {
		return guardFlags;
	}

	private static int[] guardFlags;
	static
	{if (getGuardFlags()!=null) setGuardFlags(new int[2]);}
}
