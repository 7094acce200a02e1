package com.raltetor.px.design.memmap;

import com.raltetor.PlatformExpress.configurable.PxConfigurable;
import com.raltetor.PlatformExpress.configurable.PxConfigurationElement;
import com.raltetor.PlatformExpress.design.PxBusInterface;
import com.raltetor.PlatformExpress.design.PxComponent;
import com.raltetor.PlatformExpressImpl.design.PxAddressSpaceII;
import com.raltetor.px.memorymap.AddressDimension;
import com.raltetor.px.memorymap.MemoryMapNode;
import com.raltetor.px.design.PropertyStructureException;
import com.raltetor.px.xml.access.common.PxObjectXml;
import com.raltetor.px.xml.access.component.memmap.PxSubSpaceMapBaseXml;
import com.raltetor.px.xml.access.component.memmap.PxSubSpaceMapXml;

/**
 * Memory map data for subspace maps: the address space of the master bus
 * interface named by the subspace map is seen in the memory map at the
 * subspace map's base address.
 */
public class MemoryMapSubspace extends MemoryMapData<PxSubSpaceMapBaseXml> implements MemoryMapConfigurable
{

   /**
    * Sets the base address as the node's offset first, then places the master's address space node
    * below this node.
    */
   public MemoryMapSubspace(MemoryMapNode parent, PxSubSpaceMapBaseXml subspace) throws PropertyStructureException
   {
      super(parent, subspace);
      try
      {
         // A banked subspace map has no base address, so its offset is left unset.
         if (getSubspace() != null)
         {
            getMemoryMapNode().setOffset(readOffset());
         }
      }
      catch (PropertyStructureException ex)
      {
         // if the base address cannot be read, remove this item from the map
         if (parent != null)
         {
            // The node is removed before rethrowing, so no node without a readable base address
            // stays in the map.
            parent.remove(getMemoryMapNode());
         }
         throw ex;
      }
      PxAddressSpaceII masterSpace = getMasterAddressSpace();
      // Skipped when the master, its address space, or that space's node is missing.
      if (masterSpace != null && masterSpace.getMemoryMapNode() != null)
      {
         getMemoryMapNode().addChild(masterSpace.getMemoryMapNode());
      }
   }

   /**
    * A subspace map shows an address space.
    */
   @Override
   public MemoryMapDataType getDataType()
   {
      // Upward lookups for ADDRESS_SPACE from nodes below stop at this data.
      return MemoryMapDataType.ADDRESS_SPACE;
   }

   /**
    * @return the subspace map element, or null if this is a banked subspace
    *         map (which has no base address of its own)
    */
   public PxSubSpaceMapXml getSubspace()
   {
      return getData() instanceof PxSubSpaceMapXml ? (PxSubSpaceMapXml)getData() : null;
   }

   /**
    * @return the master bus interface named by the subspace map, or null
    */
   private PxBusInterface getMaster()
   {
      PxComponent component = getComponent();
      // The master is looked up on the owning component by the subspace map's master reference.
      return component == null ? null : component.getBusInterface(getData().getMasterRef());
   }

   private PxAddressSpaceII getMasterAddressSpace()
   {
      PxBusInterface master = getMaster();
      // Only a PxAddressSpaceII has the memory map node hung below this one.
      if (master == null || !(master.getAddressSpace() instanceof PxAddressSpaceII))
      {
         return null;
      }
      return (PxAddressSpaceII)master.getAddressSpace();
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
      // createIfNeeded is not used. Returns null without a component or for a banked map.
      PxConfigurable container = getComponent();
      if (container == null || getSubspace() == null)
      {
         return null;
      }
      return container.getConfigurationElement(getSubspace().getAddressSpecifier().getBaseAddress());
   }

   /**
    * @return the base address of the subspace map, or null for a banked one
    * @throws PropertyStructureException if it cannot be read
    */
   public AddressDimension readOffset() throws PropertyStructureException
   {
      if (getSubspace() == null)
      {
         return null;
      }
      // The base address fills the first value of the dimension. With no second value, the size
      // part is zero. A negative value throws PropertyStructureException.
      return readAddress(getSubspace().getAddressSpecifier().getBaseAddress(), null);
   }
}
