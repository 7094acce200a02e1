package com.raltetor.PlatformExpressImpl.design.driver;

import com.raltetor.PlatformExpress.design.PxDesignPart;
import com.raltetor.px.xml.access.common.PxConfigurabilityDescriptor;
import com.raltetor.px.xml.access.common.PxDoubleConfigurableElement;
import com.raltetor.px.xml.access.common.PxSingleShotDriverXml;

/**
 * SingleShot driver.
 */
public class PxSingleShotDriverImpl extends PxDriverImpl {
    private final PxDoubleConfigurableElement singleShotOffset;
    private final PxConfigurabilityDescriptor singleShotValue;
    private final PxDoubleConfigurableElement singleShotDuration;

    /**
     * Creates a new singleshot driver.
     *
     * @param xml the data used to create the driver
     * @param owner the owner of the port associated with the driver
     * @param signalName the name of the signal on the port
     */
    public PxSingleShotDriverImpl(final PxSingleShotDriverXml xml, final PxDesignPart owner, final String signalName) {
        super(signalName, owner, 2);

        this.singleShotOffset = xml.getSingleShotOffset();
        this.singleShotValue = xml.getSingleShotValue();
        this.singleShotDuration = xml.getSingleShotDuration();
    }

    public Double getOffset() {
        return readDouble(singleShotOffset);
    }

    public String getValue() {
        return readString(singleShotValue);
    }

    public Double getDuration() {
        return readDouble(singleShotDuration);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if ((o == null) || !(o instanceof PxSingleShotDriverImpl)) {
            return false;
        }
        final PxSingleShotDriverImpl that = (PxSingleShotDriverImpl)o;
        if (!isSameDriver(that)) {
            return false;
        }
        return true;
    }

    /**
     * Determines whether the driver is the same or not.
     *
     * @param that the driver to check for equality
     * @return true if the driver is the same otherwise false
     */
    public boolean isSameDriver(final PxSingleShotDriverImpl that) {
        if (!getDuration().equals(that.getDuration())) {
            return false;
        }
        if (!getOffset().equals(that.getOffset())) {
            return false;
        }
        if (!getValue().equals(that.getValue())) {
            return false;
        }
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode() {
        int result;
        result = getOffset().hashCode();
        result = (31 * result) + getValue().hashCode();
        result = (31 * result) + getDuration().hashCode();
        return result;
    }
}
