package com.raltetor.px.xml.access.component.ui;

/**
 * Text, help and value are all strings.
 */
public interface PxUiChoiceElementXml {
    public String getText();
    public String getHelp();
    public String getValue();
}
