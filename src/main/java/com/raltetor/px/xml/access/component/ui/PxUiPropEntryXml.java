package com.raltetor.px.xml.access.component.ui;

public interface PxUiPropEntryXml extends PxUiElementXml {
    /**
     * Same getter as PxUiPropXml and PxUiPropTextXml, with no shared supertype for it.
     */
    public String getPropId();
}
