package com.raltetor.px.xml.access.component.configurators;

public interface PxToolkitXml {
    public String getName();
    public PxToolkitXml.PageGroup getPageGroup();
    public String getLoad();

    /**
     * No constants, so getPageGroup can only return null.
     */
    public enum PageGroup {
        ;
    }
}
