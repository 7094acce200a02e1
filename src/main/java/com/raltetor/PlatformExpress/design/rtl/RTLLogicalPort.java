package com.raltetor.PlatformExpress.design.rtl;

import com.raltetor.PlatformExpress.design.RTLSignalConstraint;
import com.raltetor.px.xml.access.component.synth.PxSynthesisSignalConstraint;
import java.util.Collection;
import java.util.List;

public interface RTLLogicalPort {
    boolean isClock();
    boolean isReset();
    boolean isAddress();
    boolean isData();
    /**
     * Synthesis constraints come as an ordered list, other signal constraints as a plain
     * collection.
     */
    List<PxSynthesisSignalConstraint> getSynthesisSignalConstraints();
    Collection<RTLSignalConstraint> getSignalConstraints();
}
