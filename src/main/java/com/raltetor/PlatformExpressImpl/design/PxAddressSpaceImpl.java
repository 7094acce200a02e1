package com.raltetor.PlatformExpressImpl.design;

import com.raltetor.PlatformExpress.common.log.PxLog;
import com.raltetor.PlatformExpress.design.PxAddressBlock;
import com.raltetor.PlatformExpress.design.PxAddressSpace;
import com.raltetor.PlatformExpress.design.PxBusInterface;
import com.raltetor.PlatformExpress.design.PxComponent;
import com.raltetor.PlatformExpress.validator.PxConfigurationException;
import com.raltetor.px.design.AbstractMemoryMapFilter;
import com.raltetor.px.design.MemMapFilterFactory;
import com.raltetor.px.design.PropertyStructureException;
import com.raltetor.px.design.memmap.MemoryMapData;
import com.raltetor.px.memorymap.BlockGeometry;
import com.raltetor.px.memorymap.Describable;
import com.raltetor.px.memorymap.FlatBlock;
import com.raltetor.px.memorymap.MemoryMapFilter;
import com.raltetor.px.memorymap.MemoryMapIterator;
import com.raltetor.px.memorymap.MemoryMapNode;
import com.raltetor.px.memorymap.SizeException;
import com.raltetor.px.xml.access.component.memmap.PxMemoryBlockXml;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Base of the address spaces that hold a memory map: the physical and the
 * composite space of a channel and the address spaces of a component.
 * <p>
 * The memory map data of the space is made by the subclass
 * ({@link #createMemoryMapData()}) when {@link #initialize()} runs; its node is
 * the root of the space's memory map. The blocks of the space are the leaves
 * of that map as a walk with a memory map filter reaches them.
 */
public abstract class PxAddressSpaceImpl implements PxAddressSpace, PxAddressSpaceII
{
    private MemoryMapData<?> memoryMapData;
    /**
     * Defaults to 8 bits until setLAU is called.
     */
    private int bitsInLAU = 8;
    private long range;
    private int width;

    /**
     * Creates (or creates again) the memory map data of this space.
     *
     * @throws PropertyStructureException
     */
    protected void initialize()
    throws PropertyStructureException
    {
        memoryMapData = createMemoryMapData();
    }

    /**
     * Allocate and return the memory map data instance that represents the
     * data of the subclass.
     *
     * @throws PropertyStructureException
     */
    protected abstract MemoryMapData<?> createMemoryMapData()
    throws PropertyStructureException;

    /**
     * @return the memory map data of this space, null before initialization
     */
    public MemoryMapData<?> getMemoryMapData()
    {
        return memoryMapData;
    }

    @Override
    public MemoryMapNode getMemoryMapNode()
    {
        // Returns null until initialize() has created the memory map data.
        return memoryMapData == null ? null : memoryMapData.getMemoryMapNode();
    }

    /**
     * Sets the number of bits in an addressable unit of this space.
     */
    protected void setLAU(int bits)
    {
        bitsInLAU = bits;
    }

    /**
     * Sets the range (in addressable units) and the data width of this space
     * and of its memory map node.
     *
     * @throws SizeException when the memory map cannot take the size
     */
    protected void setSize(long range, int width)
    throws SizeException
    {
        MemoryMapNode node = getMemoryMapNode();
        // The node is absent before initialize(). When it rejects the size, the fields keep their
        // old values.
        if (node != null)
            node.setSize(range, width);
        this.range = range;
        this.width = width;
    }

    @Override
    public int getBitsInLAU()
    {
        return bitsInLAU;
    }

    @Override
    public long getRange()
    {
        return range;
    }

    @Override
    public int getWidth()
    {
        return width;
    }

    @Override
    public PxAddressBlock[] getAddressBlocks()
    {
        return getAddressBlocks(false, null);
    }

    @Override
    public PxAddressBlock[] getMemoryBlocks(Boolean includeOpaque)
    {
        // A null flag counts as false.
        return getAddressBlocks(includeOpaque != null && includeOpaque.booleanValue(), null);
    }

    /**
     * Returns the blocks of this space. With <code>includeOpaque</code> the
     * walk stops at opaque nodes (which then count as blocks), otherwise it
     * goes down to the data blocks. A filter given decides which nodes take
     * part.
     */
    @Override
    public PxAddressBlock[] getAddressBlocks(boolean includeOpaque, AbstractMemoryMapFilter filter)
    {
        MemoryMapFilter walk;
        if (filter != null)
        {
            // The caller's filter is changed in place, and the opaque setting stays on it after
            // this returns.
            filter.setOpaque(includeOpaque);
            walk = filter;
        }
        else
        {
            walk = includeOpaque ? MemMapFilterFactory.getOpaqueFilter() : MemMapFilterFactory.getDataBlockFilter();
        }
        List<PxAddressBlock> blocks = new ArrayList<PxAddressBlock>();
        for (FlatBlock block : flatten(getMemoryMapNode(), walk))
            blocks.add(new PxAddressBlockImpl(block));
        return blocks.toArray(new PxAddressBlock[blocks.size()]);
    }

    /**
     * Checks that the blocks below the given node do not overlap any other
     * data block of this space.
     *
     * @throws PropertyStructureException naming the first overlap found
     */
    @Override
    public void checkOverlap(MemoryMapNode address)
    throws PropertyStructureException
    {
        if (address == null)
            return;
        MemoryMapFilter walk = MemMapFilterFactory.getDataBlockFilter();
        // Blocks are matched to the node by their data object, not by geometry.
        Set<Object> own = new HashSet<Object>();
        for (FlatBlock block : flatten(address, walk))
            own.add(block.getData());
        List<FlatBlock> mine = new ArrayList<FlatBlock>();
        List<FlatBlock> others = new ArrayList<FlatBlock>();
        for (FlatBlock block : flatten(getMemoryMapNode(), walk))
        {
            if (own.contains(block.getData()))
                mine.add(block);
            else
                others.add(block);
        }
        // Only blocks below the node are tested against blocks outside it, so blocks under the
        // same node never conflict with each other.
        for (FlatBlock a : mine)
            for (FlatBlock b : others)
                if (overlaps(a.getGeometry(), b.getGeometry()))
                    throw new PropertyStructureException(describe(a) + " / " + describe(b));
    }

    /**
     * Finds the lowest free address at or above <code>bankAddr</code> and
     * <code>min</code> where a block of <code>size</code> units fits without
     * overlapping the data blocks of this space. The block being placed
     * (<code>memBlock</code> of <code>rmodule</code>) does not count. With
     * <code>inGap</code> the block may go into a gap between the blocks;
     * otherwise it goes after the last block.
     *
     * @throws PxConfigurationException when the block does not fit into the range
     */
    public long findUnusedBlock(long bankAddr, long min, long size, boolean inGap,
            PxMemoryBlockXml memBlock, PxComponent rmodule)
    throws PxConfigurationException
    {
        List<BlockGeometry> used = new ArrayList<BlockGeometry>();
        for (FlatBlock block : flatten(getMemoryMapNode(), MemMapFilterFactory.getDataBlockFilter()))
        {
            if (isBlockOf(block, memBlock, rmodule))
                continue;
            used.add(block.getGeometry());
        }
        Collections.sort(used, new Comparator<BlockGeometry>() {
            @Override
            public int compare(BlockGeometry a, BlockGeometry b) {
                return Long.compare(a.getAddress(), b.getAddress());
            }
        });
        // Blocks are sorted by address, so the candidate only ever moves up. With used [0,16) and
        // [32,48) and size 8 from 0, gap mode returns 16; otherwise it returns 48.
        long candidate = Math.max(bankAddr, min);
        for (BlockGeometry g : used)
        {
            long end = g.getAddress() + g.getHeight();
            // Blocks that end at or below the candidate are already behind it and cannot block it.
            if (end <= candidate)
                continue;
            // In gap mode the search stops at the first gap between the candidate and the next
            // block that is big enough.
            if (inGap && candidate + size <= g.getAddress())
                break;
            candidate = Math.max(candidate, end);
        }
        // A range of 0 or less skips the bound check, so any candidate is accepted.
        if (getRange() > 0 && candidate + size > getRange())
            throw PxConfigurationException.newException(Long.toString(candidate));
        return candidate;
    }

    /**
     * Checks that the memory map of the bus interface, placed at
     * <code>addr</code>, does not overlap the data blocks of other bus
     * interfaces in this space. With <code>instrument</code> every block
     * compared is logged.
     *
     * @throws PxConfigurationException naming the first overlap found
     */
    public void checkMemoryMap(PxBusInterface pbi, long addr, boolean instrument)
    throws PxConfigurationException
    {
        // The bus interface must also be a PxBusInterfaceII, or this cast throws.
        long height = ((PxBusInterfaceII) pbi).getRange();
        if (height <= 0)
            return;
        // Width 0 makes the overlap test compare addresses only.
        BlockGeometry placed = new BlockGeometry(addr, 0, height, 0);
        for (PxAddressBlock block : getAddressBlocks())
        {
            // Blocks of the same bus interface instance are skipped, so its own map never counts
            // as a conflict.
            if (block.getBusInterface() == pbi)
                continue;
            if (instrument)
                PxLog.debug(this, block.getAddress() + " " + block.getHeight() + " " + block.getBusInterface());
            BlockGeometry other = new BlockGeometry(block.getAddress(), 0, block.getHeight(), 0);
            if (overlaps(placed, other))
                throw PxConfigurationException.newException(pbi.getName() + " / " + block.getBusInterface());
        }
    }

    /**
     * Walks the map below the node with the filter and returns the blocks it
     * reaches, in walk order.
     */
    static List<FlatBlock> flatten(MemoryMapNode node, MemoryMapFilter filter)
    {
        List<FlatBlock> blocks = new ArrayList<FlatBlock>();
        // A null node gives an empty list, so callers need no null check.
        if (node == null)
            return blocks;
        for (MemoryMapIterator it = node.iterator(filter); it.hasNext();)
            blocks.add(new FlatBlock(it.next()));
        return blocks;
    }

    /**
     * Two blocks overlap when their address ranges meet and, where both give a
     * width, their bit ranges meet too.
     */
    static boolean overlaps(BlockGeometry a, BlockGeometry b)
    {
        // A block of zero or negative height never overlaps anything.
        if (a.getHeight() <= 0 || b.getHeight() <= 0)
            return false;
        // Address ranges are half-open. Address 0 height 4 and address 4 height 4 do not overlap,
        // because 4 < 4 fails.
        boolean addresses = a.getAddress() < b.getAddress() + b.getHeight()
                && b.getAddress() < a.getAddress() + a.getHeight();
        // Bit positions are compared only when both blocks give a positive width; otherwise
        // meeting addresses alone count as an overlap.
        if (!addresses || a.getWidth() <= 0 || b.getWidth() <= 0)
            return addresses;
        return a.getBitPosition() < b.getBitPosition() + b.getWidth()
                && b.getBitPosition() < a.getBitPosition() + a.getWidth();
    }

    private static boolean isBlockOf(FlatBlock block, PxMemoryBlockXml memBlock, PxComponent rmodule)
    {
        if (!(block.getData() instanceof MemoryMapData))
            return false;
        MemoryMapData<?> data = (MemoryMapData<?>) block.getData();
        // Matching is by identity. A null memBlock matches nothing, so then no block is left out.
        return data.getComponent() == rmodule && memBlock != null && data.getObjectXML() == memBlock;
    }

    private static String describe(FlatBlock block)
    {
        Object data = block.getData();
        return data instanceof Describable ? ((Describable) data).description() : String.valueOf(data);
    }
}
