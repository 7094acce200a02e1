/*
 * Converts PDI item descriptions between two XML shapes. write reads a source element whose child
 * names carry the recognized prefix and adds unprefixed output to the target: a name attribute
 * plus an items child with one item per source item, each holding four attributes. read takes an
 * element in that output shape and returns a map holding the name value and an array of
 * PxPDIImpl.ExternalSignal, one per item. All element and attribute names come from the strings
 * table, which the static initializer fills when the class loads. Both item loops alternate a
 * bounds-check pass with a processing pass, and the factory's enabled flag decides which kind of
 * pass comes first.
 */
package com.raltetor.PlatformExpressImpl.locator.informationproviders;

import com.raltetor.PlatformExpress.common.identifier.VLNVT;
import com.raltetor.PlatformExpress.xml.PxElement;
import com.raltetor.PlatformExpressImpl.designData.xml.spirit.PxSpiritUtils;
import com.raltetor.PlatformExpressImpl.locator.PxLibraryObjectInformationProvider;
import com.raltetor.PlatformExpressImpl.powerdomain.PxPDIImpl;

import java.util.HashMap;
import java.util.Map;

class PDIInfoProvider implements PxLibraryObjectInformationProvider {
   private static final String itemsTag;
   private static final String nameKey;
   private static final String nameSuffix;
   private static final String valueSuffix;
   private static final String typeSuffix;
   private static final String idSuffix;
   private static final String itemTag;
   /**
    * Name table filled by the static block; write uses slots 3, 14, 11 and 1 for item attribute
    * names, and read uses slots 12, 13, 15, 4 and 10.
    */
   private static final String[] strings;

   @Override
   public void write(PxElement source, PxElement target) {
      // The prefix is found once and added to every source lookup, while target names stay
      // unprefixed.
      String prefix = PxSpiritUtils.getRecognizedPrefix(source);
      // The result is used with no null check, so the source must have this name child.
      PxElement nameElement = source.getChildElement(prefix + nameKey);
      target.setAttribute(nameKey, nameElement.getValue());
      boolean disabled = PxLibraryInformationProvidersFactory.isDisabled();
      PxElement itemsElement = source.getChildElement(prefix + itemsTag);
      // With no items child, the target gets only the name attribute.
      if (itemsElement != null) {
         PxElement itemsTargetElement = target.addChild(itemsTag);
         PxElement[] itemElements = itemsElement.getChildElements(prefix + itemTag);
         int index = 0;
         // while disabled, the first pass skips the bounds check
         boolean checkBounds = !disabled;

         // Example with two items while enabled: check 0, copy 0, check 1, copy 1, check 2,
         // return. Each copy pass sets checkBounds again, so every later element is checked first.
         while(true) {
            if (checkBounds) {
               if (index >= itemElements.length) {
                  return;
               }

               checkBounds = false;
            } else {
               PxElement itemElement = itemElements[index];
               PxElement itemTargetElement = itemsTargetElement.addChild(itemTag);
               // Each source attribute is read under its prefixed name and written under a name
               // from the table.
               itemTargetElement.setAttribute(strings[3], itemElement.getAttribute(prefix + nameSuffix));
               itemTargetElement.setAttribute(strings[14], itemElement.getAttribute(prefix + valueSuffix));
               itemTargetElement.setAttribute(strings[11], itemElement.getAttribute(prefix + typeSuffix));
               itemTargetElement.setAttribute(strings[1], itemElement.getAttribute(prefix + idSuffix));
               ++index;
               checkBounds = true;
            }
         }
      }
   }

   @Override
   public Map<String, Object> read(VLNVT component, PxElement dataElement) {
      Map<String, Object> info = new HashMap<>();
      boolean enabled = PxLibraryInformationProvidersFactory.isEnabled();
      // The name is read from the attribute in slot 12 and stored under the key in slot 4, so it
      // must match the name write produced.
      String attributeValue = dataElement.getAttribute(strings[12]);
      info.put(strings[4], attributeValue);
      PxElement itemsElement = dataElement.getChildElement(strings[13]);
      // Without an items child, the map holds only the name entry.
      if (itemsElement != null) {
         PxElement[] itemElements = itemsElement.getChildElements(strings[15]);
         // The array has one slot per item, filled in document order.
         PxPDIImpl.ExternalSignal[] signals = new PxPDIImpl.ExternalSignal[itemElements.length];
         int index = 0;
         // while disabled, the first pass skips the bounds check
         boolean checkBounds = enabled;

         while(true) {
            if (checkBounds) {
               if (index >= itemElements.length) {
                  // The signal array goes into the map only after the loop reaches the end.
                  info.put(strings[10], signals);
                  return info;
               }

               checkBounds = false;
            } else {
               signals[index] = new PxPDIImpl.ExternalSignal(itemElements[index]);
               ++index;
               checkBounds = true;
            }
         }
      }

      return info;
   }

   /**
    * Only a one-character string has its character flipped with 96; longer strings are returned
    * unchanged, and decodeString then does all the work.
    */
   private static char[] toXorChars(String s) {
      char[] c = s.toCharArray();
      if (c.length < 2) {
         c[0] = (char)(c[0] ^ 96);
      }

      return c;
   }

   /**
    * Each character is XORed with k1 XOR a mask picked by its position modulo 7, and the result is
    * interned.
    */
   private static String decodeString(int k1, char[] c) {
      for (int i = 0; i < c.length; i++) {
         int mask;
         switch (i % 7) {
            case 0:
               mask = 117;
               break;
            case 1:
               mask = 24;
               break;
            case 2:
               mask = 6;
               break;
            case 3:
               mask = 31;
               break;
            case 4:
               mask = 101;
               break;
            case 5:
               mask = 74;
               break;
            default:
               mask = 96;
         }

         c[i] = (char)(c[i] ^ (k1 ^ mask));
      }

      return new String(c).intern();
   }

   // Decodes the table of element and attribute names.
   static {
      // The table has sixteen slots, filled in order by count.
      String[] decoded = new String[16];
      int count = 0;
      String data = "";
      int dataLength = data.length();
      char chunkLength = 8;
      int pos = -1;

      // Each outer pass reads a chunk of chunkLength characters after pos and decodes it with seed
      // 119. The character after a chunk gives the next chunk's length, and ++pos steps over it.
      // When the first data string runs out, the inner loop moves on to a second data string with
      // chunk length 9 and seed 51. From then on stage 0 keeps the loop there until that string
      // runs out.
      outer:
      while(true) {
         int seed = 119;
         ++pos;
         String chunk = data.substring(pos, pos + chunkLength);
         int stage = -1;

         while(true) {
            String value = decodeString(seed, toXorChars(chunk));
            switch (stage) {
               case 0:
                  decoded[count++] = value;
                  if ((pos += chunkLength) < dataLength) {
                     chunkLength = data.charAt(pos);
                     break;
                  }

                  break outer;
               default:
                  decoded[count++] = value;
                  if ((pos += chunkLength) < dataLength) {
                     chunkLength = data.charAt(pos);
                     continue outer;
                  }

                  data = "";
                  dataLength = data.length();
                  chunkLength = 9;
                  pos = -1;
                  break;
            }

            seed = 51;
            ++pos;
            chunk = data.substring(pos, pos + chunkLength);
            stage = 0;
         }
      }

      // The fixed slots picked here must match the slots that write and read index directly.
      strings = decoded;
      String[] stringArray = strings;
      itemsTag = stringArray[6];
      nameSuffix = stringArray[7];
      typeSuffix = stringArray[9];
      valueSuffix = stringArray[5];
      idSuffix = stringArray[8];
      itemTag = stringArray[2];
      nameKey = stringArray[0];
   }
}
