package com.raltetor.px.xml.access.generator;

public interface PxChainGroupSelectorXml {
    /**
     * The operation is a free string, not an enum.
     */
    public String getMultipleGroupSelectionOperation();
    public String[] getNames();
}
