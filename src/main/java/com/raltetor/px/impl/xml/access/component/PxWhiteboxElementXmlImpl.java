package com.raltetor.px.impl.xml.access.component;

import com.raltetor.px.impl.jaxb.spirit1_5.GenSPWhiteboxElementTypeXmlImpl;
import com.raltetor.px.impl.xml.access.common.PxObjectXmlImpl;
import com.raltetor.px.xml.access.component.PxWhiteboxElementXml;

/**
 * A white box element of a component. Its name, description and the other common data are read
 * by PxObjectXmlImpl.
 */
public class PxWhiteboxElementXmlImpl extends PxObjectXmlImpl implements PxWhiteboxElementXml {

    public PxWhiteboxElementXmlImpl(GenSPWhiteboxElementTypeXmlImpl element) {
        super(element);
    }
}
