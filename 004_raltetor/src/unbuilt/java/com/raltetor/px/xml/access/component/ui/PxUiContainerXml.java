package com.raltetor.px.xml.access.component.ui;

public interface PxUiContainerXml {
    public PxUiContainerXml.ContainerType getContainerType();

    public enum ContainerType {
        Border, Column, Row, Grid;
    }
}
