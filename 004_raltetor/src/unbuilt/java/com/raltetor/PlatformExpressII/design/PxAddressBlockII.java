package com.raltetor.PlatformExpressII.design;

import com.raltetor.PlatformExpress.design.PxAddressBlock;
import com.raltetor.px.design.memmap.MemoryMapData;
import com.raltetor.PlatformExpressImpl.design.*;

public interface PxAddressBlockII extends PxAddressBlock {
    MemoryMapData<?> getData();
}
