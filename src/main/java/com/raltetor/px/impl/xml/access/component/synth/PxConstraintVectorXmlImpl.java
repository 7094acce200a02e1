package com.raltetor.px.impl.xml.access.component.synth;

import com.raltetor.px.impl.jaxb.spirit1_5.GenSPConstraintSetXmlImpl;
import com.raltetor.px.xml.access.component.synth.PxConstraintVectorXml;

/**
 * The part of a port a constraint set applies to.
 */
public class PxConstraintVectorXmlImpl implements PxConstraintVectorXml {

    public PxConstraintVectorXmlImpl(GenSPConstraintSetXmlImpl.GenSPVectorXmlImpl vector) {
    }
}
