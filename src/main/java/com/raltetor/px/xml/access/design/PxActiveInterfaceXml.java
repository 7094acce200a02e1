package com.raltetor.px.xml.access.design;

/**
 * A component reference plus a bus reference, both as strings.
 */
public interface PxActiveInterfaceXml {
    public String getComponentRef();
    public String getBusRef();
}
