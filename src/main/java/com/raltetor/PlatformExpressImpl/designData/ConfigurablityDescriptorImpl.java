/*
 * Implements PxConfigurabilityDescriptor with no data. Every getter, including the id, range,
 * default and format accessors, returns null, and the class holds no fields.
 */
package com.raltetor.PlatformExpressImpl.designData;

import com.raltetor.px.xml.access.common.PxAttributeXml;
import com.raltetor.px.xml.access.common.PxConfigurabilityDescriptor;

import java.util.Set;

public class ConfigurablityDescriptorImpl implements PxConfigurabilityDescriptor {

	public Direction getDirection() {
		return null;
	}

	public String getPrompt() {
		return null;
	}

	public String getCrossRef() {
		return null;
	}

	public ChoiceStyle getChoiceStyle() {
		return null;
	}

	public Object getDefaultValue() {
		return null;
	}

	@Override
	public RangeType getRangeType() {
		return null;
	}

	public PxAttributeXml[] getAttributes() {
		return null;
	}

	/**
	 * Returns null rather than an empty set, so iterating the result without a null check would
	 * throw.
	 */
	@Override
	public Set<String> getConfigGroups() {
		return null;
	}

	@Override
	public String getDefaultString() {
		return null;
	}

	@Override
	public String getId() {
		return null;
	}

	/**
	 * getMaximum and getMinimum both return null rather than zero, so this descriptor gives no
	 * numeric bound.
	 */
	@Override
	public Number getMaximum() {
		return null;
	}

	@Override
	public Number getMinimum() {
		return null;
	}

	@Override
	public Resolve getResolve() {
		return null;
	}

	@Override
	public String getChoiceRef() {
		return null;
	}

	@Override
	public String getDependency() {
		return null;
	}

	@Override
	public Float getOrder() {
		return null;
	}

	@Override
	public Format getFormat() {
		return null;
	}

}
