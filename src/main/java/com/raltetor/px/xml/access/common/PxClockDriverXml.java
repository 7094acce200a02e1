package com.raltetor.px.xml.access.common;

import com.raltetor.px.xml.access.component.synth.PxSynthesisConstraint;

/**
 * Period, pulse offset and pulse duration each have their own unit getter, so read every value
 * together with its unit.
 */
public interface PxClockDriverXml extends PxDriverXml {
    public String getClockName();
    public PxDoubleConfigurableElement getClockPeriod();
    public PxSynthesisConstraint.DelayUnitType getClockPeriodUnits();
    public PxDoubleConfigurableElement getClockPulseOffset();
    public PxSynthesisConstraint.DelayUnitType getClockPulseOffsetUnits();
    public PxConfigurabilityDescriptor getClockPulseValue();
    public PxDoubleConfigurableElement getClockPulseDuration();
    public PxSynthesisConstraint.DelayUnitType getClockPulseDurationUnits();
}
