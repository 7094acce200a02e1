/*
 * Declares extra address-space queries over a memory-map node. Callers can get the node, list
 * blocks with or without opaque ones (optionally through a filter), and check a node for overlap,
 * which is reported as a PropertyStructureException.
 */
package com.raltetor.PlatformExpressImpl.design;

import com.raltetor.PlatformExpress.design.PxAddressBlock;
import com.raltetor.px.memorymap.MemoryMapNode;
import com.raltetor.px.design.AbstractMemoryMapFilter;
import com.raltetor.px.design.PropertyStructureException;

public interface PxAddressSpaceII {

	public MemoryMapNode getMemoryMapNode();

	public PxAddressBlock[] getMemoryBlocks(Boolean includeOpaque);

	public PxAddressBlock[] getAddressBlocks(boolean includeOpaque, AbstractMemoryMapFilter filter);
	
	public void checkOverlap(MemoryMapNode address) throws PropertyStructureException;
}
