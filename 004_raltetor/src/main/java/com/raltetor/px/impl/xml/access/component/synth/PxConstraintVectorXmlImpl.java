package com.raltetor.px.impl.xml.access.component.synth;

import com.raltetor.px.impl.jaxb.spirit1_5.GenSPConstraintSetXmlImpl;
import com.raltetor.px.impl.xml.access.common.PxIntegerConfigurableElementImpl;
import com.raltetor.px.xml.access.common.PxIntegerConfigurableElement;
import com.raltetor.px.xml.access.component.synth.PxConstraintVectorXml;

/**
 * The part of a port a constraint set applies to: its left and right bounds, read as the bounds of
 * a port vector are read.
 */
public class PxConstraintVectorXmlImpl implements PxConstraintVectorXml {

    private PxIntegerConfigurableElement left;
    private PxIntegerConfigurableElement right;

    public PxConstraintVectorXmlImpl(GenSPConstraintSetXmlImpl.GenSPVectorXmlImpl vector) {
        left = new PxIntegerConfigurableElementImpl(vector.getLeft());
        right = new PxIntegerConfigurableElementImpl(vector.getRight());
    }

    @Override
    public PxIntegerConfigurableElement getLeft() {
        return left;
    }

    @Override
    public PxIntegerConfigurableElement getRight() {
        return right;
    }
}
