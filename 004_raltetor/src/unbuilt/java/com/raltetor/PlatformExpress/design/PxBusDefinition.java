package com.raltetor.PlatformExpress.design;

import com.raltetor.PlatformExpress.common.identifier.VLNVT;
import com.raltetor.PlatformExpressImpl.designData.xml.PxBusDefinitionXml;
import com.raltetor.PlatformExpressImpl.design.*;

public interface PxBusDefinition {
    VLNVT getId();
    PxBusDefinition getExtends() throws PxDesignException;
    int getSlaveCapacity();
    int getMasterCapacity();
    Object getDataNode();
    Object getEditableDataNode();
    com.raltetor.px.xml.access.busdef.PxBusDefinitionXml getStaticData();
}
