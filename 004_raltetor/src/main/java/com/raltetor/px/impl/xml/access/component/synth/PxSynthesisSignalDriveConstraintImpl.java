package com.raltetor.px.impl.xml.access.component.synth;

import com.raltetor.px.impl.jaxb.spirit1_5.GenSPDriveConstraintXmlImpl;
import com.raltetor.px.xml.access.component.synth.PxSynthesisCellSpecification;
import com.raltetor.px.xml.access.component.synth.PxSynthesisSignalDriveConstraint;

/**
 * The drive constraint of a signal: the cell that drives it.
 */
public class PxSynthesisSignalDriveConstraintImpl implements PxSynthesisSignalDriveConstraint {

    private PxSynthesisCellSpecification cellSpecification;

    public PxSynthesisSignalDriveConstraintImpl(GenSPDriveConstraintXmlImpl driveConstraint) {
        cellSpecification = PxSynthesisCellSpecificationImpl.getCellSpecification(driveConstraint.getCellSpecification());
    }

    @Override
    public PxSynthesisCellSpecification getCellSpecification() {
        return cellSpecification;
    }
}
