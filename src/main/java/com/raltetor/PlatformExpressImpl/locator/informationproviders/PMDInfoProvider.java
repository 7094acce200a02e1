/*
 * Copies PMD reference lists between a prefixed source element and an unprefixed stored form, and
 * reads them back as VLNVT arrays. write looks for two source sections, named by slots 6 and 0.
 * For each one present, it adds a target section named componentTag or busDefinitionTag and copies
 * that section's bus-interface and abstraction children through
 * BusExtendsInfoProvider.copyBusAttributes. read looks for the two target sections by those
 * unprefixed names. For each section, it turns the children named by slots 8 and 7 into VLNVT
 * identifiers and stores them under the key in slot 2 or slot 3. The loops alternate bounds checks
 * and processing based on the factory's enabled flag, and the static block fills the name table at
 * class load.
 */
package com.raltetor.PlatformExpressImpl.locator.informationproviders;

import com.raltetor.PlatformExpress.common.identifier.SpiritObjectTypes;
import com.raltetor.PlatformExpress.common.identifier.VLNVT;
import com.raltetor.PlatformExpress.xml.PxElement;
import com.raltetor.PlatformExpressImpl.designData.xml.spirit.PxSpiritUtils;
import com.raltetor.PlatformExpressImpl.locator.PxLibraryObjectInformationProvider;
import com.raltetor.px.impl.common.identifier.VLNVTFactoryImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

class PMDInfoProvider implements PxLibraryObjectInformationProvider {
   private static final String componentTag;
   private static final String busInterfaceTag;
   private static final String abstractionTag;
   private static final String busDefinitionTag;
   private static final String[] strings;

   @Override
   public void write(PxElement source, PxElement target) {
      String prefix = PxSpiritUtils.getRecognizedPrefix(source);
      // The source section is looked up by a prefixed table name, but the target section is named
      // by componentTag, which is the name read looks for.
      PxElement componentSection = source.getChildElement(prefix + strings[6]);
      if (componentSection != null) {
         PxElement targetSection = target.addChild(componentTag);
         writeReferenceGroups(componentSection, prefix, targetSection);
      }

      PxElement busDefinitionSection;
      if ((busDefinitionSection = source.getChildElement(prefix + strings[0])) != null) {
         // The bus-definition section gets the same treatment in a second target child, so one
         // write can produce both sections.
         writeReferenceGroups(busDefinitionSection, prefix, target.addChild(busDefinitionTag));
      }

   }

   /**
    * All bus-interface children are copied before any abstraction child, so in the target the
    * children are grouped by kind, not kept in source order.
    */
   private static void writeReferenceGroups(PxElement pmdElement, String prefix, PxElement targetPMDElement) {
      PxElement[] elements = pmdElement.getChildElements(prefix + busInterfaceTag);
      writeReferenceList(elements, targetPMDElement, prefix, busInterfaceTag);
      elements = pmdElement.getChildElements(prefix + abstractionTag);
      writeReferenceList(elements, targetPMDElement, prefix, abstractionTag);
   }

   /**
    * The caller already applied the prefix when finding the elements; referenceTag is used
    * unprefixed only to name each new target child.
    */
   private static void writeReferenceList(PxElement[] elements, PxElement targetPMDElement, String prefix, String referenceTag) {
      boolean disabled = PxLibraryInformationProvidersFactory.isDisabled();
      int index = 0;
      // while disabled, the first pass skips the bounds check
      boolean checkBounds = !disabled;

      while(true) {
         if (checkBounds) {
            if (index >= elements.length) {
               return;
            }

            checkBounds = false;
         } else {
            // Example with one element while enabled: check 0, copy 0, check 1, return.
            PxElement pmdReferenceElement = elements[index];
            PxElement targetPMDReferenceElement = targetPMDElement.addChild(referenceTag);
            // The target child comes first and the source element second in this call.
            BusExtendsInfoProvider.copyBusAttributes(targetPMDReferenceElement, pmdReferenceElement);
            ++index;
            checkBounds = true;
         }
      }
   }

   @Override
   public Map<String, Object> read(VLNVT vlnvt, PxElement pmdElement) {
      Map<String, Object> result = new HashMap<>();
      // Read uses plain names because write produced the target without a prefix.
      PxElement pmdElementPart = pmdElement.getChildElement(componentTag);
      if (pmdElementPart != null) {
         HashMap<String, Object> mapPart = readReferenceGroups(pmdElementPart, strings[2]);
         // Each section's result is merged under its own key, taken from slot 2 or slot 3.
         result.putAll(mapPart);
      }

      pmdElementPart = pmdElement.getChildElement(busDefinitionTag);
      if (pmdElementPart != null) {
         HashMap<String, Object> mapPart = readReferenceGroups(pmdElementPart, strings[3]);
         result.putAll(mapPart);
      }

      return result;
   }

   /**
    * The reference argument is only the key for the result; the child names searched come from
    * slots 8 and 7.
    */
   private static HashMap<String, Object> readReferenceGroups(PxElement pmdElement, String reference) {
      HashMap<String, Object> mapPart = new HashMap<>();
      boolean enabled = PxLibraryInformationProvidersFactory.isEnabled();
      List<VLNVT> references = new ArrayList<>();
      // Both child groups go into one list, with the first group's identifiers first.
      PxElement[] referenceGroup = pmdElement.getChildElements(strings[8]);
      PxElement[] referenceGroup2 = pmdElement.getChildElements(strings[7]);
      int index = 0;
      // while disabled, the first pass skips the bounds check
      boolean checkBounds = enabled;

      while(true) {
         if (checkBounds) {
            if (index >= referenceGroup.length) {
               break;
            }

            checkBounds = false;
         } else {
            PxElement referenceElement = referenceGroup[index];
            // Each identifier is built from the child's DOM node with the COMPONENT type string,
            // whichever section it comes from.
            references.add(VLNVTFactoryImpl.getVLNVTIdentifier((Element) referenceElement.getDataNode(), SpiritObjectTypes.COMPONENT.toString()));
            ++index;
            checkBounds = true;
         }
      }

      index = 0;
      // The flag is reset so the second group's loop starts the same way the first did.
      checkBounds = enabled;

      while(true) {
         if (checkBounds) {
            if (index >= referenceGroup2.length) {
               break;
            }

            checkBounds = false;
         } else {
            PxElement referenceElement = referenceGroup2[index];
            references.add(VLNVTFactoryImpl.getVLNVTIdentifier((Element) referenceElement.getDataNode(), SpiritObjectTypes.COMPONENT.toString()));
            ++index;
            checkBounds = true;
         }
      }

      // The key is added only when at least one reference was found, so an empty section adds
      // nothing to the result.
      if (references.size() > 0) {
         mapPart.put(reference, references.toArray(new VLNVT[references.size()]));
      }

      return mapPart;
   }

   private static char[] toXorChars(String s) {
      char[] c = s.toCharArray();
      if (c.length < 2) {
         c[0] = (char)(c[0] ^ 64);
      }

      return c;
   }

   private static String decodeString(int k1, char[] c) {
      for (int i = 0; i < c.length; i++) {
         int mask;
         switch (i % 7) {
            case 0:
               mask = 35;
               break;
            case 1:
               mask = 19;
               break;
            case 2:
               mask = 16;
               break;
            case 3:
               mask = 88;
               break;
            case 4:
               mask = 22;
               break;
            case 5:
               mask = 24;
               break;
            default:
               mask = 64;
         }

         c[i] = (char)(c[i] ^ (k1 ^ mask));
      }

      return new String(c).intern();
   }

   // Decodes the table of element and attribute names.
   static {
      // The table has ten slots.
      String[] decoded = new String[10];
      int count = 0;
      String data = "";
      int dataLength = data.length();
      char chunkLength = 9;
      int pos = -1;

      outer:
      while(true) {
         // Same chunked walk as the other providers, with seed 102 for the first data string, then
         // seed 60 and chunk length 12 for the second.
         int seed = 102;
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
                  chunkLength = 12;
                  pos = -1;
                  break;
            }

            seed = 60;
            ++pos;
            chunk = data.substring(pos, pos + chunkLength);
            stage = 0;
         }
      }

      // The four tag fields take fixed slots, and the other slots are indexed directly in write
      // and read.
      strings = decoded;
      String[] stringArray = strings;
      componentTag = stringArray[4];
      busInterfaceTag = stringArray[1];
      abstractionTag = stringArray[9];
      busDefinitionTag = stringArray[5];
   }
}
