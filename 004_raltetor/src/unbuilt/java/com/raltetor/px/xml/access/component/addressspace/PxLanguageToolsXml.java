package com.raltetor.px.xml.access.component.addressspace;

import com.raltetor.px.xml.access.component.common.PxFileBuilderXml;

public interface PxLanguageToolsXml {
    public PxFileBuilderXml[] getFileBuilders();
    public String getLinker();
    public String getLinkerFlags();
}
