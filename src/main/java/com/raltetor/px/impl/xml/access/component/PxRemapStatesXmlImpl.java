package com.raltetor.px.impl.xml.access.component;

import com.raltetor.px.impl.jaxb.spirit1_5.GenSPRemapStatesXmlImpl;
import com.raltetor.px.impl.xml.access.common.PxObjectXmlImpl;
import com.raltetor.px.xml.access.component.PxRemapStatesXml;

/**
 * A remap state of a component. Its name, description and the other common data are read by
 * PxObjectXmlImpl.
 */
public class PxRemapStatesXmlImpl extends PxObjectXmlImpl implements PxRemapStatesXml {

    public PxRemapStatesXmlImpl(GenSPRemapStatesXmlImpl.GenSPRemapStateXmlImpl remapState) {
        super(remapState);
    }
}
