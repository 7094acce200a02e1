/*
 * Models a slave bus interface mirrored into a memory map node, holding the interface itself as
 * its data. Its label is the interface name and its component is the interface owner. Address
 * adjustment uses an adjuster built from the interface rather than the superclass one, which stays
 * reachable within the package.
 */
package com.raltetor.px.design.memmap;

import com.raltetor.PlatformExpress.design.PxBusInterface;
import com.raltetor.PlatformExpress.design.PxComponent;
import com.raltetor.px.memorymap.MemoryMapNode;
import com.raltetor.px.design.PropertyStructureException;

public class MemoryMapSlaveMirror extends MemoryMapData<PxBusInterface> {
    
    /**
     * This is built only after the superclass constructor returns, since field initializers run
     * after super().
     */
    private AddressAdjuster addressAdjuster = new AddressAdjuster(getBusInterface());

    public MemoryMapSlaveMirror(MemoryMapNode parent, PxBusInterface data) throws PropertyStructureException {
        super(parent, data);
    }
    
    @Override
    public MemoryMapDataType getDataType() {
        return MemoryMapDataType.SLAVE_MIRROR;
    }

    @Override
    public String getLabel() {
        return getData().getName();
    }

    @Override
    public PxBusInterface getBusInterface() {
        return getData();
    }

    @Override
    public PxComponent getComponent() {
        return getData() == null ? null : getData().getOwner();
    }
    
    @Override
    protected AddressAdjuster getAddressAdjuster() {
        return addressAdjuster;
    }
    
    AddressAdjuster getBaseAddressAdjuster() {
        return super.getAddressAdjuster();
    }

}
