package com.raltetor.PlatformExpress.design;

import com.raltetor.px.xml.access.common.PxObjectXml;

public interface PxComponentAddressSpace {
    PxAddressBlock[] getAddressBlocks(boolean aBoolean);
    String getName();
    PxComponent getOwner();
    PxObjectXml getStaticData();
}
