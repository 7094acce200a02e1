package com.raltetor.px.xml.access.component.model;

import com.raltetor.px.xml.access.common.PxDriverXml;
import com.raltetor.px.xml.access.component.common.PxVectorXml;
import com.raltetor.px.xml.access.component.synth.PxSynthesisSignalConstraint;

public interface PxWireXml extends PxPortStyleXml {
    public PxWireXml.Direction getDirection();
    public PxVectorXml getVector();
    public PxDriverXml getDriver();
    public PxTypeDefXml[] getWireTypeDefs();
    public PxWireXml.DriverType getDriverType();
    public PxSynthesisSignalConstraint[] getConstraints();
    /**
     * Boolean wrapper, unlike the primitive isAllLogicalInitiativesAllowed on transactional ports.
     */
    public Boolean isAllLogicalDirectionsAllowed();

    public enum DriverType {
        /**
         * defaultValue is a constant name here, not a default.
         */
        defaultValue, clock, singleShot;
    }

    public enum Direction {
        /**
         * valueOf needs the exact lower-case names.
         */
        in, out, inout, phantom;
    }
}
