package com.raltetor.px.xml.access.component.synth;

/**
 * Declares no methods.
 */
public interface PxSynthesisSignalDriveConstraint {
}
