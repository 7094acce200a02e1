/*
 * Configuration element that also carries a choice set; ConfigurationMap builds one in place of a
 * plain element whenever a non-null choice set is found for the descriptor.
 */
package com.raltetor.PlatformExpressImpl.configurable;

import com.raltetor.PlatformExpress.configurable.PxConfigurable;
import com.raltetor.px.xml.access.common.PxChoiceXml;
import com.raltetor.px.xml.access.common.PxConfigurabilityDescriptor;

/**
 * Represents a config element which has associated choices.
 */
class PxChoiceConfigurationElementImpl extends PxConfigurationElementImpl {
	/**
	 * Set once by the constructor; both ConfigurationMap call sites pass it only when non-null.
	 */
	private PxChoiceXml choices; 
	
	PxChoiceConfigurationElementImpl(PxConfigurable owner, PxConfigurabilityDescriptor descriptor, PxChoiceXml choices) {
		super(owner, descriptor);
		this.choices = choices;
	}
	
	/**
	 * Returns valid choices
	 */
	@Override
	public PxChoiceXml getChoices() {
		return choices;
	}
	
}
