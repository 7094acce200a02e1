package com.raltetor.px.impl.xml.access.component.addressspace;

import com.raltetor.px.impl.jaxb.spirit1_5.GenSPEnumeratedValuesXmlImpl;
import com.raltetor.px.impl.xml.access.common.PxObjectXmlImpl;
import com.raltetor.px.xml.access.component.addressspace.PxEnumeratedValue;

/**
 * One enumerated value of a register field. Its name, description and the other common data are
 * read by PxObjectXmlImpl.
 */
public class PxEnumeratedValueImpl extends PxObjectXmlImpl implements PxEnumeratedValue
{
    public PxEnumeratedValueImpl(GenSPEnumeratedValuesXmlImpl.GenSPEnumeratedValueXmlImpl enumeratedValue)
    {
        super(enumeratedValue);
    }
}
