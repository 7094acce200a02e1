package com.raltetor.px.xml.access.component.filesets;

import com.raltetor.px.xml.access.common.PxObjectXml;
import com.raltetor.px.xml.access.component.common.PxFileBuilderXml;

/**
 * Files, builders and functions come as arrays of objects.
 */
public interface PxFileSetXml extends PxObjectXml {
    public String[] getGroups();
    public PxFileXml[] getFiles();
    public PxFileBuilderXml[] getFileBuilders();
    /**
     * Dependencies are a flat string array, not file set objects.
     */
    public String[] getDependency();
    public PxFunctionXml[] getFunctions();
}
