package com.raltetor.PlatformExpressImpl.design;

import com.raltetor.PlatformExpress.design.PxBusInterface;
import com.raltetor.PlatformExpressII.design.PxRemapSet;
import com.raltetor.px.memorymap.MemoryMapNode;
import com.raltetor.px.design.AbstractMemoryMapFilter;
import com.raltetor.px.design.memmap.MemoryMapData;
import com.raltetor.px.design.memmap.RemapData;

/**
 * Filters of data based
 * on the set of active remaps
 */
public class RemapSetFilter extends AbstractMemoryMapFilter
{
    private PxRemapSet remapSet;
    
    /**
     * Filters based on information in the remap set
     * @param remapSet the remap set used for filtering
     */
    public RemapSetFilter(final PxRemapSet remapSet)
    {
        this.remapSet = remapSet;
    }
    /**
     * {@inheritDoc}
     */
    @Override
    public boolean shouldInclude(final MemoryMapNode node)
    {
        if (node.getData() instanceof RemapData)
        {
            String name = ((RemapData)node.getData()).getState();
            PxBusInterface busIntf = ((MemoryMapData)node.getData()).getBusInterface();
            if (name==null)
            {
                return remapSet.getActiveRemaps(busIntf).isEmpty();                
            }
            else
            {
                return remapSet.getActiveRemaps(busIntf).contains(name);
            }
        }
        return true;
    }
}
