/*
 * Holds one configured string for an owner together with its static descriptor, and falls back to
 * the descriptor's default while nothing is stored. A null value is the marker for "not
 * configured". storeValue and resetValue both change the value and, when the owner is a
 * PxStampedConfigurable, bump its config stamp.
 */
package com.raltetor.PlatformExpressImpl.configurable;

import com.raltetor.PlatformExpress.configurable.PxConfigurable;
import com.raltetor.PlatformExpressII.configurable.PxEditConfigurationElement;
import com.raltetor.px.xml.access.common.PxChoiceXml;
import com.raltetor.px.xml.access.common.PxConfigurabilityDescriptor;

/**
 * The basic impl class.  Hang onto the association to the owner, and whether or not a value has been configured...
 */
public class PxConfigurationElementImpl implements PxEditConfigurationElement {

	private PxConfigurable owner;
	private PxConfigurabilityDescriptor staticData;
	/**
	 * Null means unconfigured, so storeValue(null) leaves isConfigured false, just as resetValue
	 * does.
	 */
	private String value;
	
	public PxConfigurationElementImpl (PxConfigurable owner, PxConfigurabilityDescriptor staticData) {
		this.owner = owner;
		this.staticData = staticData;
	}
	
	@Override
	public PxChoiceXml getChoices () {
		// Always null: this element offers no choice list.
		return null;
	}

	@Override
	public PxConfigurable getOwner() {
		return owner;
	}

	@Override
	public PxConfigurabilityDescriptor getStaticData () {
		return staticData;
	}

	@Override
	public String getValue() {
		// The descriptor is consulted only while nothing is stored. Example: with no stored value
		// and a default of "5" this returns "5"; after storeValue("7") it returns "7".
		return isConfigured() ? value : getStaticData().getDefaultString();
	}

	@Override
	public boolean isConfigured() {
		return (value != null) ? true : false;
	}

	@Override
	public void resetValue() {
		// The stamp is bumped even when the value was already null.
		value = null;
		if (getOwner() instanceof PxStampedConfigurable) {
			((PxStampedConfigurable)getOwner()).bumpConfigStamp();
		}
	}

	@Override
	public void storeValue(String strval) {
		value = strval;
		if (getOwner() instanceof PxStampedConfigurable) {
			((PxStampedConfigurable)getOwner()).bumpConfigStamp();
		}
	}
	
}
