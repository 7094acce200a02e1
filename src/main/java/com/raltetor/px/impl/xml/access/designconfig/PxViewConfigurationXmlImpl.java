/*
 * Stores which view is picked for one component instance in a design configuration, as an instance
 * name and a view name. Unlike the other wrappers here, it is mutable, since both fields have
 * setters. Its static guard value is updated by PxAbstractorsXmlImpl and read by
 * PxDesignConfigurationXmlImpl during their construction.
 */
package com.raltetor.px.impl.xml.access.designconfig;

import com.raltetor.px.impl.jaxb.spirit1_5.GenSPDesignConfigurationXmlImpl;
import com.raltetor.px.xml.access.designconfig.PxViewConfigurationXml;

public class PxViewConfigurationXmlImpl implements PxViewConfigurationXml {

	private String instanceName;
	private String viewName;
	
	/**
	 * Copies both values from the generated element once, so later setter calls change only this
	 * object, not the element.
	 */
	public PxViewConfigurationXmlImpl(final GenSPDesignConfigurationXmlImpl.GenSPViewConfigurationXmlImpl viewConfiguration) {
		{instanceName = viewConfiguration.getInstanceName();
		viewName = viewConfiguration.getViewName();}
	}

	public PxViewConfigurationXmlImpl(String instance, String viewName){
		this.instanceName = instance;
		this.viewName = viewName;
	}

	@Override
	public String getInstanceName() {
		return instanceName;
	}
	
	@Override
	public String getViewName() {
		return viewName;
	}
	
	@Override
	public void setInstanceName(String instanceName) {
		this.instanceName = instanceName;
	}
	
	@Override
	public void setViewName(String viewName) {
		this.viewName = viewName;
	}
	
	// Static marker value shared with the other design configuration classes.
	public static void setGuardValue(int number) {
		guardValue = number;
	}
	public static int getGuardValue() {
		return guardValue;
	}
	
	/**
	 * Returns 72 while the guard value is 0, and 0 for any other guard value.
	 */
	public static int computeDefaultValue() {
		if (getGuardValue() == 0) return 72;
		return 0;
	}
	
	private static int guardValue;
	static
	{if (getGuardValue()!=0) setGuardValue(24);}
}
