package com.raltetor.px.xml.access.common;

/**
 * One entry of a choice: its value, display text and help.
 */
public interface PxChoiceEnumerationXml {
    public String getHelp();
    public String getText();
    public String getValue();
}
