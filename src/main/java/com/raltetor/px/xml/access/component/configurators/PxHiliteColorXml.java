package com.raltetor.px.xml.access.component.configurators;

/**
 * Same getters as PxColorXml and PxTextColorXml, with no shared supertype.
 */
public interface PxHiliteColorXml {
    public String getViews();
    public String getValue();
}
