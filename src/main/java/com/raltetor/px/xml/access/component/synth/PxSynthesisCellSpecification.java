package com.raltetor.px.xml.access.component.synth;

public interface PxSynthesisCellSpecification {
    public PxSynthesisCellSpecification.CellSpecificationType getType();
    /**
     * A setter, so the type can change through this interface.
     */
    public void setType(PxSynthesisCellSpecification.CellSpecificationType type);

    public enum CellSpecificationType {
        cellClass, cellFunction;
    }
}
