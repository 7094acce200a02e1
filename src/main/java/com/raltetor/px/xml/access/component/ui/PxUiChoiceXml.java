package com.raltetor.px.xml.access.component.ui;

/**
 * An id plus its choice elements, in array order.
 */
public interface PxUiChoiceXml {
    public String getId();
    public PxUiChoiceElementXml[] getUiChoiceElements();
}
