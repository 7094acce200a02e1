package com.raltetor.px.xml.access.component.ui;

public interface PxUiFormXml {
    public String getConfigGroup();
    public String getHelp();
    /**
     * One root container per form.
     */
    public PxUiContainerXml getContainer();
}
