package com.raltetor.px.impl.xml.access.component;

import com.raltetor.px.impl.jaxb.spirit1_5.GenSPWhiteboxElementRefTypeXmlImpl;
import com.raltetor.px.impl.xml.access.common.PxObjectXmlImpl;
import com.raltetor.px.xml.access.component.PxWhiteboxElementRefXml;

/**
 * A reference from a view to a white box element. Its name and the other common data are read by
 * PxObjectXmlImpl.
 */
public class PxWhiteboxElementRefXmlImpl extends PxObjectXmlImpl implements PxWhiteboxElementRefXml {

    public PxWhiteboxElementRefXmlImpl(GenSPWhiteboxElementRefTypeXmlImpl ref) {
        super(ref);
    }
}
