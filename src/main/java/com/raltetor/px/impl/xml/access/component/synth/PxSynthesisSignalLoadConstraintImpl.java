package com.raltetor.px.impl.xml.access.component.synth;

import com.raltetor.px.impl.jaxb.spirit1_5.GenSPLoadConstraintXmlImpl;
import com.raltetor.px.xml.access.component.synth.PxSynthesisSignalLoadConstraint;

/**
 * The load constraint of a signal.
 */
public class PxSynthesisSignalLoadConstraintImpl implements PxSynthesisSignalLoadConstraint {

    public PxSynthesisSignalLoadConstraintImpl(GenSPLoadConstraintXmlImpl loadConstraint) {
    }
}
