package com.raltetor.PlatformExpressImpl.design;

import com.raltetor.PlatformExpress.design.PxFileSet;
import com.raltetor.PlatformExpressImpl.designData.xml.PxExecutableImageXml;

public interface PxExecutableImageII {
    String getId();
    String getName();
    String getImageType();
    /**
     * Fully qualified because the imported PxExecutableImageXml is a different class.
     */
    com.raltetor.px.xml.access.component.addressspace.PxExecutableImageXml getStaticData();
    PxFileSet[] getFileSets();
    PxToolsetII getToolset();
}
