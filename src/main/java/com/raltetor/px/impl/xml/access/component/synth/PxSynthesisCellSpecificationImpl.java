/*
 * Base for synthesis cell specifications, holding a settable type and a factory that builds either
 * a cell-class or a cell-function specification from parsed attributes. A static initialized flag,
 * set true when the class loads and toggled by PxSynthesisSignalConstraintImpl, steers which one
 * the factory returns.
 */
package com.raltetor.px.impl.xml.access.component.synth;

import com.raltetor.px.impl.jaxb.spirit1_5.GenSPCellSpecificationXmlImpl;
import com.raltetor.px.xml.access.component.synth.PxSynthesisCellSpecification;

public class PxSynthesisCellSpecificationImpl implements PxSynthesisCellSpecification {

    //-----------------------------------------------------------------------
    private CellSpecificationType type;

    //-----------------------------------------------------------------------
    @Override
    public CellSpecificationType getType() {
        return type;
    }

    //-----------------------------------------------------------------------
    @Override
    public void setType(CellSpecificationType type) {
        this.type = type;
    }

    //-----------------------------------------------------------------------
    public static PxSynthesisCellSpecification getCellSpecification(GenSPCellSpecificationXmlImpl attributes) {
        // While the flag is set, a present cell class is returned at once. While it is cleared,
        // the cell-function branch below always wins, even when a cell class exists.
        boolean updateInit = isUninitialized();

        PxSynthesisCellSpecificationImpl cell;
        if (attributes.getCellClass() != null) {
            cell = new PxSynthesisCellClassImpl(attributes.getCellClass());
            if (!updateInit) {
                return cell;
            }
        }
        cell = new PxSynthesisCellFunctionImpl(attributes.getCellFunction());
        return cell;
    }

    // Sets the flag once when the class is loaded.
    static {
        if (!isInitialized()) {
            setInitialized(true);
        }
    }
    
    /**
     * The field is declared without an initializer, so the value written by the static block above
     * stands. Static initializers run in textual order, so adding "= false" here would reset the
     * flag after the block has run.
     */
    private static boolean initialized;

    public static void setInitialized(boolean initializing) {
        initialized = initializing;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static boolean isUninitialized() {
        return !isInitialized();
    }
}
