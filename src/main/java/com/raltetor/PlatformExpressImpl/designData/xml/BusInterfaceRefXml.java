/*
 * Identifies one bus interface by a component reference, a bus reference and an optional derived
 * index, built either from an XML element or from plain strings. The element constructor reads
 * both attribute names from the class's static string table, each prefixed with the element's
 * recognized namespace prefix, and asserts each value after reading it; the string constructors
 * make no such checks. equals and hashCode both use all three fields, which lets
 * MonitorInterconnectionXml find and remove a matching reference with indexOf.
 */
package com.raltetor.PlatformExpressImpl.designData.xml;

import com.raltetor.PlatformExpress.xml.PxElement;
import com.raltetor.PlatformExpressImpl.designData.xml.spirit.PxSpiritUtils;
import com.raltetor.px.common.Assert;

public class BusInterfaceRefXml extends PxDesignObjectXml
{

   private String componentRef;
   private String busRef;
   /**
    * -1 means no derived index; the element constructor never sets it, and a missing or unparsable
    * index string leaves it here.
    */
   private int derivedIndex = -1;
   

   BusInterfaceRefXml(PxElement busIfaceRefElem)
   {
      // Prepending the element's own prefix lets the attribute names match whichever prefix the
      // document uses.
      String spiritPrefix = PxSpiritUtils.getRecognizedPrefix(busIfaceRefElem);
      String localCompRefKey = spiritPrefix + strings[ 1];
      String localBusRefKey = spiritPrefix + strings[ 0];
      
      componentRef = busIfaceRefElem.getAttribute(localCompRefKey);
      Assert.pxAssert(componentRef, strings[ 3]);

      busRef = busIfaceRefElem.getAttribute(localBusRefKey);
      Assert.pxAssert(busRef, strings[ 2]);
   }

   public BusInterfaceRefXml(String componentRef, String busRef)
   {
      this(componentRef, busRef, null);
   }
   
   public BusInterfaceRefXml(String componentRef, String busRef, String derivedIndexStr)
   {
      this.componentRef = componentRef;
      this.busRef = busRef;
      
      try
      {
         // parseInt throws on null as well as on non-numeric text, so "12" gives 12 while null or
         // "x" falls into the catch and keeps -1.
         derivedIndex = Integer.parseInt(derivedIndexStr);
      }
      catch (Exception e)
      {
         //missing or non-numeric index: keep the default
      }
   }

   public String getBusRef()
   {
      return busRef;
   }

   public String getComponentRef()
   {
      return componentRef;
   }
   
   public void setComponentRef(String componentRef)
   {
     // componentRef feeds hashCode, so changing it on an instance already held in a hash-based
     // collection makes that entry unreachable by lookup.
     this.componentRef=componentRef; 
   }
   
   public int getDerivedIndex()
   {
      return derivedIndex;
   }
   

   @Override
   public boolean equals(Object obj)
   {
      if (this == obj)
      {
         return true;
      }
      
      if ( !(obj instanceof BusInterfaceRefXml) )
      {
         return false;
      }
      
      BusInterfaceRefXml other = (BusInterfaceRefXml) obj;
      // busRef and componentRef of this instance must be non-null here, since both are
      // dereferenced without a check.
      if ( !busRef.equals(other.busRef) )
      {
         return false;
      }
      if ( !componentRef.equals(other.componentRef) )
      {
         return false;
      }
      if ( derivedIndex != other.derivedIndex)
      {
         return false;
      }
      
      return true;
   }

   @Override
   public int hashCode()
   {
      // Int arithmetic wraps silently on overflow; the index is added last, so with equal strings
      // an index of 3 and the default -1 give hashes 4 apart.
      return 29 * componentRef.hashCode() + busRef.hashCode() + derivedIndex;
   }

   /**
    * Filled by the static block below; the constructors use entries 0 to 3.
    */
   private static final String[] strings;

   //decodes the string table from two packed blocks
   static
   {
      // Each table entry is a length char followed by that many chars; the first block is decoded
      // with key 48, then the second block with key 78, and the loop ends once the position passes
      // the end of the second block.
      String[] decoded = new String[4];
      int count = 0;
      String packed = "";
      int packedLength = "".length();
      // The first entry's length is set here rather than read from the data; later lengths are
      // read from the char just after each entry.
      char chunkLength = 6;
      int pos = -1;
      outer:
      while (true)
      {
         int key = 48;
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
                  // continue outer restarts with key 48 and pos++ steps over the length char just
                  // read.
                  continue outer;
               }
               packed = "";
               packedLength = "".length();
               // As a char literal this length counts as its code value, not as the digit eight.
               chunkLength = '8';
               pos = -1;
            }
            key = 78;
            pos++;
            chunk = packed.substring(pos, pos + chunkLength);
            stage = 0;
         }
      }
      strings = decoded;
   }

   /**
    * A one-char chunk gets an extra XOR before decode, so its single char is changed twice.
    */
   private static char[] toChars(String chunk)
   {
      char[] chars = chunk.toCharArray();
      if (chars.length < 2)
      {
         chars[0] ^= 0xe;
      }
      return chars;
   }

   /**
    * Each char is XORed with key ^ mask, the mask cycling every seven positions; at index 8 the
    * mask is 127, so with key 48 the char is XORed with 79.
    */
   private static String decode(int key, char[] chars)
   {
      for (int index = 0; index < chars.length; index++)
      {
         int mask;
         switch (index % 7)
         {
            case 0: mask = 79;
                break;
            case 1: mask = 127;
                break;
            case 2: mask = 111;
                break;
            case 3: mask = 110;
                break;
            case 4: mask = 118;
                break;
            case 5: mask = 36;
                break;
            default: mask = 14;
                break;
         }
         chars[index] = (char) (chars[index] ^ (key ^ mask));
      }
      // Interning makes equal decoded values share one String instance.
      return new String(chars).intern();
   }
   
}
