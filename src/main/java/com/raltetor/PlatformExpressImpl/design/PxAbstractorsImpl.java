/*
 * Holds the instance name, display name, description, abstractor reference and view name of one
 * abstractor entry. The values are either passed in directly or copied once from a
 * PxAbstractorsXml, and the getters return them.
 */
package com.raltetor.PlatformExpressImpl.design;

import com.raltetor.PlatformExpress.common.identifier.VLNVT;
import com.raltetor.px.xml.access.designconfig.PxAbstractorsXml;

public class PxAbstractorsImpl {

	private String instanceName, displayName, description, viewName;
	private VLNVT abstractorRef;
	/**
	 * Set only by the XML constructor; stays null when the object is built from separate values.
	 */
	private PxAbstractorsXml xml;

	public PxAbstractorsImpl(String instanceName, String displayName, String description, VLNVT abstractorRef,
			String viewName) {
		this.instanceName = instanceName;
		this.displayName = displayName;
		this.description = description;
		this.abstractorRef = abstractorRef;
		this.viewName = viewName;
	}

	/**
	 * Reads every field from the XML once, so later changes to the XML object do not show in the
	 * getters.
	 */
	public PxAbstractorsImpl(PxAbstractorsXml xml) {
		this.xml = xml;
		instanceName = this.xml.getInstanceName();
		displayName = this.xml.getDisplayName();
		description = this.xml.getDescription();
		abstractorRef = this.xml.getAbstractorRef();
		viewName = this.xml.getViewName();
	}

	public String getInstanceName() {
		return instanceName;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getDescription() {
		return description;
	}

	public VLNVT getAbstractorRef() {
		return abstractorRef;
	}

	public String getViewName() {
		return viewName;
	}
}
