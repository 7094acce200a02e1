package com.raltetor.px.xml.access.common;

import com.raltetor.px.xml.access.component.synth.PxSynthesisConstraint;

public interface PxClockDriverXml {
    public String getClockName();
    public PxDoubleConfigurableElement getClockPeriod();
    public PxSynthesisConstraint.DelayUnitType getClockPeriodUnits();
    public PxDoubleConfigurableElement getClockPulseDuration();
    public PxSynthesisConstraint.DelayUnitType getClockPulseDurationUnits();
    public PxDoubleConfigurableElement getClockPulseOffset();
    public PxSynthesisConstraint.DelayUnitType getClockPulseOffsetUnits();
    public PxConfigurabilityDescriptor getClockPulseValue();
}
