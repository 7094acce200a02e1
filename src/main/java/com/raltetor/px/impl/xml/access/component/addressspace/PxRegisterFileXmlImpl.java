package com.raltetor.px.impl.xml.access.component.addressspace;

import com.raltetor.px.impl.jaxb.spirit1_5.GenSPRegisterFileXmlImpl;
import com.raltetor.px.impl.xml.access.common.PxObjectXmlImpl;
import com.raltetor.px.xml.access.component.addressspace.PxRegisterFileXml;

/**
 * A register file of an address block. Its name, description and the other common data are read
 * by PxObjectXmlImpl.
 */
public class PxRegisterFileXmlImpl extends PxObjectXmlImpl implements PxRegisterFileXml
{
    public PxRegisterFileXmlImpl(GenSPRegisterFileXmlImpl registerFile)
    {
        super(registerFile);
    }
}
