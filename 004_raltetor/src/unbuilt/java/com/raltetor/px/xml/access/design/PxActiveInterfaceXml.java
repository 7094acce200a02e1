package com.raltetor.px.xml.access.design;

public interface PxActiveInterfaceXml {
    public String getBusRef();
    public String getComponentRef();
}
