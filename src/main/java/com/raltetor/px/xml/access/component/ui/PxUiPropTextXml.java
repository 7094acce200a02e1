package com.raltetor.px.xml.access.component.ui;

public interface PxUiPropTextXml extends PxUiElementXml {
    /**
     * Same getter as PxUiPropXml.
     */
    public String getPropId();
}
