package com.raltetor.px.xml.access.abstraction;

public interface PxServiceTypeXml {
    public PxTypeNameXml[] getTypeNames();
}
