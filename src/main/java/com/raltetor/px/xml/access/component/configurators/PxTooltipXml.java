package com.raltetor.px.xml.access.component.configurators;

/**
 * Offers both a text expression and a fixed value, as strings.
 */
public interface PxTooltipXml {
    public String getViews();
    public String getTextExpression();
    public String getValue();
}
