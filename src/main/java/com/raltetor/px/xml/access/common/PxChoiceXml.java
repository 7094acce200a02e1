package com.raltetor.px.xml.access.common;

/**
 * A named choice whose entries are returned by getEnumerations.
 */
public interface PxChoiceXml {
    public PxChoiceEnumerationXml[] getEnumerations();
    public String getName();
}
