package com.raltetor.px.impl.xml.access.component.synth;

import com.raltetor.px.impl.jaxb.spirit1_5.GenSPLoadConstraintXmlImpl;
import com.raltetor.px.xml.access.component.synth.PxSynthesisCellSpecification;
import com.raltetor.px.xml.access.component.synth.PxSynthesisSignalLoadConstraint;

/**
 * The load constraint of a signal: the cell that loads it.
 */
public class PxSynthesisSignalLoadConstraintImpl implements PxSynthesisSignalLoadConstraint {

    private PxSynthesisCellSpecification cellSpecification;

    public PxSynthesisSignalLoadConstraintImpl(GenSPLoadConstraintXmlImpl loadConstraint) {
        cellSpecification = PxSynthesisCellSpecificationImpl.getCellSpecification(loadConstraint.getCellSpecification());
    }

    @Override
    public PxSynthesisCellSpecification getCellSpecification() {
        return cellSpecification;
    }
}
