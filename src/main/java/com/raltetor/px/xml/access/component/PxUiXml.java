package com.raltetor.px.xml.access.component;

import com.raltetor.px.xml.access.component.ui.PxUiChoiceXml;
import com.raltetor.px.xml.access.component.ui.PxUiFormXml;
import com.raltetor.px.xml.access.component.ui.PxUiIconXml;

/**
 * A single icon plus arrays of forms and choices.
 */
public interface PxUiXml {
    public PxUiIconXml getUiIcon();
    public PxUiFormXml[] getUiForms();
    public PxUiChoiceXml[] getUiChoices();
}
