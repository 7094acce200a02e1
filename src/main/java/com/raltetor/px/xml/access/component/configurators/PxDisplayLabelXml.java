package com.raltetor.px.xml.access.component.configurators;

public interface PxDisplayLabelXml {
    public String getValue();
    public String getViews();
    public String getTextExpression();
    public String getColor();
    public PxDisplayLabelXml.FontName getFont();
    public PxDisplayLabelXml.Style getStyle();
    /**
     * A primitive int, unlike the other getters, so it cannot be null.
     */
    public int getSize();

    /**
     * No constants, so getFont can only return null.
     */
    public enum FontName {
        ;
    }

    /**
     * No constants, so getStyle can only return null.
     */
    public enum Style {
        ;
    }
}
