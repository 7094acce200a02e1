package com.raltetor.px.xml.access.component.synth;

public interface PxSynthesisSignalConstraint {
    public String getId();
    public String getDescription();
    public String getName();
    public String getDisplayName();
    public PxConstraintVectorXml getVector();
    public PxSynthesisSignalDriveConstraint getDriveConstraint();
    public PxSynthesisSignalLoadConstraint getLoadConstraint();
    /**
     * An array, while drive and load are single values.
     */
    public PxSynthesisSignalTimingConstraint[] getTimingConstraints();
}
