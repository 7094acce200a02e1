package com.raltetor.PlatformExpress.design;

import com.raltetor.PlatformExpress.xml.PxDataNode;
import com.raltetor.PlatformExpress.common.identifier.VLNVT;
import com.raltetor.PlatformExpressImpl.designData.xml.PxBusDefinitionXml;

public interface PxBusDefinition extends PxDataNode {
    VLNVT getId();
    /**
     * Following the extends link may fail with PxDesignException.
     */
    PxBusDefinition getExtends() throws PxDesignException;
    int getSlaveCapacity();
    int getMasterCapacity();
    /**
     * Fully qualified, because the imported PxBusDefinitionXml is a different type.
     */
    com.raltetor.px.xml.access.busdef.PxBusDefinitionXml getStaticData();
}
