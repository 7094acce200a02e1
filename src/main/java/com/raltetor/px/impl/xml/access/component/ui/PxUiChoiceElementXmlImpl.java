package com.raltetor.px.impl.xml.access.component.ui;

import com.raltetor.PlatformExpress.common.xmldata.XmlElementNS;
import com.raltetor.px.xml.access.component.ui.PxUiChoiceElementXml;

public class PxUiChoiceElementXmlImpl implements PxUiChoiceElementXml
{
  public PxUiChoiceElementXmlImpl(XmlElementNS choiceElementSysElement)
  {
    this.text = choiceElementSysElement.getAttribute(nameTable[0], nameTable[3]);
    this.help = choiceElementSysElement.getAttribute(nameTable[2], nameTable[1]);
    this.value = choiceElementSysElement.getValue();
  }

  @Override
  public String getText()
  {
    return this.text;
  }

  @Override
  public String getHelp()
  {
    return this.help;
  }

  @Override
  public String getValue()
  {
    return this.value;
  }

  // A single character is masked once more before decoding.
  private static char[] prepare(String s)
  {
    char[] chars = s.toCharArray();
    if (chars.length < 2)
    {
      chars[0] ^= 0x6d;
    }
    return chars;
  }

  private static String decode(int key, char[] chars)
  {
    for (int i = 0; i < chars.length; i++)
    {
      int mask;
      switch (i % 7)
      {
        case 0:
          mask = 25;
          break;
        case 1:
          mask = 58;
          break;
        case 2:
          mask = 33;
          break;
        case 3:
          mask = 17;
          break;
        case 4:
          mask = 72;
          break;
        case 5:
          mask = 30;
          break;
        default:
          mask = 109;
          break;
      }
      chars[i] = (char) (chars[i] ^ (key ^ mask));
    }
    return new String(chars).intern();
  }

  private String text;
  private String help;
  private String value;
  private static final String[] nameTable;

  // Unpacks the encoded string table from two packed strings with different keys;
  // each part is preceded by its length.
  static
  {
    String[] table = new String[4];
    int count = 0;
    String packed = "";
    int packedLength = ""
        .length();
    char partLength = '\u0004';
    int pos = -1;
    while (true)
    {
      pos++;
      table[count++] = decode(32, prepare(packed.substring(pos, pos + partLength)));
      if ((pos += partLength) >= packedLength)
      {
        break;
      }
      partLength = packed.charAt(pos);
    }
    packed = "";
    packedLength = ""
        .length();
    partLength = '\u0004';
    pos = -1;
    while (true)
    {
      pos++;
      table[count++] = decode(78, prepare(packed.substring(pos, pos + partLength)));
      if ((pos += partLength) >= packedLength)
      {
        break;
      }
      partLength = packed.charAt(pos);
    }
    nameTable = table;
  }
}
