/*
 * Holds the two ends of one connection as parallel pairs: index 0 of componentRefs and busRefs is
 * the first end, index 1 the second. The mirror index is null until set.
 */
package com.raltetor.PlatformExpressImpl.designData.xml;

public class PxInterconnectionElementXml {
	
	/* Public Functions */
	public PxInterconnectionElementXml(String componentRef1, 
									   String busRef1,
									   String componentRef2,
									   String busRef2
									  ) {
		// Object Variables
		componentRefs = new String[2];
		busRefs = new String[2];
		busInterfaceMirrorIndex = null;
		
		// Set the Values
		this.componentRefs[0] = componentRef1;
		this.componentRefs[1] = componentRef2;
		this.busRefs[0] = busRef1;
		this.busRefs[1] = busRef2;
	} /* PxInterconnectionElementXml() */
	
	
	/**
	 * Returns the internal array itself, so writes through it change this object.
	 */
	public String[] getComponentRefs() {
		return this.componentRefs;
	} /* getComponentRefs() */
	
	
	public String[] getBusRefs() {
		return this.busRefs;
	} /* getBusRefs() */
	
	
	public void setBusInterfaceMirrorIndex( String strInterfaceMirrorIndex) {
		this.busInterfaceMirrorIndex = strInterfaceMirrorIndex;
	} /* setBusInterfaceMirrorIndex() */
	
	
	public String getBusInterfaceMirrorIndex() {
		return this.busInterfaceMirrorIndex;
	} /* getBusInterfaceMirrorIndex() */
	
	
	/* Private Member Variables */
	private String[] componentRefs;
	private String[]  busRefs;
	private String busInterfaceMirrorIndex;
	
	
} /* PxInterconnectionElementXml */
