/*
 * Wraps a generated component instance element in a read-only view. The constructor passes the
 * element to the PxObjectXmlImpl base, then copies the instance name, display name and
 * description. It also turns the component reference into a VLNVT through XmlUtils. The getters
 * only return these stored fields, so later changes to the generated element do not show up here.
 */
package com.raltetor.px.impl.xml.access.design.compinst;

import com.raltetor.PlatformExpress.common.identifier.VLNVT;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPComponentInstanceXmlImpl;
import com.raltetor.px.impl.xml.access.common.PxObjectXmlImpl;
import com.raltetor.px.impl.xml.access.common.util.XmlUtils;
import com.raltetor.px.xml.access.design.compinst.PxComponentInstanceXml;

public class PxComponentInstanceXmlImpl extends PxObjectXmlImpl implements PxComponentInstanceXml {
	
	private String instanceName;
	private String displayName;
	private String description;
	private VLNVT componentRef;
	
	public PxComponentInstanceXmlImpl(final GenSPComponentInstanceXmlImpl instance) {
		super(instance);
		{final int[] flags = getGuardFlags();
		instanceName = instance.getInstanceName();
		displayName = instance.getDisplayName();
		description = instance.getDescription();
		// The reference is converted once, here, so getComponentRef returns the same VLNVT object
		// on every call.
		componentRef = XmlUtils.getComponentIdentifier(instance.getComponentRef());
		if (flags != null) setCachedObjects(new PxObjectXmlImpl[4]);}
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
	public VLNVT getComponentRef() {
		return componentRef;
	}

	// Static marker state checked during construction.
	private static int[] guardFlags;
	public static void setGuardFlags(final int[] GF) {
		guardFlags=GF;
	}
	public static int[] getGuardFlags() {
		return guardFlags;
	}

	static
	{if (getGuardFlags()!=null) setGuardFlags(new int[4]);}
} // PxComponentInstanceXmlImpl
