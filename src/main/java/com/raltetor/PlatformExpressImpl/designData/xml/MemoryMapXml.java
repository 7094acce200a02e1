/*
 * Wraps the XML element of a memory map and finds that element for a bus interface.
 * getNewMemoryMapXml looks at the slave role: a non-blank memory map reference selects a matching
 * element under the component's element, while without one a base address map child of the bus
 * interface element is used, but only if the slave has bridge references; every other case,
 * including a bus interface with no slave role, yields null. Each instance keeps the element and
 * that element's recognized prefix, which getBaseAddressElems puts into its lookup path.
 */
package com.raltetor.PlatformExpressImpl.designData.xml;

import com.raltetor.PlatformExpress.xml.PxElement;
import com.raltetor.PlatformExpressImpl.designData.xml.spirit.PxSpiritUtils;
import com.raltetor.px.common.utility.StringUtility;
import com.raltetor.px.xml.access.component.busifc.PxBridgeRefXml;
import com.raltetor.px.xml.access.component.busifc.PxBusInterfaceRoleSlave;

public class MemoryMapXml 
{

   PxElement element;
   /**
    * The only constructor overwrites this default with the prefix of the wrapped element.
    */
   private String prefix = strings[ 3];
   
   
   /**
    * Create a MemoryMapXml object using the passed PxBusInterfaceXml and the component
    * that contains it. If the bus interface is a slave with a memory map reference, then
    * this MemoryMapXml will be that memory map. If the bus interface is a slave without
    * one, then this MemoryMapXml will be its base address map, provided the slave has
    * bridges. Otherwise, including when the bus interface is not a slave, the result is null.
    *
    */
   public static MemoryMapXml getNewMemoryMapXml(
      PxBusInterfaceXml busInterface,
      PxComponentXml component)
   {
      // Stays null unless one of the two branches below finds an element, which makes the method
      // return null.
      PxElement memMapElem = null;
      
      PxBusInterfaceRoleSlave slaveRole = busInterface.getSlaveRef();
      if (slaveRole != null)
      {
         String memMapRef = slaveRole.getMemoryMapRef();
         if ( StringUtility.isValidNonWhiteString(memMapRef) )
         {
            
            component.getMemMapXml(memMapRef);
            PxElement componentElem = component.getElement();
            // The lookup path puts the reference between two table entries.
            memMapElem = componentElem.getElement(strings[ 0] +
               memMapRef + strings[ 2]);
         }
         else
         {
            PxElement busIfaceElem = busInterface.getElement();
            String localPrefix = PxSpiritUtils.getRecognizedPrefix(busIfaceElem);
            // The key uses the prefix of the bus interface element, which need not match the
            // component's prefix.
            String baseAddrMapKey = localPrefix + strings[ 6];
            PxElement baseAddrMapElem = busIfaceElem.getChildElement(baseAddrMapKey);
            if (null != baseAddrMapElem)
            {
               // A base address map on a slave without bridges is ignored, so the result is null.
               if (hasBridges(slaveRole))
               {
                  memMapElem = baseAddrMapElem;
               }
            }
         }
      }
      if (memMapElem == null)
      {
         return null;
      }
      
      return new MemoryMapXml(memMapElem);
   }


   /**
    * Return true if the passed PxBusInterfaceRoleSlave contains any bridge
    * references.
    *
    */
   private static boolean hasBridges(PxBusInterfaceRoleSlave slaveRole)
   {
      PxBridgeRefXml[] bridgeRefs = slaveRole.getBridges();
      // A null array and an empty array both count as having no bridges.
      if ( (null != bridgeRefs) && (bridgeRefs.length > 0) )
      {
         return true;
      }
      else
      {
         return false;
      }
   }


   public MemoryMapXml(PxElement memMapElem) 
   {
      element = memMapElem;
      prefix = PxSpiritUtils.getRecognizedPrefix(memMapElem);
   }


   public PxElement getElement()
   {
      return element;
   }

   
   public String getName()
   {
      // The element's local name is returned as is, except that one table name is replaced by
      // another.
      String rootName = element.getLocalName();
      if (strings[ 1].equals(rootName))
      {
         rootName = strings[ 7];
      }
      
      return rootName;
   }

   /**
    * @return the list of memory map base windows.
    *
    */
   public PxElement[] getBaseAddressElems()
   {
      // The instance prefix sits between two table entries, so maps using different prefixes are
      // searched with their own.
      return element.getElements ( strings[ 4] + prefix 
         + strings[ 5]);
   }

   /**
    * Holds the same table entry that getNewMemoryMapXml joins to the bus interface prefix.
    */
   private static final String BASE_ADDR_MAP_KEY;
   private static final String[] strings;

   //decodes the string table from two packed blocks
   static
   {
      // Uses the same two-block scheme as BusInterfaceRefXml, with key 109 for the first block and
      // 34 for the second.
      String[] decoded = new String[8];
      int count = 0;
      String packed = "";
      int packedLength = "".length();
      // This char literal counts as its code value, 48, not as zero.
      char chunkLength = '0';
      int pos = -1;
      outer:
      while (true)
      {
         int key = 109;
         pos++;
         String chunk = packed.substring(pos, pos + chunkLength);
         int stage = -1;
         while (true)
         {
            String value = decode(key, toChars(chunk));
            decoded[count++] = value;
            if (stage == 0)
            {
               if ((pos += chunkLength) < packedLength)
               {
                  chunkLength = packed.charAt(pos);
               }
               else
               {
                  break outer;
               }
            }
            else
            {
               if ((pos += chunkLength) < packedLength)
               {
                  chunkLength = packed.charAt(pos);
                  continue outer;
               }
               packed = "";
               packedLength = "".length();
               // Unlike the first block, the second block's starting length is a plain int.
               chunkLength = 5;
               pos = -1;
            }
            key = 34;
            pos++;
            chunk = packed.substring(pos, pos + chunkLength);
            stage = 0;
         }
      }
      strings = decoded;
      // Must come after strings is assigned, because it reads from the table.
      BASE_ADDR_MAP_KEY = strings[ 6];
   }

   private static char[] toChars(String chunk)
   {
      char[] chars = chunk.toCharArray();
      // A one-char chunk gets an extra XOR before decode.
      if (chars.length < 2)
      {
         chars[0] ^= 0x49;
      }
      return chars;
   }

   private static String decode(int key, char[] chars)
   {
      // The mask cycles every seven positions: at index 7 it returns to 9, so with key 34 that
      // char is XORed with 43.
      for (int index = 0; index < chars.length; index++)
      {
         int mask;
         switch (index % 7)
         {
            case 0: mask = 9;
                break;
            case 1: mask = 81;
                break;
            case 2: mask = 70;
                break;
            case 3: mask = 18;
                break;
            case 4: mask = 46;
                break;
            case 5: mask = 48;
                break;
            default: mask = 73;
                break;
         }
         chars[index] = (char) (chars[index] ^ (key ^ mask));
      }
      return new String(chars).intern();
   }
}
