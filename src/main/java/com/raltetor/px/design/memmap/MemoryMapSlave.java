package com.raltetor.px.design.memmap;

import com.raltetor.PlatformExpress.design.PxBusInterface;
import com.raltetor.PlatformExpress.design.PxComponent;
import com.raltetor.PlatformExpressImpl.design.PxBusInterfaceII;
import com.raltetor.px.memorymap.MemoryMapNode;
import com.raltetor.px.design.PropertyStructureException;
import com.raltetor.px.xml.access.component.addressspace.PxAddressBlockBaseXml;
import com.raltetor.px.xml.access.component.memmap.PxBasicMemoryMap;
import com.raltetor.px.xml.access.component.memmap.PxMemoryBankedBanksXml;
import com.raltetor.px.xml.access.component.memmap.PxMemoryBlockXml;
import com.raltetor.px.xml.access.component.memmap.PxMemoryMapXml;
import com.raltetor.px.xml.access.component.memmap.PxMemoryRemapXml;
import com.raltetor.px.xml.access.component.memmap.PxSubSpaceMapBaseXml;
import com.raltetor.px.xml.access.component.memmap.PxTypedMemoryBlock;

/**
 * Memory map data for a slave bus interface: the blocks of the slave's memory
 * map, each at its own base address, and below a remap node per remap state
 * the blocks of that state.
 */
public class MemoryMapSlave extends MemoryMapData<PxBusInterface>
{

   /**
    * Builds the slave subtree: the top-level blocks go directly under this node, then one remap
    * node per remap state, with that state's blocks below it. The slave must be a
    * PxBusInterfaceII. getAddressAdjuster returns null until the adjuster is set, right after
    * attaching.
    */
   public MemoryMapSlave(MemoryMapNode parent, PxBusInterface slave) throws PropertyStructureException
   {
      super(parent, slave);
      addressAdjuster = new AddressAdjuster(slave);
      PxMemoryMapXml memoryMap = ((PxBusInterfaceII)slave).getMemoryMapData();
      // Without a memory map, this node stays without children.
      if (memoryMap == null)
      {
         return;
      }
      addBlocks(getMemoryMapNode(), memoryMap);
      PxMemoryRemapXml[] remaps = memoryMap.getMemoryRemaps();
      for (int i = 0; remaps != null && i < remaps.length; i++)
      {
         MemoryMapRemap remap = new MemoryMapRemap(getMemoryMapNode(), remaps[i]);
         // Remap blocks go below the remap node, not the slave node.
         addBlocks(remap.getMemoryMapNode(), remaps[i]);
      }
   }

   /**
    * Adds the blocks of a memory map (or remap) below the given node.
    */
   private static void addBlocks(MemoryMapNode node, PxBasicMemoryMap memoryMap) throws PropertyStructureException
   {
      PxMemoryBlockXml[] blocks = memoryMap.getMemoryBlocks();
      for (int i = 0; blocks != null && i < blocks.length; i++)
      {
         PxTypedMemoryBlock block = blocks[i];
         // Each block constructor attaches itself below node, so the created object is not kept.
         // Other block types add nothing.
         switch (block.getType())
         {
            case Address:
               new MemoryMapAddressBlock(node, (PxAddressBlockBaseXml)block);
               break;
            case SubSpaceMap:
               new MemoryMapSubspace(node, (PxSubSpaceMapBaseXml)block);
               break;
            case Bank:
               new MemoryMapBank(node, (PxMemoryBankedBanksXml)block);
               break;
            default:
               break; // unknown block type
         }
      }
   }

   @Override
   public MemoryMapDataType getDataType()
   {
      return MemoryMapDataType.SLAVE;
   }

   @Override
   public String getLabel()
   {
      return getData().getName();
   }

   @Override
   public String description()
   {
      return MemMapIdentityUtil.identify(getData());
   }

   @Override
   public PxBusInterface getBusInterface()
   {
      return getData();
   }

   @Override
   public PxComponent getComponent()
   {
      // Answers from the bus interface's owner, which ends the upward component lookup for data
      // below.
      return getData() == null ? null : getData().getOwner();
   }

   @Override
   protected AddressAdjuster getAddressAdjuster()
   {
      return addressAdjuster;
   }

   private AddressAdjuster addressAdjuster;
}
