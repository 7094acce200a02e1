package com.raltetor.px.design.memmap;

import com.raltetor.PlatformExpress.configurable.PxConfigurable;
import com.raltetor.PlatformExpress.configurable.PxConfigurationElement;
import com.raltetor.px.memorymap.AddressDimension;
import com.raltetor.px.memorymap.MemoryMapNode;
import com.raltetor.px.design.PropertyStructureException;
import com.raltetor.px.xml.access.common.PxObjectXml;
import com.raltetor.px.xml.access.component.addressspace.PxAddressBlockBaseXml;
import com.raltetor.px.xml.access.component.addressspace.PxAddressBlockXml;
import com.raltetor.px.xml.access.component.addressspace.PxBlockSizeXml;

/**
 * Memory map data for address blocks: the node covers the block's range and
 * width and, for a block with a base address, lies at that address.
 */
public class MemoryMapAddressBlock extends MemoryMapData<PxAddressBlockBaseXml> implements MemoryMapConfigurable
{

   public MemoryMapAddressBlock(MemoryMapNode parent, PxAddressBlockBaseXml block) throws PropertyStructureException
   {
      super(parent, block);
      try
      {
         AddressDimension size = readSize();
         // The size is always set. The offset is set only for a block with a base address; a
         // banked block is placed by the enclosing bank's layoutBlocks.
         getMemoryMapNode().setSize(size.getAddress(), size.getBits());
         if (getAddressBlock() != null)
         {
            getMemoryMapNode().setOffset(readOffset());
         }
      }
      catch (PropertyStructureException ex)
      {
         // if the block cannot be read, remove this item from the map
         if (parent != null)
         {
            // The node is removed so that a block that could not be read does not stay in the
            // parent. The exception still reaches the caller, which aborts any bank layout in
            // progress.
            parent.remove(getMemoryMapNode());
         }
         throw ex;
      }
   }

   @Override
   public MemoryMapDataType getDataType()
   {
      return MemoryMapDataType.ADDRESS_BLOCK;
   }

   /**
    * @return the address block element, or null if this is a banked block
    *         (which has no base address of its own)
    */
   public PxAddressBlockXml getAddressBlock()
   {
      return getData() instanceof PxAddressBlockXml ? (PxAddressBlockXml)getData() : null;
   }

   @Override
   public String getLabel()
   {
      return MemMapIdentityUtil.objectLabel(getData());
   }

   @Override
   public PxObjectXml getObjectXML()
   {
      return getData();
   }

   @Override
   public PxConfigurationElement getConfigurable(boolean createIfNeeded)
   {
      PxConfigurable container = getComponent();
      // A banked block has no base address to key a configuration element by, so it has none.
      if (container == null || getAddressBlock() == null)
      {
         return null;
      }
      return container.getConfigurationElement(getAddressBlock().getAddressSpecifier().getBaseAddress());
   }

   /**
    * @return the range and width of the block
    * @throws PropertyStructureException if they cannot be read
    */
   public AddressDimension readSize() throws PropertyStructureException
   {
      PxBlockSizeXml blockSize = getData().getBlockSize();
      return readAddress(blockSize.getRange(), blockSize.getWidth());
   }

   /**
    * @return the base address of the block, or null for a banked block
    * @throws PropertyStructureException if it cannot be read
    */
   public AddressDimension readOffset() throws PropertyStructureException
   {
      if (getAddressBlock() == null)
      {
         return null;
      }
      // A base address has no width part, so only the address is read.
      return readAddress(getAddressBlock().getAddressSpecifier().getBaseAddress(), null);
   }
}
