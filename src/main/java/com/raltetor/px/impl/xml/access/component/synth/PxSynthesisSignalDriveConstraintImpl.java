package com.raltetor.px.impl.xml.access.component.synth;

import com.raltetor.px.impl.jaxb.spirit1_5.GenSPDriveConstraintXmlImpl;
import com.raltetor.px.xml.access.component.synth.PxSynthesisSignalDriveConstraint;

/**
 * The drive constraint of a signal.
 */
public class PxSynthesisSignalDriveConstraintImpl implements PxSynthesisSignalDriveConstraint {

    public PxSynthesisSignalDriveConstraintImpl(GenSPDriveConstraintXmlImpl driveConstraint) {
    }
}
