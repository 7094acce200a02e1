package com.raltetor.px.xml.access.component.transformers;

/**
 * Adds a class name to the base transformer.
 */
public interface PxTransformerClassXml extends PxTransformerXml {
    public String getClassName();
}
