package com.raltetor.PlatformExpressImpl.design;

import com.raltetor.px.design.memmap.MemoryMapData;
import com.raltetor.px.design.memmap.MemoryMapDataType;
import com.raltetor.px.memorymap.MemoryMapNode;
import com.raltetor.px.memorymap.SpaceNode;

import junit.framework.TestCase;

/**
 * The search for a free place among the data blocks of an address space.
 */
public class PxAddressSpaceImplTest extends TestCase
{
    /** A data block of the test map. */
    static class Block extends MemoryMapData<String>
    {
        Block(MemoryMapNode parent, String name, long offset, long size) throws Exception
        {
            super(parent, name);
            getMemoryMapNode().setOffsetValue(offset, 0);
            getMemoryMapNode().setSize(size, 8);
        }

        @Override
        public MemoryMapDataType getDataType()
        {
            return MemoryMapDataType.ADDRESS_BLOCK;
        }
    }

    /** The space data at the root. */
    static class Space extends MemoryMapData<String>
    {
        Space() throws Exception
        {
            super(null, "space");
        }

        @Override
        public MemoryMapDataType getDataType()
        {
            return MemoryMapDataType.ADDRESS_SPACE;
        }

        @Override
        protected MemoryMapNode createNode()
        {
            return new SpaceNode();
        }
    }

    static class TestSpace extends PxAddressSpaceImpl
    {
        TestSpace(long range) throws Exception
        {
            initialize();
            setSize(range, 8);
        }

        /**
         * The override may only throw PropertyStructureException, so the checked Exception of
         * Space's constructor is wrapped.
         */
        @Override
        protected MemoryMapData<?> createMemoryMapData() throws com.raltetor.px.design.PropertyStructureException
        {
            try {
                return new Space();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    public void testFreePlace() throws Exception
    {
        // Layout of the 0x1000 range: a takes 0x000–0x0FF and b 0x200–0x2FF, leaving a 0x100 gap
        // at 0x100 and free space from 0x300.
        TestSpace space = new TestSpace(0x1000);
        new Block(space.getMemoryMapNode(), "a", 0x000, 0x100);
        new Block(space.getMemoryMapNode(), "b", 0x200, 0x100);

        // in a gap: between a and b; otherwise after the last block
        assertEquals(0x100, space.findUnusedBlock(0, 0, 0x100, true, null, null));
        assertEquals(0x300, space.findUnusedBlock(0, 0, 0x100, false, null, null));
        // a gap too small is passed over; the minimum address counts
        assertEquals(0x300, space.findUnusedBlock(0, 0, 0x180, true, null, null));
        // A size of 0x180 does not fit the 0x100 gap; 0x340 lies past b's end at 0x300, so the
        // minimum itself is the place.
        assertEquals(0x340, space.findUnusedBlock(0, 0x340, 0x100, true, null, null));
    }
}
