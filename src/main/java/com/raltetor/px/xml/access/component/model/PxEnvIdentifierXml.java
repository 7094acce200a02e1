package com.raltetor.px.xml.access.component.model;

/**
 * Language and tool are plain strings.
 */
public interface PxEnvIdentifierXml {
    public String getLanguage();
    public String getTool();
}
