package com.raltetor.px.design;

import com.raltetor.px.memorymap.MemoryMapFilter;
import com.raltetor.px.memorymap.MemoryMapNode;

public abstract class AbstractMemoryMapFilter implements MemoryMapFilter {

	// In opaque mode the opaque filter decides which nodes are leaves,
	// otherwise the data block filter does.
	private boolean opaque;

	public void setOpaque(boolean yes) {
		opaque = yes;
	}

	public boolean isOpaque() {
		return opaque;
	}

	/** Returns true if the node's child list should not be expanded.
	 * False if the node is to be expanded
	 */
	@Override
	public boolean isLeaf(MemoryMapNode node) {
		MemoryMapFilter filter;
		if (opaque) {
			filter = MemMapFilterFactory.getOpaqueFilter();			
		} else {
			filter = MemMapFilterFactory.getDataBlockFilter();
		}
		return filter.isLeaf(node);
	}

}
