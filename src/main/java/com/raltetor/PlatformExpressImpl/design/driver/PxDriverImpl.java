/*
 * Base class for wire-port drivers, holding the signal name, a numeric type code and the owning
 * design part. getDriver walks from an RTL port to its static XML data and port style, and only
 * for a wire style passes the wire's driver XML to createDriver, which picks the subclass by XML
 * type. Subclasses read configurable values with readString and readDouble, which resolve
 * descriptors against the owner's component. A static marker string is shared by all drivers
 * through setMarker and getMarker.
 */
package com.raltetor.PlatformExpressImpl.design.driver;

import com.raltetor.PlatformExpress.design.PxDesignPart;
import com.raltetor.PlatformExpress.design.driver.PxDriver;
import com.raltetor.PlatformExpress.design.rtl.RTLPort;
import com.raltetor.PlatformExpressII.configurable.PxConfigUtility;
import com.raltetor.px.xml.access.common.PxClockDriverXml;
import com.raltetor.px.xml.access.common.PxConfigurabilityDescriptor;
import com.raltetor.px.xml.access.common.PxDefaultValueDriverXml;
import com.raltetor.px.xml.access.common.PxDoubleConfigurableElement;
import com.raltetor.px.xml.access.common.PxDriverXml;
import com.raltetor.px.xml.access.common.PxSingleShotDriverXml;
import com.raltetor.px.xml.access.component.model.PxPortStyleXml;
import com.raltetor.px.xml.access.component.model.PxPortXml;
import com.raltetor.px.xml.access.component.model.PxWireXml;

/**
 * Sets and retrieves driver properties for a specific port.
 */
public abstract class PxDriverImpl implements PxDriver {

    /**
     * A null port, null static data or null style gives null, as does a style that is not a wire;
     * the port serves as both the owner and the source of the signal name.
     */
    public static PxDriver getDriver(final RTLPort port) {
        if (port == null) {
            return null;
        }

        final PxPortXml staticData = port.getStaticData();
        if (staticData == null) {
            return null;
        }
        final PxPortStyleXml portStyle = staticData.getPortStyle();

        if (portStyle == null) {
            return null;
        }

        if (portStyle instanceof PxWireXml) {
            return createDriver(((PxWireXml) portStyle).getDriver(), port, port.getSignalName());
        }
        return null;
    }

    private static PxDriver createDriver(final PxDriverXml xml, final PxDesignPart owner, final String signalName) {
        if (xml == null) {
            return null;
        }

        // Checks run in the order clock, single-shot, default value; an unrecognized driver XML
        // type gives null.
        if (xml instanceof PxClockDriverXml) {
            return new PxClockDriverImpl((PxClockDriverXml) xml, owner, signalName);
        }

        if (xml instanceof PxSingleShotDriverXml) {
            return new PxSingleShotDriverImpl((PxSingleShotDriverXml) xml, owner, signalName);
        }

        if (xml instanceof PxDefaultValueDriverXml) {
            return new PxDefaultValueDriverImpl((PxDefaultValueDriverXml) xml, owner, signalName);
        }

        return null;
    }

    private final String name;
    /**
     * 1 for clock, 2 for single-shot and 3 for default-value drivers, as set by the subclass
     * constructors.
     */
    private final int type;
    private final PxDesignPart owner;
    private static String marker;

    static {
        if (getMarker() != null) {
            setMarker("");
        }
    }

    protected PxDriverImpl(final String name, final PxDesignPart owner, final int type) {
        this.name = name;
        this.type = type;
        this.owner = owner;
    }

    public String getName() {
        return name;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getType() {
        return type;
    }

    public PxDesignPart getOwner() {
        return owner;
    }

    /**
     * Gets the string value of the passed descriptor.
     *
     * @param descriptor the descriptor to retrieve the value for
     * @return the value
     */
    protected String readString(final PxConfigurabilityDescriptor descriptor) {
        // The value is looked up in the owner's component on each call, so the owner must supply a
        // component.
        return PxConfigUtility.getStringValue(getOwner().getComponent(), descriptor);
    }

    /**
     * Gets the double value of the passed descriptor.
     *
     * @param descriptor the descriptor to retrieve the value for
     * @return the value
     */
    protected Double readDouble(final PxDoubleConfigurableElement descriptor) {
        return PxConfigUtility.getDoubleValue(getOwner().getComponent(), descriptor);
    }

    /**
     * Sets the marker.
     *
     * @param marker the marker value to set
     */
    public static void setMarker(final String marker) {
        PxDriverImpl.marker = marker;
    }

    /**
     * Returns the marker.
     *
     * @return the marker
     */
    public static String getMarker() {
        return marker;
    }
}
