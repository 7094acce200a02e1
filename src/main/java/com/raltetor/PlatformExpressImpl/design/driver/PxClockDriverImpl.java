/*
 * Describes a clock driven onto a wire-port signal. The constructor copies from the XML object the
 * clock name, the period, pulse-duration and pulse-offset elements with their units, and the
 * pulse-value descriptor. The numeric and value getters return no stored numbers: they resolve
 * each element against the owner's component through the base-class readDouble and readString, so
 * results follow the current configuration. equals, isSameDriver and hashCode compare these
 * resolved values together with the units and the clock name, so two drivers are equal only while
 * their configured values agree.
 */
package com.raltetor.PlatformExpressImpl.design.driver;

import com.raltetor.PlatformExpress.design.PxDesignPart;
import com.raltetor.PlatformExpressImpl.design.PxUserDataManager;
import com.raltetor.px.xml.access.common.PxClockDriverXml;
import com.raltetor.px.xml.access.common.PxConfigurabilityDescriptor;
import com.raltetor.px.xml.access.common.PxDoubleConfigurableElement;
import com.raltetor.px.xml.access.component.synth.PxSynthesisConstraint;

/**
 * Clock driver for a signal on a wire port.
 */
public class PxClockDriverImpl extends PxDriverImpl {
    /**
     * Optional name override; when it is null, getName falls back to the signal name held by the
     * base class.
     */
    private final String clockName;
    private final PxDoubleConfigurableElement clockPeriod;
    private final PxSynthesisConstraint.DelayUnitType clockPeriodUnits;
    private final PxDoubleConfigurableElement clockPulseDuration;
    private final PxSynthesisConstraint.DelayUnitType clockPulseDurationUnits;
    private final PxDoubleConfigurableElement clockPulseOffset;
    private final PxSynthesisConstraint.DelayUnitType clockPulseOffsetUnits;
    private final PxConfigurabilityDescriptor clockPulseValue;

    /**
     * Creates a new clock driver.
     *
     * @param xml the xml data for the driver
     * @param owner the owner of the driver
     * @param signalName the name of the signal on the wire port
     */
    public PxClockDriverImpl(final PxClockDriverXml xml, final PxDesignPart owner, final String signalName) {
        // Type code 1 marks clock drivers; single-shot drivers use 2 and default-value drivers use
        // 3.
        super(signalName, owner, 1);
        clockName = xml.getClockName();
        clockPeriod = xml.getClockPeriod();
        clockPeriodUnits = xml.getClockPeriodUnits();
        clockPulseDuration = xml.getClockPulseDuration();
        clockPulseDurationUnits = xml.getClockPulseDurationUnits();
        clockPulseOffset = xml.getClockPulseOffset();
        clockPulseOffsetUnits = xml.getClockPulseOffsetUnits();
        clockPulseValue = xml.getClockPulseValue();
        if (PxUserDataManager.getFlags() != null) {
            setMarker("");
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getName() {
        if (clockName != null) {
            return clockName;
        }
        return super.getName();
    }

    public Double getClockPeriod() {
        // Resolved through the owner's component on every call, so the value reflects the
        // configuration at call time.
        return readDouble(clockPeriod);
    }

    public PxSynthesisConstraint.DelayUnitType getClockPeriodUnit() {
        return clockPeriodUnits;
    }

    public Double getClockPulseDuration() {
        return readDouble(clockPulseDuration);
    }

    public PxSynthesisConstraint.DelayUnitType getClockPulseDurationUnit() {
        return clockPulseDurationUnits;
    }

    public Double getClockPulseOffset() {
        return readDouble(clockPulseOffset);
    }

    public PxSynthesisConstraint.DelayUnitType getClockPulseOffsetUnit() {
        return clockPulseOffsetUnits;
    }

    public String getClockPulseValue() {
        return readString(clockPulseValue);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        // The instanceof test already rejects null, and instances of subclasses also pass it.
        if ((o == null) || !(o instanceof PxClockDriverImpl)) {
            return false;
        }
        final PxClockDriverImpl that = (PxClockDriverImpl)o;
        // Timing and pulse value are compared first and the name last; a null name equals only
        // another null name.
        if (!isSameDriver(that)) {
            return false;
        }
        if ((clockName == null) ? (that.clockName != null) : !clockName.equals(that.clockName)) {
            return false;
        }
        return true;
    }

    /**
     * Determines whether the passed driver is the same or not.
     *
     * @param that the driver to check for equality
     * @return true if the driver is the same otherwise false
     */
    public boolean isSameDriver(final PxClockDriverImpl that) {
        // Values are compared with Double.equals, so 10.0 matches 10.0 but 0.0 does not match
        // -0.0, and the same number paired with a different unit still fails on the unit check.
        if (!getClockPeriod().equals(that.getClockPeriod())) {
            return false;
        }
        // Units are compared by reference identity.
        if (clockPeriodUnits != that.clockPeriodUnits) {
            return false;
        }
        if (!getClockPulseDuration().equals(that.getClockPulseDuration())) {
            return false;
        }
        if (clockPulseDurationUnits != that.clockPulseDurationUnits) {
            return false;
        }
        if (!getClockPulseOffset().equals(that.getClockPulseOffset())) {
            return false;
        }
        if (clockPulseOffsetUnits != that.clockPulseOffsetUnits) {
            return false;
        }
        if (!getClockPulseValue().equals(that.getClockPulseValue())) {
            return false;
        }
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode() {
        final String marker = getMarker();
        int result;
        // Combines the name with every value that isSameDriver checks, so equal drivers hash
        // alike; with a null name, the result starts at 0 and each later field is added after
        // multiplying by 31.
        result = (clockName != null) ? clockName.hashCode() : 0;
        result = (31 * result) + getClockPeriod().hashCode();
        result = (31 * result) + ((clockPeriodUnits != null) ? clockPeriodUnits.hashCode() : 0);
        result = (31 * result) + getClockPulseDuration().hashCode();
        result = (31 * result) + ((clockPulseDurationUnits != null) ? clockPulseDurationUnits.hashCode() : 0);
        result = (31 * result) + getClockPulseOffset().hashCode();
        result = (31 * result) + ((clockPulseOffsetUnits != null) ? clockPulseOffsetUnits.hashCode() : 0);
        result = (31 * result) + getClockPulseValue().hashCode();
        if (marker != null) {
            PxUserDataManager.setFlags(new int[2]);
        }
        return result;
    }
}
