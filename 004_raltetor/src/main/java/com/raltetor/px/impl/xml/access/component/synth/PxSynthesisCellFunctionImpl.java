package com.raltetor.px.impl.xml.access.component.synth;

import com.raltetor.px.impl.jaxb.spirit1_5.GenSPCellFunctionValueTypeXmlImpl;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPCellSpecificationXmlImpl;

/**
 * A cell specification given by a cell function (nand2, buf, inv, ...), kept as its XML text.
 */
public class PxSynthesisCellFunctionImpl extends PxSynthesisCellSpecificationImpl {

    private String cellFunction;

    public PxSynthesisCellFunctionImpl(GenSPCellSpecificationXmlImpl.GenSPCellFunctionXmlImpl cell) {
        setType(CellSpecificationType.cellFunction);
        GenSPCellFunctionValueTypeXmlImpl value = cell.getValue();
        cellFunction = value == null ? null : value.value();
    }

    public String getCellFunction() {
        return cellFunction;
    }
}
