/*
 * Wraps a component model port element and exposes its name, display name, description and a
 * methodology label, reading each value from the wrapped element on every call. The methodology
 * label and three public property names come from a static string pool that the class initializer
 * fills once by decoding length-prefixed chunks. A static helper scans a bus interface's port maps
 * to list the logical port names tied to one physical port.
 */
package com.raltetor.PlatformExpressImpl.designData.xml;

import com.raltetor.PlatformExpress.design.PxBusInterface;
import com.raltetor.PlatformExpressImpl.design.PxUserDataManager;
import com.raltetor.px.xml.access.component.busifc.PxPortMapXml;
import com.raltetor.px.xml.access.component.model.PxPortXml;

import java.util.ArrayList;
import java.util.List;

public class PxAbstractPortXml {
   /**
    * Every getter reads through this element, so later changes to it show up in their results.
    */
   private final PxPortXml port;

   public PxAbstractPortXml(PxPortXml port) {
      this.port = port;
   }

   public PxPortXml getRoot() {
      return this.port;
   }

   public String getName() {
      return this.port.getName();
   }

   public String getDisplayName() {
      return this.port.getDisplayName();
   }

   public String getDescription() {
      return this.port.getDescription();
   }

   public List<PxTypeDefXml> getTypeDefsXml() {
      return null;
   }

   public String getMethodology() {
      // Transactional ports get pool entry 4 and every other style gets entry 2. The constant is
      // the receiver of equals, so a null style does not throw and also gets entry 2.
      return PxPortXml.PortStyle.transactional.equals(port.getStyle()) ? methodologyNames[4] : methodologyNames[2]; 
   }

   public PxAbstractPortXml getXml() {
      return this;
   }

   /**
    * Matches are collected in port-map order and duplicates are kept. For example, maps from
    * physical port p to logical ports a and b give {a, b}, and no match gives an empty array
    * rather than null.
    */
   public static String[] getMappedLogicalPortNames(final PxBusInterface busInterface, final String physicalPortName) {
      List<String> mappedLogicalPorts = new ArrayList<String>();

      final com.raltetor.px.xml.access.component.busifc.PxBusInterfaceXml staticData = busInterface.getStaticData();
      final PxUserDataManager[] userDataManagers = PxDesignObjectXml.getUserDataManagers();
      for (final PxPortMapXml portMap : staticData.getPortMaps()) {
         if (physicalPortName.equals(portMap.getPhysicalPortName())) {
            mappedLogicalPorts.add(portMap.getLogicalPortName());
         }
      }
      
      return mappedLogicalPorts.toArray(new String[mappedLogicalPorts.size()]);
   }
   
   public static final String nameProperty;
   public static final String displayNameProperty;
   public static final String descriptionProperty;
   /**
    * Holds the whole pool, so it also contains the three property names at indices 0, 1 and 3.
    */
   private static final String methodologyNames[];

   static { 
      String stringPool[] = new String[5];
      // The count runs across both blocks, so the second block's strings fill the pool after the
      // first block's.
      int count = 0;
      // two encoded blocks, each a run of length-prefixed chunks with its own key
      String encoded = "";
      int length = encoded.length();
      // This is the length of the first chunk. Each later chunk's length is the char value stored
      // just before it, and pos starts at -1 so the first increment lands on 0 and later
      // increments step past each length char.
      int chunkLength = 4;
      int pos = -1;
      do {
         pos++;
         // Key 115 applies to every chunk of this block.
         stringPool[count++] = decode(115, unmask(encoded.substring(pos, pos + chunkLength)));
         pos += chunkLength;
         if (pos < length) {
            chunkLength = encoded.charAt(pos);
         }
      } while (pos < length);

      encoded = "";
      length = encoded.length();
      chunkLength = 11;
      pos = -1;
      do {
         pos++;
         stringPool[count++] = decode(95, unmask(encoded.substring(pos, pos + chunkLength)));
         pos += chunkLength;
         if (pos < length) {
            chunkLength = encoded.charAt(pos);
         }
      } while (pos < length);

      methodologyNames = stringPool;
      nameProperty = stringPool[0];
      descriptionProperty = stringPool[3];
      displayNameProperty = stringPool[1];
   }

   private static char[] unmask(String s) {
      char[] chars = s.toCharArray();
      if (chars.length < 2) {
         // Only single-character chunks get this extra XOR with 0x6a; longer chunks reach decode
         // unchanged.
         chars[0] ^= 0x6a;
      }
      return chars;
   }

   private static String decode(int key, char[] chars) {
      for (int i = 0; i < chars.length; i++) {
         int mask;
         // The mask repeats every 7 positions and is combined with the block key. For example, key
         // 115 at position 0 flips bits by 115 ^ 112 = 3, and position 7 reuses that same 3.
         switch (i % 7) {
            case 0:
               mask = 112;
               break;
            case 1:
               mask = 67;
               break;
            case 2:
               mask = 30;
               break;
            case 3:
               mask = 76;
               break;
            case 4:
               mask = 60;
               break;
            case 5:
               mask = 89;
               break;
            default:
               mask = 106;
               break;
         }
         chars[i] = (char) (chars[i] ^ (key ^ mask));
      }
      // Interning lets equal decoded strings share one instance.
      return new String(chars).intern();
   }
}
