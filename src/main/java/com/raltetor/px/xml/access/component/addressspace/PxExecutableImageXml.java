package com.raltetor.px.xml.access.component.addressspace;

import com.raltetor.px.xml.access.common.PxObjectXml;

/**
 * File sets are referred to by string ids, not objects.
 */
public interface PxExecutableImageXml extends PxObjectXml {
    public String getId();
    public String getImageType();
    public String getFileName();
    public PxLanguageToolsXml getLanguageTools();
    public String[] getFileSetRefs();
}
