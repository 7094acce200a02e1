package com.raltetor.px.impl.xml.access.component.synth;

import com.raltetor.px.impl.jaxb.spirit1_5.GenSPDelayValueTypeXmlImpl;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPEdgeValueTypeXmlImpl;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPTimingConstraintXmlImpl;
import com.raltetor.px.xml.access.component.synth.PxSynthesisConstraint;
import com.raltetor.px.xml.access.component.synth.PxSynthesisSignalTimingConstraint;

/**
 * A timing constraint of a signal: the clock it refers to, the clock edge and whether the delay is
 * a minimum or a maximum. The edge and delay texts must match the enum constants by name.
 */
public class PxSynthesisSignalTimingConstraintImpl implements PxSynthesisSignalTimingConstraint {

    private String clockName;
    private PxSynthesisConstraint.EdgeType clockEdge;
    private DelayType delayType;

    public PxSynthesisSignalTimingConstraintImpl(GenSPTimingConstraintXmlImpl timingConstraint) {
        // Copied as it is. This class does not check that a clock of this name exists.
        clockName = timingConstraint.getClockName();
        GenSPEdgeValueTypeXmlImpl edge = timingConstraint.getClockEdge();
        // An absent edge stays null. Present text must equal an EdgeType constant name exactly,
        // case included, or valueOf throws IllegalArgumentException.
        clockEdge = edge == null ? null : PxSynthesisConstraint.EdgeType.valueOf(edge.value());
        GenSPDelayValueTypeXmlImpl delay = timingConstraint.getDelayType();
        // Same rule as the edge: null when absent, otherwise an exact constant name.
        delayType = delay == null ? null : DelayType.valueOf(delay.value());
    }

    @Override
    public String getClockName() {
        return clockName;
    }

    @Override
    public PxSynthesisConstraint.EdgeType getClockEdge() {
        return clockEdge;
    }

    @Override
    public DelayType getDelayType() {
        return delayType;
    }
}
