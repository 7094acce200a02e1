package com.raltetor.px.xml.access.component.ui;

public interface PxUiContainerXml extends PxUiContainerElementXml {
    /**
     * Row, column and grid containers have their own subtypes; Border has none here.
     */
    public PxUiContainerXml.ContainerType getContainerType();

    public enum ContainerType {
        Border, Column, Row, Grid;
    }
}
