package com.raltetor.px.xml.access.component.ui;

public interface PxUiPropXml extends PxUiElementXml {
    /**
     * Same getter as PxUiPropEntryXml.
     */
    public String getPropId();
}
