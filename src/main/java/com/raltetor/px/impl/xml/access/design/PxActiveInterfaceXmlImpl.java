package com.raltetor.px.impl.xml.access.design;

import com.raltetor.px.impl.jaxb.spirit1_5.GenSPInterfaceXmlImpl;
import com.raltetor.px.xml.access.design.PxActiveInterfaceXml;

/**
 * One interface taking part in a connection: the component instance and its bus interface.
 */
public class PxActiveInterfaceXmlImpl implements PxActiveInterfaceXml {

    private String componentRef;
    private String busRef;

    public PxActiveInterfaceXmlImpl(GenSPInterfaceXmlImpl activeInterface) {
        // Both references are copied once, so later changes to the XML element are not seen here.
        componentRef = activeInterface.getComponentRef();
        busRef = activeInterface.getBusRef();
    }

    @Override
    public String getComponentRef() {
        return componentRef;
    }

    @Override
    public String getBusRef() {
        return busRef;
    }
}
