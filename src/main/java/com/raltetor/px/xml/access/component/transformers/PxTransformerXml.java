package com.raltetor.px.xml.access.component.transformers;

import com.raltetor.px.xml.access.common.PxNameValueXml;

public interface PxTransformerXml {
    /**
     * Two types only: xslt and javaClass.
     */
    public PxTransformerXml.TransformerType getType();
    public PxNameValueXml[] getParameters();

    public enum TransformerType {
        xslt, javaClass;
    }
}
