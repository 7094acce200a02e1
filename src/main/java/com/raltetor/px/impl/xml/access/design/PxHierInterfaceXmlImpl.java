package com.raltetor.px.impl.xml.access.design;

import com.raltetor.px.impl.jaxb.spirit1_5.GenSPHierInterfaceXmlImpl;
import com.raltetor.px.xml.access.design.PxHierInterfaceXml;

/**
 * An interface of a monitor interconnection; its schema type extends the one of an active
 * interface, and so does this class.
 */
public class PxHierInterfaceXmlImpl extends PxActiveInterfaceXmlImpl implements PxHierInterfaceXml {

    public PxHierInterfaceXmlImpl(GenSPHierInterfaceXmlImpl hierInterface) {
        // Only the component and bus references are kept. Other data of the hierarchy interface is
        // not read.
        super(hierInterface);
    }
}
