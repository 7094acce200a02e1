package com.raltetor.px.xml.access.component.transformers;

/**
 * Adds a style sheet to the base transformer.
 */
public interface PxTransformerXslXml extends PxTransformerXml {
    public String getStyleSheet();
}
