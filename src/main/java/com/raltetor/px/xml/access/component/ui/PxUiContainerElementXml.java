package com.raltetor.px.xml.access.component.ui;

public interface PxUiContainerElementXml {

    /**
     * Two kinds only: Element and Container.
     */
    public enum UiType {
        Element, Container;
    }
}
