package com.raltetor.px.impl.xml.access.component.synth;

import com.raltetor.px.impl.jaxb.spirit1_5.GenSPCellClassValueTypeXmlImpl;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPCellSpecificationXmlImpl;

/**
 * A cell specification given by a cell class (combinational or sequential), kept as its XML text.
 */
public class PxSynthesisCellClassImpl extends PxSynthesisCellSpecificationImpl {

    private String cellClass;

    public PxSynthesisCellClassImpl(GenSPCellSpecificationXmlImpl.GenSPCellClassXmlImpl cell) {
        setType(CellSpecificationType.cellClass);
        GenSPCellClassValueTypeXmlImpl value = cell.getValue();
        cellClass = value == null ? null : value.value();
    }

    public String getCellClass() {
        return cellClass;
    }
}
