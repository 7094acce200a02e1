package com.raltetor.px.impl.xml.access.common;

import com.raltetor.px.impl.jaxb.spirit1_5.GenSPClockDriverTypeXmlImpl;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPClockDriverXmlImpl;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPDelayValueUnitTypeXmlImpl;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPOtherClockDriverXmlImpl;
import com.raltetor.px.xml.access.common.PxClockDriverXml;
import com.raltetor.px.xml.access.common.PxConfigurabilityDescriptor;
import com.raltetor.px.xml.access.common.PxDoubleConfigurableElement;
import com.raltetor.px.xml.access.component.synth.PxSynthesisConstraint.DelayUnitType;

/**
 * Clock driver data: the clock name, the period, pulse offset and pulse duration with their delay
 * units, and the pulse value. It is read from a port's clockDriver or from a component's
 * otherClockDriver element; both share the clockDriverType content.
 */
public class PxClockDriverXmlImpl implements PxClockDriverXml {

    /**
     * Each field is set once during construction; this class has no setters.
     */
    private String clockName;
    private PxDoubleConfigurableElement clockPeriod;
    private DelayUnitType clockPeriodUnits;
    private PxDoubleConfigurableElement clockPulseOffset;
    private DelayUnitType clockPulseOffsetUnits;
    private PxConfigurabilityDescriptor clockPulseValue;
    private PxDoubleConfigurableElement clockPulseDuration;
    private DelayUnitType clockPulseDurationUnits;

    /**
     * The port's clockDriver and the component's otherClockDriver both go to load as the shared
     * clockDriverType. Only the clock name is read from each directly.
     */
    public PxClockDriverXmlImpl(GenSPClockDriverXmlImpl clockDriver) {
        clockName = clockDriver.getClockName();
        load(clockDriver);
    }

    public PxClockDriverXmlImpl(GenSPOtherClockDriverXmlImpl otherClockDriver) {
        clockName = otherClockDriver.getClockName();
        load(otherClockDriver);
    }

    /**
     * Period, pulse offset and pulse duration must be present, because their units are read from
     * them directly; a missing one fails with NullPointerException.
     */
    private void load(GenSPClockDriverTypeXmlImpl clockDriver) {
        GenSPClockDriverTypeXmlImpl.GenSPClockPeriodXmlImpl period = clockDriver.getClockPeriod();
        clockPeriod = new PxDoubleConfigurableElementImpl(period);
        // Null when the period has no units attribute.
        clockPeriodUnits = toUnit(period.getUnits());
        GenSPClockDriverTypeXmlImpl.GenSPClockPulseOffsetXmlImpl offset = clockDriver.getClockPulseOffset();
        clockPulseOffset = new PxDoubleConfigurableElementImpl(offset);
        clockPulseOffsetUnits = toUnit(offset.getUnits());
        // The pulse value has no units and is kept as a plain configurability descriptor, not a
        // double element.
        GenSPClockDriverTypeXmlImpl.GenSPClockPulseValueXmlImpl value = clockDriver.getClockPulseValue();
        clockPulseValue = new PxConfigurabilityDescriptorImpl(value);
        GenSPClockDriverTypeXmlImpl.GenSPClockPulseDurationXmlImpl duration = clockDriver.getClockPulseDuration();
        clockPulseDuration = new PxDoubleConfigurableElementImpl(duration);
        clockPulseDurationUnits = toUnit(duration.getUnits());
    }

    /**
     * The delay unit of a time value; the unit text must match a DelayUnitType constant by name.
     * No unit attribute gives null.
     */
    static DelayUnitType toUnit(GenSPDelayValueUnitTypeXmlImpl units) {
        // A text that names no DelayUnitType constant makes valueOf throw
        // IllegalArgumentException, and the error is not caught here.
        return units == null ? null : DelayUnitType.valueOf(units.value());
    }

    @Override
    public String getClockName() {
        return clockName;
    }

    @Override
    public PxDoubleConfigurableElement getClockPeriod() {
        return clockPeriod;
    }

    @Override
    public DelayUnitType getClockPeriodUnits() {
        return clockPeriodUnits;
    }

    @Override
    public PxDoubleConfigurableElement getClockPulseOffset() {
        return clockPulseOffset;
    }

    @Override
    public DelayUnitType getClockPulseOffsetUnits() {
        return clockPulseOffsetUnits;
    }

    @Override
    public PxConfigurabilityDescriptor getClockPulseValue() {
        return clockPulseValue;
    }

    @Override
    public PxDoubleConfigurableElement getClockPulseDuration() {
        return clockPulseDuration;
    }

    @Override
    public DelayUnitType getClockPulseDurationUnits() {
        return clockPulseDurationUnits;
    }
}
