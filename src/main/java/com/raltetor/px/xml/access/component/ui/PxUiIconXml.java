package com.raltetor.px.xml.access.component.ui;

import java.util.Set;

public interface PxUiIconXml extends PxUiElementXml {
    public String getValue();
    /**
     * A Set, so each config group appears at most once.
     */
    public Set<String> getConfigGroups();
}
