package com.raltetor.px.design.memmap;

import com.raltetor.PlatformExpress.design.PxBusInterface;
import com.raltetor.PlatformExpress.design.PxChannel;
import com.raltetor.PlatformExpress.design.PxComponent;
import com.raltetor.PlatformExpress.design.PxDesign;
import com.raltetor.px.xml.access.common.PxObjectXml;
import com.raltetor.px.xml.access.component.PxChannelXml;

import java.text.MessageFormat;

/**
 * Utility class for supporting unique identification of memory map objects
 */
public class MemMapIdentityUtil
{

   /**
    * Creates a description for the given component. The description is the 
    * path of components to the topmost parent component excluded
    * the design.
    * @param component the component to describe
    * @return a string description
    * 
    */
   public static String identify(PxComponent component)
   {
      StringBuffer buffer = new StringBuffer();
      appendPath(component, buffer);
      if (buffer.length() == 0)
      {
          return messages[0];
      }
      return MessageFormat.format(messages[1], buffer);
   }

   /**
    * Creates a description for the given bus interface.  The description
    * includes the component identification used in the component as well
    * as the bus interface name.
    * @param busInterface the bus interface to describe
    * @return a string description
    */
   public static String identify(PxBusInterface busInterface)
   {
      if (busInterface==null) return messages[5];
      return MessageFormat.format(messages[4], busInterface.getName(), identify(busInterface.getOwner()));
   }
   
   public static String identifyChannel(PxChannel channel)
   {
      if (channel==null) return messages[2];
      return MessageFormat.format(messages[3], channel.getName(), channel.getComponent());
   }

   /**
    * Gets the preferred label of the given object for display in memory map
    * views
    * 
    * @param object
    *           the object
    * @return the display name or name of the object.
    */
   static String objectLabel(PxObjectXml object)
   {
      if (object == null)
         return null;
      return object.getDisplayName() == null ? object.getName() : object.getDisplayName();
   }
   
   /**
    * Gets the preferred label of the given object for display in memory map
    * views
    * 
    * @param object
    *           the object
    * @return the display name or name of the object.
    */
   static String channelLabel(PxChannelXml object)
   {
      if (object == null)
         return null;
      return object.getDisplayName() == null ? object.getName() : object.getDisplayName();
   }


   private static void appendPath(PxComponent component, StringBuffer buffer)
   {
      if (component == null || component instanceof PxDesign)
      {
         return;
      }
      appendPath(component.getParentInstance(), buffer);
      if (buffer.length() > 0)
      {
         buffer.append('/');
      }
      buffer.append(component.getDisplayName());
   }
   
   private static final String[] messages;
   static
   {
      // the messages are stored in two encoded sources, each split into chunks
      String[] decoded = new String[6];
      int count = 0;
      String source = "";
      int length = source.length();
      int chunk = 17;
      int pos = -1;
      int key = 37;
      boolean secondSource = false;
      while (true)
      {
         pos++;
         decoded[count++] = scrambleChars(key, toMutableChars(source.substring(pos, pos + chunk)));
         if ((pos += chunk) < length)
         {
            chunk = source.charAt(pos);
            continue;
         }
         if (secondSource)
         {
            break;
         }
         source = "";
         length = source.length();
         chunk = 24;
         pos = -1;
         key = 86;
         secondSource = true;
      }
      messages = decoded;
   }

   private static char[] toMutableChars(String text)
   {
       char[] chars=text.toCharArray();
       if (chars.length<2) chars[0]^=18;
       return chars;
   }
   private static String scrambleChars(int key, char[] chars)
   {
       for (int index = 0; index < chars.length; index++)
       {
           int mask;
           switch (index % 7) {
              case 0: mask=110;break;
              case 1: mask=84;break;
              case 2: mask=65;break;
              case 3: mask=79;break;
              case 4: mask=39;break;
              case 5: mask=3;break;
              default: mask=18;break;
           }
           chars[index] = (char)(chars[index] ^ (key ^ mask));
       }
       return new String(chars).intern();
   }


}
