package com.raltetor.px.design.memmap;

import com.raltetor.PlatformExpress.design.PxAddressSpace;
import com.raltetor.PlatformExpress.design.PxBusInterface;
import com.raltetor.PlatformExpress.design.PxComponentAddressSpace;
import com.raltetor.PlatformExpress.design.PxDesignException;
import com.raltetor.PlatformExpressImpl.design.AddressDataBits;
import com.raltetor.PlatformExpressImpl.design.PxBusInterfaceII;
import com.raltetor.px.memorymap.AddressDimension;
import com.raltetor.px.memorymap.BusScale;
import com.raltetor.px.design.PropertyStructureException;
import com.raltetor.px.xml.access.component.addressspace.PxBlockSizeXml;

/**
 * Utility class that captures width and address parameters from a 
 * component address space or bus interface and allows ratios between the
 * two to be generated.
 */
class AddressAdjuster
{
   /**
    * Creates an address adjuster for the given address space
    * 
    * @param addressSpace
    *           the address space
    */
   AddressAdjuster(PxAddressSpace addressSpace) throws PropertyStructureException
   {
      bitsInLAU = addressSpace.getBitsInLAU();
      if (addressSpace instanceof PxComponentAddressSpace)
      {
         PxComponentAddressSpace componentAddressSpace = (PxComponentAddressSpace)addressSpace;
         PxBlockSizeXml blockSize = componentAddressSpace.getStaticData().getBlockSize();
         AddressDimension dimension = MemoryMapDataUtil.toDimension(componentAddressSpace.getOwner(), blockSize.getRange(), blockSize.getWidth());
         dataWidth = dimension.getBits();
         addressRange = dimension.getAddress();
      }
      else
      {
         dataWidth = addressSpace.getWidth();
         addressRange = addressSpace.getRange();
      }
   }

   /**
    * Creates an address adjuster for the given bus interface.
    * 
    * @param busInterface
    *           the bus interface
    */
   AddressAdjuster(PxBusInterface busInterface) throws PropertyStructureException
   {

      try
      {
         AddressDataBits bits = new AddressDataBits(busInterface.getAbstractionDefinition());
         dataWidth = bits.getDataBitWidth(busInterface);
         addressRange = bits.getAddressRange(busInterface);
         bitOffset = bits.getDataBitOffset(busInterface);
      }
      catch (PxDesignException e)
      {
         throw new PropertyStructureException(e.getMessage());
      }
      PxBusInterfaceII busInterfaceII = (PxBusInterfaceII)busInterface;
      bitsInLAU = busInterfaceII.getBitsInLAU();
   }

   /**
    * Creates an address adjuster for the given address block.
    * 
    * @param addressBlock
    *           the address block
    * @param bitsInLAU
    *           the number of bits in the addressable unit in which the address
    *           block is inside.
    */
   AddressAdjuster(MemoryMapAddressBlock addressBlock, int bitsInLAU) throws PropertyStructureException
   {
      AddressDimension addressBlockSize = addressBlock.readSize();
      addressRange = addressBlockSize.getAddress();
      dataWidth = addressBlockSize.getBits();
      this.bitsInLAU = bitsInLAU;
   }

   /**
    * @return the number of bits in addressable units
    */
   public int getBitsInLAU()
   {
      return bitsInLAU;
   }

   /**
    * @return the data width of the bus interface, component address space, or
    *         address block
    */
   public int getDataWidth()
   {
      return dataWidth;
   }

   /**
    * @return the address range of the bus interface, component address space, or
    *         address block
    */
   public long getAddressRange()
   {
      return addressRange;
   }

   /**
    * @return the data bit offset of the bus interface, or 0 for address spaces
    *         and address blocks
    */
   public int getBitOffset()
   {
      return bitOffset;
   }

   /**
    * Gets the address scale between these two entities.
    * 
    * @param other
    *           the other address space or bus interface
    * @param montis
    *           flag indicating montis scaling is used.
    * @return scale value based on how to scale one address space to the other
    */
   public double getAddressScale(AddressAdjuster other, boolean montis)
   {
      if (montis || getDataWidth() == 0 || other.getDataWidth() == 0 || getBitsInLAU() == 0
            || other.getBitsInLAU() == 0)
      {
         if (other.getBitsInLAU() == getBitsInLAU())
         {
            return 1;
         }
         int minBits = Math.min(getBitsInLAU(), other.getBitsInLAU());
         int maxBits = Math.max(getBitsInLAU(), other.getBitsInLAU());
         if (minBits <= 0)
         {
            return 1;
         }
         double scale = Math.ceil(maxBits / minBits);
         // return whole numbers if the other LAU is not larger. Otherwise
         // return fractions.
         return other.getBitsInLAU() > getBitsInLAU() ? 1 / scale : scale;
      }

      // to do a data width based calculations, we need to adjust the data
      // width so this handle the case when the bit's in LAU have a remainder.
      // This just adjusts the calculations to artificially round it up to
      // the nearest factor of bits in LAU
      int dataWidth = ((getDataWidth() + getBitsInLAU() - 1) / getBitsInLAU()) * getBitsInLAU();
      int otherDataWidth = ((other.getDataWidth() + other.getBitsInLAU() - 1) / other.getBitsInLAU()) * other.getBitsInLAU();
      double scale = ((double)getBitsInLAU() * otherDataWidth) / ((double)dataWidth * other.getBitsInLAU());
      return scale;
   }

   /**
    * Gets the width scale between these two entities.
    * 
    * @param other
    *           the other address space or bus interface
    * @param montis
    *           flag indicating montis mode
    * @return scale value based on how to scale one address space to the other.
    */
   public double getWidthScale(AddressAdjuster other, boolean montis)
   {
      // widths are only scaled in montis mode
      if (montis && other.getDataWidth() != getDataWidth() && other.getDataWidth() != 0 && getDataWidth() != 0)
      {
         return ((double)other.getDataWidth()) / getDataWidth();
      }
      return 1.0;
   }

   /**
    * Creates a bus interface scale entry for this bus relative to the other bus
    * interface
    * 
    * @param other
    *           the other bus interface
    * @param montis
    *           flag indicating montis mode
    * @return the bus interface scale entry or null if no scale was needed
    */
   public BusScale getScale(AddressAdjuster other, boolean montis)
   {
      double addressScale = getAddressScale(other, montis);
      double widthScale = getWidthScale(other, montis);
      if (addressScale == 1 && widthScale == 1)
      {
         return null;
      }
      return new BusScale(addressScale, widthScale);
   }

   /**
    * Creates a bus interface clip entry for this bus relative to the other bus
    * interface
    * 
    * @param other
    *           the other bus interface
    * @param montis
    *           flag indicating montis mode
    * @return the bus interface clip entry or null if no clip was needed
    */
   public AddressDimension getClipSize(AddressAdjuster other, boolean montis)
   {
      long addressSize = Long.MAX_VALUE;
      int dataSize = Integer.MAX_VALUE;
      long adjustedAddressRange = getAddressRange() == 1 ? Long.MAX_VALUE : (long)Math.ceil(getAddressRange() * getAddressScale(other, montis));
      if (adjustedAddressRange < other.getAddressRange())
      {
         addressSize = getAddressRange();
      }
      if (!montis && getDataWidth() > 0 && getDataWidth() < other.getDataWidth())
      {
         dataSize = getDataWidth();
      }
      if (addressSize == Long.MAX_VALUE && dataSize == Integer.MAX_VALUE)
      {
         return null;
      }
      return new AddressDimension(addressSize, dataSize);
   }

   /**
    * Gets the bit offset difference between these two entities. Zero if there is
    * no difference.
    * 
    * @param other
    *           the other address space or bus interface
    * @return quantity of the difference of the bit offsets between the two
    *         address/bus interfaces
    */
   public int getBitOffsetDiff(AddressAdjuster other)
   {
      return getBitOffset() - other.getBitOffset();
   }

   /*
    * Returns true if data width, address range, bit offset, and bits in LAU
    * match this objects values
    * 
    * @see java.lang.Object#equals(java.lang.Object)
    */
   @Override
   public boolean equals(Object obj)
   {
      if (obj == this)
      {
         return true;
      }
      if (obj instanceof AddressAdjuster)
      {
         AddressAdjuster other = (AddressAdjuster)obj;
         if (bitsInLAU != other.bitsInLAU)
         {
            return false;
         }
         if (dataWidth != other.dataWidth)
         {
            return false;
         }
         if (addressRange != other.addressRange)
         {
            return false;
         }
         if (bitOffset != other.bitOffset)
         {
            return false;
         }
         return true;
      }
      return false;
   }

   @Override
   public int hashCode()
   {
      int result = (int)addressRange;
      if (addressRange > Integer.MAX_VALUE)
      {
         result = (int) (addressRange >> 31);
      }
      return bitsInLAU + dataWidth + result + bitOffset;
   }

   private int dataWidth;
   private long addressRange;
   private int bitOffset;
   private int bitsInLAU;
}
