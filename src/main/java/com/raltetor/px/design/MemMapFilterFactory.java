/*
 * Supplies three shared, stateless tree filters that decide where a walk over a memory-map tree
 * stops descending. Each filter widens or narrows the leaf rule of the one it extends: the
 * data-block filter stops at address blocks, the opaque filter also stops at subspaces, and the
 * extent filter keeps those stops only for nodes of non-zero size. Every filter includes every
 * node, so only the leaf rule differs between them.
 */
package com.raltetor.px.design;

import com.raltetor.px.memorymap.TreeFilter;
import com.raltetor.px.memorymap.TreeNode;
import com.raltetor.px.design.memmap.MemoryMapData;
import com.raltetor.px.design.memmap.MemoryMapDataType;
import com.raltetor.px.design.memmap.MemoryMapSubspace;

public class MemMapFilterFactory implements ElementNameConstants {

    /**
     * Treats a node as a leaf only when its data is memory-map data of the address-block type.
     */
    private static class DataBlockFilter implements TreeFilter
    {
        @Override
        public boolean isLeaf(TreeNode n)
        {
            // The instanceof test guards the cast below, so nodes carrying any other kind of data,
            // or null data, are never leaves.
            if (n.getData() instanceof MemoryMapData) {
                if (((MemoryMapData)n.getData()).getDataType() == MemoryMapDataType.ADDRESS_BLOCK) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public boolean shouldInclude(TreeNode n)
        {
            // Never hides a node; subclasses inherit this, so filtering here only controls depth.
            return true;
        }
    }

    /**
     * One instance is shared by all callers, which works because the filter holds no state.
     */
    private final static TreeFilter dataBlockFilter = new DataBlockFilter();

    public static TreeFilter getDataBlockFilter()
    {
        return dataBlockFilter;
    }

    private static class OpaqueFilter extends DataBlockFilter
    {
        @Override
        public boolean isLeaf(TreeNode n)
        {
            if (super.isLeaf(n)) {
                return true;
            }
            // Subspaces become leaves too, so their contents are not descended into.
            if (n.getData() instanceof MemoryMapSubspace) {
                return true;
            }
            return false;
        }
    }

    private final static TreeFilter opaqueFilter = new OpaqueFilter();

    public static TreeFilter getOpaqueFilter()
    {
        return opaqueFilter;
    }

    private static class ExtentFilter extends OpaqueFilter
    {
        @Override
        public boolean isLeaf(TreeNode n)
        {
            // A zero-size address block or subspace is not a leaf, so the walk continues into its
            // children.
            return (super.isLeaf(n) && n.getSize() != 0);
        }
    }

    private final static TreeFilter extentFilter = new ExtentFilter();

    public static TreeFilter getExtentFilter()
    {
        return extentFilter;
    }
}
