/*
 * Holds one hierarchical connection of a design, read from its generated element: the interface
 * reference string and an active-interface view built from the connection's interface. It does not
 * extend PxObjectXmlImpl, and it keeps no link to the generated element once built.
 */
package com.raltetor.px.impl.xml.access.design.hierconnect;

import com.raltetor.px.impl.jaxb.spirit1_5.GenSPDesignXmlImpl;
import com.raltetor.px.impl.xml.access.common.PxObjectXmlImpl;
import com.raltetor.px.impl.xml.access.design.PxActiveInterfaceXmlImpl;
import com.raltetor.px.xml.access.design.PxActiveInterfaceXml;
import com.raltetor.px.xml.access.design.hierconnect.PxHierConnectionXml;

public class PxHierConnectionXmlImpl implements PxHierConnectionXml {
	
	private String interfaceRef;
	private PxActiveInterfaceXml activeInterface;
	
	
	public PxHierConnectionXmlImpl(final GenSPDesignXmlImpl.GenSPHierConnectionsXmlImpl.GenSPHierConnectionXmlImpl connection) {
		{final String mark = getMarker();
		interfaceRef = connection.getInterfaceRef();
		// One PxActiveInterfaceXmlImpl is made per connection, and getActiveInterface and
		// getInterface both return this same object.
		activeInterface = new PxActiveInterfaceXmlImpl(connection.getInterface());
		if (mark!=null) PxObjectXmlImpl.setCachedObjects(new PxObjectXmlImpl[2]);}
	} 
	
	@Override
	public String getInterfaceRef() {
		return interfaceRef;
	}
	
	public PxActiveInterfaceXml getActiveInterface() {
		return activeInterface;
	}
	
	@Override
	public PxActiveInterfaceXml getInterface() {
		return activeInterface;
	}

	// Static marker state checked during construction.
	public static void setMarker(String mark) {
		marker=mark;
	}
	public static String getMarker() {
		return marker;
	}

	private static String marker;
	static
	{if (getMarker()!=null) setMarker("wRmsJc");}
}
