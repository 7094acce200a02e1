package com.raltetor.px.xml.access.component.ui;

public interface PxUiPropChoicesXml extends PxUiElementXml {
    /**
     * Start and end are strings, not numbers.
     */
    public String getStart();
    public String getEnd();
}
