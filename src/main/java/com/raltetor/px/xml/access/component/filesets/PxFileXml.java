package com.raltetor.px.xml.access.component.filesets;

import com.raltetor.px.xml.access.common.PxConfigurabilityDescriptor;
import com.raltetor.px.xml.access.common.PxNameValueXml;
import com.raltetor.px.xml.access.common.PxObjectXml;

/**
 * Unique file id and file id are separate getters and need not match.
 */
public interface PxFileXml extends PxObjectXml {
    public String getUniqueFileId();
    public String getFileId();
    public PxConfigurabilityDescriptor getFileName();
    public String[] getFileTypes();
    /**
     * The Boolean getters here may return null; unboxing such a value throws.
     */
    public Boolean isInclude();
    public Boolean isExternalDeclarations();
    public String getLogicalName();
    public Boolean isDefaultLogicalName();
    public String[] getExportedNames();
    public PxBuildCommand getBuildCommand();
    public String[] getDependencies();
    public PxNameValueXml[] getDefines();
    public String[] getImageTypes();
}
