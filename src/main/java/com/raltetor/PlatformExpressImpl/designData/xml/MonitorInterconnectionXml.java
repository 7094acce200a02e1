/*
 * Records one monitored active bus interface and the monitor interfaces attached to it. An
 * instance is built either from a reference, starting with no monitors, or from an XML element,
 * whose named child gives the monitored reference and whose repeated children each add one monitor
 * reference. connectMonitor and disconnectMonitor then edit the monitor list, matching entries
 * with BusInterfaceRefXml.equals, and getMonitorInterfaces returns the entries in a new array.
 */
package com.raltetor.PlatformExpressImpl.designData.xml;

import com.raltetor.PlatformExpress.xml.PxElement;
import com.raltetor.PlatformExpressImpl.design.PxUserDataManager;
import com.raltetor.PlatformExpressImpl.designData.xml.spirit.PxSpiritUtils;

import java.util.ArrayList;

public class MonitorInterconnectionXml extends PxDesignObjectXml
{

   
   private BusInterfaceRefXml monitoredActiveInterface;
   /**
    * A raw list of BusInterfaceRefXml kept in insertion order; duplicates are allowed.
    */
   private ArrayList monitorInterfaces = new ArrayList();
   
   
   public MonitorInterconnectionXml(BusInterfaceRefXml monitoredActiveInterface)
   {
      this.monitoredActiveInterface = monitoredActiveInterface;
   }


   MonitorInterconnectionXml(PxElement monitorInterfaceElem)
   {
      String spiritPrefix = PxSpiritUtils.getRecognizedPrefix(monitorInterfaceElem);
      String activeRefKey = spiritPrefix + strings[ 0];
      String monitorRefsKey = spiritPrefix + strings[ 1];
      
      PxUserDataManager[] uda = PxDesignObjectXml.getUserDataManagers();
      
      // The element constructor of BusInterfaceRefXml asserts both of its attributes as it reads
      // them.
      monitoredActiveInterface =
         new BusInterfaceRefXml(monitorInterfaceElem.getElement(activeRefKey));
      
      PxElement[] monitorRefElems = monitorInterfaceElem.getElements(monitorRefsKey);
      // Monitors are added in document order; with no matching children the list stays empty.
      for (int i = 0; i < monitorRefElems.length; i++)
      {
         monitorInterfaces.add(
            new BusInterfaceRefXml(monitorRefElems[i]));
      }
   }
   
   
   public BusInterfaceRefXml getMonitoredActiveInterface()
   {
      return monitoredActiveInterface;
   }

   public BusInterfaceRefXml[] getMonitorInterfaces()
   {
      // The array is new on each call, so changing it leaves the list unchanged.
      return (BusInterfaceRefXml[]) monitorInterfaces.toArray(
         new BusInterfaceRefXml[monitorInterfaces.size()]);
   }


   public void connectMonitor(BusInterfaceRefXml monitorInterface)
   {
      // There is no duplicate check; connecting an equal reference twice stores two entries.
      monitorInterfaces.add(monitorInterface);
   }
   
   public void disconnectMonitor(BusInterfaceRefXml monitorInterface)
   {
      // indexOf compares with equals, so only the first match is removed: after two connects and
      // one disconnect, one entry remains, and an absent reference changes nothing.
      int index = monitorInterfaces.indexOf(monitorInterface);
      if (index != -1)
      {
         monitorInterfaces.remove(index);
      }
   }

   private static final String[] strings;

   //decodes the string table
   static
   {
      // A single block decoded with key 63; each entry after the first is preceded by its length
      // char, and the first length comes from the line below.
      String[] decoded = new String[2];
      int count = 0;
      String packed = "";
      int packedLength = "".length();
      char chunkLength = 24;
      int pos = -1;
      while (true)
      {
         pos++;
         String value = decode(63, toChars(packed.substring(pos, pos + chunkLength)));
         decoded[count++] = value;
         if ((pos += chunkLength) >= packedLength)
         {
            break;
         }
         chunkLength = packed.charAt(pos);
      }
      strings = decoded;
   }

   private static char[] toChars(String chunk)
   {
      char[] chars = chunk.toCharArray();
      if (chars.length < 2)
      {
         chars[0] ^= 0x26;
      }
      return chars;
   }

   /**
    * The mask cycles every seven positions; at index 2 it is 100, so with key 63 the char is XORed
    * with 91.
    */
   private static String decode(int key, char[] chars)
   {
      for (int index = 0; index < chars.length; index++)
      {
         int mask;
         switch (index % 7)
         {
            case 0: mask = 6;
                break;
            case 1: mask = 74;
                break;
            case 2: mask = 100;
                break;
            case 3: mask = 58;
                break;
            case 4: mask = 42;
                break;
            case 5: mask = 82;
                break;
            default: mask = 38;
                break;
         }
         chars[index] = (char) (chars[index] ^ (key ^ mask));
      }
      return new String(chars).intern();
   }
}
