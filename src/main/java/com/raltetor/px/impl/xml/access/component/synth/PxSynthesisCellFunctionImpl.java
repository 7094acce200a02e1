package com.raltetor.px.impl.xml.access.component.synth;

import com.raltetor.px.impl.jaxb.spirit1_5.GenSPCellSpecificationXmlImpl;

/**
 * A cell specification given by a cell function (nand2, buf, inv, ...).
 */
public class PxSynthesisCellFunctionImpl extends PxSynthesisCellSpecificationImpl {

    public PxSynthesisCellFunctionImpl(GenSPCellSpecificationXmlImpl.GenSPCellFunctionXmlImpl cell) {
        // Sets the tag that marks this cell specification as function-based rather than
        // class-based.
        setType(CellSpecificationType.cellFunction);
    }
}
