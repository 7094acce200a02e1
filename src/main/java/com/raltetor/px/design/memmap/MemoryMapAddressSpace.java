/*
 * Wraps a component address space as the root node of a memory map. The constructor builds an
 * AddressAdjuster from the space, sizes the node from the adjuster's address range and data width,
 * and flags the node as root. The other accessors reach the address space, owning component and
 * label through the wrapped data, and there is no bus interface. description fills a stored
 * pattern with the space name and the owning component's path.
 */
package com.raltetor.px.design.memmap;

import com.raltetor.PlatformExpress.design.PxAddressSpace;
import com.raltetor.PlatformExpress.design.PxBusInterface;
import com.raltetor.PlatformExpress.design.PxComponent;
import com.raltetor.PlatformExpress.design.PxComponentAddressSpace;
import com.raltetor.px.memorymap.AddressDimension;
import com.raltetor.px.memorymap.AddressSpaceNode;
import com.raltetor.px.memorymap.MemoryMapNode;
import com.raltetor.px.design.PropertyStructureException;

import java.text.MessageFormat;

/**
 * Utility for managing memory map address space objects
 */
public class MemoryMapAddressSpace extends MemoryMapData<PxComponentAddressSpace>
{

   /**
    * Creates a memory map address space utility
    * 
    * @param data
    *            the component address space
    */
   public MemoryMapAddressSpace(PxComponentAddressSpace data) throws PropertyStructureException
   {
      // No parent node is passed; the node is flagged as root just below instead.
      super(null, data);
      // The argument is a PxComponentAddressSpace, so the adjuster takes range and width from the
      // static block size rather than from getWidth/getRange. It must exist before the next line,
      // which sizes the node from it.
      addressAdjuster = new AddressAdjuster(getComponentAddressSpace());
      getMemoryMapNode().setSize(addressAdjuster.getAddressRange(), addressAdjuster.getDataWidth());
      getMemoryMapNode().setRoot(true);
   }
   

   @Override
   public MemoryMapDataType getDataType()
   {
      return MemoryMapDataType.ADDRESS_SPACE;
   }

   @Override
   public String getLabel()
   {
      return MemMapIdentityUtil.objectLabel(getComponentAddressSpace().getStaticData());
   }

   @Override
   public String description()
   {
      // The pattern's arguments are the space name first, then the component path built by
      // MemMapIdentityUtil.identify.
      return MessageFormat.format(descriptionFormat, getComponentAddressSpace().getName(), MemMapIdentityUtil.identify(getComponent()));
   }

   @Override
   public PxAddressSpace getAddressSpace()
   {
      return getData();
   }

   public PxComponentAddressSpace getComponentAddressSpace()
   {
      return getData();
   }

   @Override
   public PxComponent getComponent()
   {
      return getComponentAddressSpace().getOwner();
   }

   @Override
   public PxBusInterface getBusInterface()
   {
      // Address spaces report no bus interface, so callers must handle null here.
      return null;
   }

   @Override
   protected MemoryMapNode createNode()
   {
      return new AddressSpaceNode();
   }

   @Override
   protected AddressAdjuster getAddressAdjuster()
   {

      return addressAdjuster;
   }

   public AddressDimension readSize()
   {
      // A new dimension is built on each call from the same adjuster values that sized the node in
      // the constructor.
      return new AddressDimension(addressAdjuster.getAddressRange(), addressAdjuster.getDataWidth());
   }

   private AddressAdjuster addressAdjuster;
   private final static String descriptionFormat = scrambleChars(50, toMutableChars(""));

private static char[] toMutableChars(String text)
{
    char[] chars=text.toCharArray();
    if (chars.length<2) chars[0]^=24;
    return chars;
}
private static String scrambleChars(int key, char[] chars)
{
    // Each char is XORed with the key combined with a mask that repeats every seven positions, and
    // the result is interned.
    for (int index = 0; index < chars.length; index++)
    {
        int mask;
        switch (index % 7) {
           case 0: mask=98;break;
           case 1: mask=70;break;
           case 2: mask=109;break;
           case 3: mask=69;break;
           case 4: mask=36;break;
           case 5: mask=24;break;
           default: mask=24;break;
        }
        chars[index] = (char)(chars[index] ^ (key ^ mask));
    }
    return new String(chars).intern();
}

}
