package com.raltetor.px.xml.access.component.configurators;

public interface PxDocumentXml {
    public String getViews();
    public String getMenuDescription();
    public PxDocumentXml.Format getFormat();
    public String getValue();

    /**
     * No constants, so getFormat can only return null.
     */
    public enum Format {
        ;
    }
}
