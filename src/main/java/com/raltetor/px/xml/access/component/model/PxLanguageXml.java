package com.raltetor.px.xml.access.component.model;

public interface PxLanguageXml {
    public String getLanguage();
    /**
     * Boolean wrapper, so null is possible.
     */
    public Boolean isStrict();
}
