package com.raltetor.px.impl.xml.access.component.addressspace;

import com.raltetor.px.impl.jaxb.spirit1_5.GenSPWriteValueConstraintTypeXmlImpl;
import com.raltetor.px.xml.access.component.addressspace.PxWriteValueConstraintXml;

/**
 * The values a register field may be written with.
 */
public class PxWriteValueConstraintXmlImpl implements PxWriteValueConstraintXml
{
    /**
     * Holds no state, so every instance is alike whatever constraint it is built from.
     */
    public PxWriteValueConstraintXmlImpl(GenSPWriteValueConstraintTypeXmlImpl constraint)
    {
    }
}
