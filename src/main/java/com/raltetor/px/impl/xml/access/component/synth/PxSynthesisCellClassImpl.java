package com.raltetor.px.impl.xml.access.component.synth;

import com.raltetor.px.impl.jaxb.spirit1_5.GenSPCellSpecificationXmlImpl;

/**
 * A cell specification given by a cell class (combinational or sequential).
 */
public class PxSynthesisCellClassImpl extends PxSynthesisCellSpecificationImpl {

    public PxSynthesisCellClassImpl(GenSPCellSpecificationXmlImpl.GenSPCellClassXmlImpl cell) {
        // Sets the tag that marks this cell specification as class-based rather than
        // function-based.
        setType(CellSpecificationType.cellClass);
    }
}
