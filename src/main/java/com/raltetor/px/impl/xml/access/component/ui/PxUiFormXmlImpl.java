/*
 * Reads a form description from one XML element. Two attributes become configGroup and help, which
 * the getters return unchanged. The container is built by PxUiContainerXmlImpl.getContainer.
 * Attribute names and namespaces come from the static strings table, filled when the class
 * initializes.
 */
package com.raltetor.px.impl.xml.access.component.ui;

import com.raltetor.PlatformExpress.common.xmldata.XmlElementNS;
import com.raltetor.px.xml.access.component.ui.PxUiContainerXml;
import com.raltetor.px.xml.access.component.ui.PxUiFormXml;

public class PxUiFormXmlImpl implements PxUiFormXml
{
  public PxUiFormXmlImpl(XmlElementNS xmlData)
  {
    configGroup = xmlData.getAttribute(strings[1], strings[2]);
    help = xmlData.getAttribute(strings[3], strings[0]);
    // getContainer receives the form element itself, not one of its children.
    container = PxUiContainerXmlImpl.getContainer(xmlData);
  }
  
  @Override
  public String getConfigGroup()
  {
    return configGroup;
  }
  
  @Override
  public String getHelp()
  {
    return help;
  }
  
  @Override
  public PxUiContainerXml getContainer()
  {
    return container;
  }
  
  /**
   * Only a one-character part gets an extra XOR with 0x7a. The fresh array lets decode modify it
   * in place.
   */
  private static char[] toChars(String s)
  {
    char[] chars = s.toCharArray();
    if (chars.length < 2)
    {
      chars[0] ^= 0x7a;
    }
    return chars;
  }
  
  /**
   * Each char is XORed with key XOR a mask picked by idx % 7. With key 59, idx 7 gives mask 101,
   * and 59 ^ 101 = 94.
   */
  private static String decode(int key, char[] chars)
  {
    for (int idx = 0; idx < chars.length; idx++)
    {
      int mask;
      switch (idx % 7)
      {
        case 0:
          mask = 101;
          break;
        case 1:
          mask = 107;
          break;
        case 2:
          mask = 125;
          break;
        case 3:
          mask = 104;
          break;
        case 4:
          mask = 66;
          break;
        case 5:
          mask = 25;
          break;
        default:
          mask = 122;
          break;
      }
      chars[idx] = (char) (chars[idx] ^ (key ^ mask));
    }
    return new String(chars).intern();
  }
  
  private String configGroup;
  private String help;
  private PxUiContainerXml container;
  
  private static final String[] strings;
  
  // Decodes the packed table of attribute names.
  static
  {
    // The table is filled in two passes, with key 59 and then key 90. The first segment's length
    // is 46, the value of '.'. Each later segment is preceded by its length char.
    String[] decoded = new String[4];
    int count = 0;
    String packed = "";
    int length = packed.length();
    char partLength = '.';
    int pos = -1;
    outer:
    while (true)
    {
      int key = 59;
      pos++;
      String part = packed.substring(pos, pos + partLength);
      int stage = -1;
      while (true)
      {
        String plain = decode(key, toChars(part));
        switch (stage)
        {
          case 0:
            decoded[count++] = plain;
            if ((pos += partLength) < length)
            {
              partLength = packed.charAt(pos);
              break;
            }
            // The final table is assigned exactly once, when the second pass runs out of text.
            strings = decoded;
            break outer;
          default:
            decoded[count++] = plain;
            if ((pos += partLength) < length)
            {
              partLength = packed.charAt(pos);
              continue outer;
            }
            packed = "";
            length = packed.length();
            partLength = '.';
            pos = -1;
            break;
        }
        key = 90;
        pos++;
        part = packed.substring(pos, pos + partLength);
        stage = 0;
      }
    }
  }
}
