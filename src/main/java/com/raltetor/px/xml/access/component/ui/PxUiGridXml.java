package com.raltetor.px.xml.access.component.ui;

public interface PxUiGridXml extends PxUiContainerXml {
    public PxUiElementXml.Anchor getAnchor();
    public PxUiElementXml.FillMode getFill();
    /**
     * Layout values are strings, as in row and column.
     */
    public String getGridheight();
    public String getGridwidth();
    public String getIpadx();
    public String getIpady();
    public String getInsetTop();
    public String getInsetLeft();
    public String getInsetRight();
    public String getInsetBottom();
    public String getWeightx();
    public String getWeighty();
    /**
     * A grid returns rows, columns and props, not container elements as rows and columns do.
     */
    public PxUiRowXml[] getRows();
    public PxUiColumnXml[] getColumns();
    public PxUiPropXml[] getProps();
}
