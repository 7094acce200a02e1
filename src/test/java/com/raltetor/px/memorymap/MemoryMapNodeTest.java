package com.raltetor.px.memorymap;

import com.raltetor.px.design.MemMapFilterFactory;
import com.raltetor.px.design.memmap.MemoryMapData;
import com.raltetor.px.design.memmap.MemoryMapDataType;

import java.util.ArrayList;
import java.util.List;

import junit.framework.TestCase;

/**
 * Placement, windows and walks of the memory map tree, with the filters of
 * MemMapFilterFactory.
 */
public class MemoryMapNodeTest extends TestCase {

    /** Memory map data of a given type on its own node. */
    private static class Data extends MemoryMapData<String> {
        private final MemoryMapDataType type;

        /**
         * Passing a parent attaches this data's node under it; block() and the walks rely on that.
         */
        Data(MemoryMapNode parent, String name, MemoryMapDataType type) {
            super(parent, name);
            this.type = type;
        }

        @Override
        public MemoryMapDataType getDataType() {
            return type;
        }

        /**
         * The tests expect the label to equal the name given to the constructor.
         */
        @Override
        public String getLabel() {
            return getData();
        }
    }

    private static MemoryMapNode block(MemoryMapNode parent, String name, long size) throws SizeException {
        MemoryMapNode node = new Data(parent, name, MemoryMapDataType.ADDRESS_BLOCK).getMemoryMapNode();
        node.setSize(size, 32);
        return node;
    }

    /**
     * Collects the nodes in the order the iterator yields them; tests pick blocks by index in that
     * order.
     */
    private static List<TreeNode> walk(MemoryMapNode from, MemoryMapFilter filter) {
        List<TreeNode> found = new ArrayList<TreeNode>();
        for (MemoryMapIterator it = from.iterator(filter); it.hasNext();) {
            found.add(it.next());
        }
        return found;
    }

    private static String label(TreeNode node) {
        return ((MemoryMapData<?>) node.getData()).getLabel();
    }

    public void testBlocksLieAtOffsetPlusPosition() throws Exception {
        AddressSpaceNode space = new AddressSpaceNode();
        space.setSize(0x1000, 32);
        MemoryMapNode bank = new Data(space, "bank", MemoryMapDataType.BANK).getMemoryMapNode();
        bank.setOffset(new Dimension(0x100, 0));
        for (int i = 0; i < 3; i++) {
            block(bank, "b" + i, 0x10).setPosition(i * 0x10, 0);
        }
        List<TreeNode> blocks = walk(space, MemMapFilterFactory.getDataBlockFilter());
        assertEquals(3, blocks.size());
        assertEquals("b2", label(blocks.get(2)));
        // Base address is bank offset plus block position: 0x100 + 2 * 0x10 = 0x120.
        assertEquals(0x120, blocks.get(2).getBaseAddress());
        assertEquals(0x10, blocks.get(2).getRange());
        // The bank's size is the extent of its blocks: 3 * 0x10 = 0x30.
        assertEquals(0x30, bank.getSize().getAddressSize());
    }

    public void testLinkedSpaceIsSeenThroughItsWindowAtEachLink() throws Exception {
        SpaceNode window = new SpaceNode();
        window.setRangeValue(0x18, Dimension.UNLIMITED_BITS);
        window.setRangeFixed(true);
        block(window, "w", 0x20);
        block(window, "outside", 0x8).setOffset(new Dimension(0x10, 0));
        // This offset replaces the 0x10 set above; at 0x40 the block lies past the 0x18 window and
        // is never seen through a link.
        window.getChildren().get(1).setOffsetValue(0x40, 0);

        MemoryMapNode top = new MemoryMapNode();
        // Adding a space gives a link node whose target is the space, not the space itself, so one
        // space can be placed twice.
        MemoryMapNode first = top.addChild(window);
        MemoryMapNode second = top.addChild(window);
        assertNotSame(window, first);
        assertSame(window, second.getTarget());
        first.setOffset(new Dimension(0x800, 0));
        second.setOffset(new Dimension(0xF00, 0));

        List<TreeNode> blocks = walk(top, MemMapFilterFactory.getDataBlockFilter());
        // One block, w, seen once through each link; outside is left out.
        assertEquals(2, blocks.size());
        FlatBlock flat = new FlatBlock(blocks.get(1));
        assertEquals(0xF00, flat.getGeometry().getAddress());
        // w is 0x20 high but shows only the 0x18 of the fixed window range.
        assertEquals(0x18, flat.getGeometry().getHeight());
        assertEquals(0x20, flat.getUnclippedGeometry().getHeight());
        // The link takes the window's fixed range, 0x18, not the 0x20 extent of its blocks.
        assertEquals(0x18, second.getSize().getAddressSize());
    }

    public void testAddressSpaceClipsToItsSize() throws Exception {
        AddressSpaceNode space = new AddressSpaceNode();
        space.setSize(0x100, 32);
        block(space, "a", 0x80).setOffsetValue(0xC0, 0);
        TreeNode seen = walk(space, MemMapFilterFactory.getDataBlockFilter()).get(0);
        // A 0x80 block at 0xC0 in a 0x100 space shows 0x100 - 0xC0 = 0x40; its size stays 0x80.
        assertEquals(0x40, seen.getRange());
        assertEquals(0x80, seen.getSize());
    }

    public void testExtentFilterSkipsEmptyBlocks() throws Exception {
        MemoryMap map = new MemoryMap();
        block(map, "empty", 0);
        block(map, "full", 4).setOffsetValue(4, 0);
        // The data block filter keeps a zero-size block; the extent filter below drops it.
        assertEquals(2, walk(map, MemMapFilterFactory.getDataBlockFilter()).size());
        List<TreeNode> blocks = walk(map, MemMapFilterFactory.getExtentFilter());
        assertEquals(1, blocks.size());
        assertEquals("full", label(blocks.get(0)));
    }

    /**
     * a and b contain each other; size and walks still count block x once and end.
     */
    public void testSpacesLinkedInACircleAreWalkedOnce() throws Exception {
        SpaceNode a = new SpaceNode();
        SpaceNode b = new SpaceNode();
        block(a, "x", 4);
        a.addChild(b);
        b.addChild(a);
        assertEquals(4, a.getSize().getAddressSize());
        assertEquals(1, walk(a, MemMapFilterFactory.getDataBlockFilter()).size());
        assertEquals(1, walk(b, MemMapFilterFactory.getDataBlockFilter()).size());
    }

    public void testConfigurableNodeIsNearestConfiguredAncestor() {
        MemoryMap map = new MemoryMap();
        MemoryMapNode bank = map.addChild(new MemoryMapNode());
        MemoryMapNode inner = bank.addChild(new MemoryMapNode());
        // With no configured ancestor the node is its own configurable node.
        assertSame(inner, inner.getConfigurableNode());
        bank.setConfiguration(new NodeConfiguration() { });
        assertSame(bank, inner.getConfigurableNode());
        map.remove(bank);
        assertNull(bank.getParent());
    }
}
