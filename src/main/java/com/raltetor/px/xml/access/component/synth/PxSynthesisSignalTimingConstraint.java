package com.raltetor.px.xml.access.component.synth;

/**
 * Used for defining timing constraint for synthesis of a DivaDesign.
 */
public interface PxSynthesisSignalTimingConstraint {
  /**
   * Defines how the timing constraint is specified either as
   * delay value or as a percent of the signal's assigned clock period.
   */
  public enum TimingConstraintType {
    /**
     * Names match the XML values; percentOfPeriod means the value is relative to the assigned
     * clock period, not an absolute delay.
     */
    percentOfPeriod,
    delay
  }

  /**
   * Defines whether the timing constraint is a minimum or maximum delay.
   */
  public enum DelayType {
    /**
     * Same values as PxSynthesisConstraint.DelayType but a separate type, so values cannot be
     * passed across without mapping.
     */
    min,
    max
  }

  /**
   * Clockname assigned to the signal. A port of sub-module could be clocked
   * by different clocks in a design and hence for modeling timing constraints
   * for synthesis multiple clocks can be defined and assigned to a port.
   */
  public String getClockName();

  /**
   * Defines if the timing constraint is assigned to clock path rise Edge or
   * fall edge.
   *
   * @return The type of clock edge as an an enum.
   */
  public PxSynthesisConstraint.EdgeType getClockEdge();

  /**
   * Defines whether the timing constraint is a minimum or maximum delay.
   *
   * @return An enum representing the DelayType.
   */
  public DelayType getDelayType();
}
