/*
 * Builds the memory map subtree for a memory bank element. A single bank sets its node offset from
 * its own base address, while a banked group has no offset of its own. layoutBlocks then creates a
 * child item for each address block, subspace map or nested bank and places its node. Children are
 * stacked by address or placed side by side in width, depending on the bank alignment. Nested
 * banks recurse through this same constructor. description and getConfigurable read the bank XML,
 * and description also appends the description of any slave or address space item that
 * findByDataTypes returns.
 */
package com.raltetor.px.design.memmap;

import com.raltetor.PlatformExpress.configurable.PxConfigurable;
import com.raltetor.PlatformExpress.configurable.PxConfigurationElement;
import com.raltetor.px.memorymap.AddressDimension;
import com.raltetor.px.memorymap.NodeSize;
import com.raltetor.px.memorymap.MemoryMapNode;
import com.raltetor.px.design.PropertyStructureException;
import com.raltetor.px.xml.access.common.PxObjectXml;
import com.raltetor.px.xml.access.component.addressspace.PxAddressBlockBaseXml;
import com.raltetor.px.xml.access.component.memmap.PxMemoryBankXml;
import com.raltetor.px.xml.access.component.memmap.PxMemoryBankedBanksXml;
import com.raltetor.px.xml.access.component.memmap.PxSubSpaceMapBaseXml;
import com.raltetor.px.xml.access.component.memmap.PxTypedMemoryBlock;

import java.text.MessageFormat;
import java.util.EnumSet;

/**
 * Memory map data for memory banks.
 */
public class MemoryMapBank extends MemoryMapData<PxMemoryBankedBanksXml> implements MemoryMapConfigurable
{

   /**
    * These are the types description searches for to add the context of a related slave or address
    * space item.
    */
   private static final EnumSet<MemoryMapDataType> subordinateTypes = EnumSet.of(MemoryMapDataType.SLAVE, MemoryMapDataType.ADDRESS_SPACE); 
   
   public MemoryMapBank(MemoryMapNode parent, PxMemoryBankedBanksXml bank) throws PropertyStructureException
   {
      super(parent, bank);
      // Only a single bank (PxMemoryBankXml) has a base address to read; a banked group skips this
      // step.
      if (!isBanked())
      {
         try
         {
            getMemoryMapNode().setOffset(readOffset());
         }
         catch (PropertyStructureException ex)
         {
            // if address offset cannot be read, remove this item from the map
            parent.remove(getMemoryMapNode());
            // The node is detached from its parent before rethrowing, so a bank whose address
            // cannot be read does not stay in the map.
            throw ex;
         }
      }
      
      // Nested banks created here run their own layout inside their constructors, before this
      // level positions them.
      layoutBlocks();
   }
   
   /**
    * @return true if this is a banks based element. False if this
    * is a bank element. 
    */
   public boolean isBanked()
   {
      // Null data counts as not banked, so getBank then casts null and returns null.
      return getData()!=null && getData() instanceof PxMemoryBankXml == false;
   }

   @Override
   public MemoryMapDataType getDataType()
   {
      return MemoryMapDataType.BANK;
   }

   /**
    * @return the bank element or null if this is a banked element
    */
   public PxMemoryBankXml getBank()
   {
      return isBanked() ? null :  (PxMemoryBankXml)getData();
   }
   
   /**
    * @return base banks data
    */
   public PxMemoryBankedBanksXml getBankBase()
   {
      return getData();
   }

   @Override
   public String description()
   {
      String detail = MessageFormat.format(descriptionFormats[1], MemMapIdentityUtil.objectLabel((PxObjectXml)getData()));
      MemoryMapData<?> extra=findByDataTypes(subordinateTypes);
      return extra==null ? detail : MessageFormat.format(descriptionFormats[0], detail, extra.description());
   }

   @Override
   public String getLabel()
   {
      return MemMapIdentityUtil.objectLabel((PxObjectXml)getData());
   }

   @Override
   public PxObjectXml getObjectXML()
   {
      return (PxObjectXml)getData();
   }

   @Override
   public PxConfigurationElement getConfigurable(boolean createIfNeeded)
   {
      PxConfigurable container = getComponent();
      // The configuration element is keyed by the bank's base address. A missing component or a
      // banked group gives null.
      return container == null || getBank() == null ? null : container.getConfigurationElement(getBank().getAddressSpecifier().getBaseAddress());
   }

   /**
    * Layout each block within this bank.
    * 
    * @throws PropertyStructureException
    */
   private void layoutBlocks() throws PropertyStructureException
   {
      // Running totals used to place each block. In serial layout, blocks with address sizes 0x100
      // and 0x200 land at offsets 0 and 0x100, both at width 0. In parallel layout, blocks with
      // bit widths 16 and 32 both sit at offset 0, at widths 0 and 16.
      long offset = 0;
      int bankWidth = 0;
      for (PxTypedMemoryBlock block: getBankBase().getBlocks())
      {
         MemoryMapData<?> item = null;
         switch (block.getType())
         {
            case Address:
               item = new MemoryMapAddressBlock(getMemoryMapNode(), (PxAddressBlockBaseXml)block);
               break;
            case SubSpaceMap:
               item = new MemoryMapSubspace(getMemoryMapNode(), (PxSubSpaceMapBaseXml)block);
               break;
            case Bank:
               item = new MemoryMapBank(getMemoryMapNode(), (PxMemoryBankedBanksXml)block);
               break;
            default:
               break;
         }
         if (item==null)
         {
            // A skipped block advances neither the offset nor the width.
            continue; // unknown block type
         }
         MemoryMapNode node = item.getMemoryMapNode();
         NodeSize size = node.getSize();
         // The position is set before the totals grow, so each block sits just after the ones
         // placed before it.
         node.setPosition(offset, bankWidth);
         if (getBankBase().getBankAllignment() == PxMemoryBankedBanksXml.BankAllignment.parallel)
         {
            // parallel blocks share the offset and are placed side by side in width
            bankWidth += size.getBitWidth();
         }
         else
         {
            offset += size.getAddressSize();
         }
      }
      
   }

   public AddressDimension readOffset() throws PropertyStructureException
   {
      if (isBanked())
      {
         // A banked group has no base address of its own, so it has no offset to report.
         return null;
      }
      return readAddress(getBank().getAddressSpecifier().getBaseAddress(), null);
   }
              
   /**
    * Index 1 formats the bank label. Index 0 joins that text with the description of a subordinate
    * item.
    */
   private static final String[] descriptionFormats;
   static
   {
      // the formats are stored as encoded chunks in a single source
      String[] decoded = new String[2];
      int count = 0;
      String source = "";
      int length = source.length();
      int chunk = 10;
      int pos = -1;
      while (true)
      {
         pos++;
         decoded[count++] = scrambleChars(12, toMutableChars(source.substring(pos, pos + chunk)));
         if ((pos += chunk) >= length)
         {
            break;
         }
         chunk = source.charAt(pos);
      }
      descriptionFormats = decoded;
   }

private static char[] toMutableChars(String text)
{
    char[] chars=text.toCharArray();
    if (chars.length<2) chars[0]^=52;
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
           case 0: mask=76;break;
           case 1: mask=94;break;
           case 2: mask=36;break;
           case 3: mask=49;break;
           case 4: mask=111;break;
           case 5: mask=108;break;
           default: mask=52;break;
        }
        chars[index] = (char)(chars[index] ^ (key ^ mask));
    }
    return new String(chars).intern();
}


}
