package com.raltetor.px.xml.access.component.synth;

public interface PxSynthesisConstraint {
  /**
   * The type of path being constrained.
   */
  public enum PathType {
    /**
     * Constant names double as the XML values, so their spelling and case must match the
     * documents.
     */
    setup,
    hold
  }

  /**
   * Defines if the timing constraint is assigned to clock path rise Edge or
   * fall edge.
   */
  public enum EdgeType {
    /**
     * Also used by PxSynthesisSignalTimingConstraint for its clock edge, so changes here affect
     * both.
     */
    rise,
    fall
  }

  /**
   * Defines the units of delay for the timing constraints.
   */
  public enum DelayUnitType {
    ps,
    ns
  }

  /**
   * Defines the units of capacitance for the timing constraints.
   */
  public enum CapacitanceUnitType {
    ff,
    pf
  }

  /**
   * Defines whether a delay is a minimum or maximum value.
   */
  public enum DelayType {
    /**
     * A separate DelayType with the same values exists in PxSynthesisSignalTimingConstraint; the
     * two are distinct types and not interchangeable.
     */
    min,
    max
  }
}
