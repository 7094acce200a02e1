package com.raltetor.PlatformExpressII.design;

import com.raltetor.PlatformExpress.design.PxAddressBlock;
import com.raltetor.px.design.memmap.MemoryMapData;

/**
 * Extends PxAddressBlock with access to its memory map data.
 */
public interface PxAddressBlockII extends PxAddressBlock {
    MemoryMapData<?> getData();
}
