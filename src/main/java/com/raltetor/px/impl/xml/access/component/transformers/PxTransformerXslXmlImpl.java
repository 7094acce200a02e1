/*
 * Builds the XSLT kind of transformer. The base constructor reads the parameters first; then this
 * constructor sets the type and stores the text of a stylesheet child element, whose names come
 * from nameTable3. When PxObjectXmlImpl holds a cache, it writes getCodeOffset() + 1 into the
 * shared base counter, which changes how the next base constructor behaves. nameTable3 is filled
 * at class load by the same length-prefixed unpacking used in the other transformer classes.
 */
package com.raltetor.px.impl.xml.access.component.transformers;

import com.raltetor.PlatformExpress.common.xmldata.XmlElementNS;
import com.raltetor.px.impl.xml.access.common.PxObjectXmlImpl;
import com.raltetor.px.xml.access.component.transformers.PxTransformerXslXml;

public class PxTransformerXslXmlImpl extends PxTransformerXmlImpl implements PxTransformerXslXml
{
  public PxTransformerXslXmlImpl(XmlElementNS transformerSysElement)
  {

    super(transformerSysElement);
    
    // The offset is read after super returns but before this constructor changes the counter, so
    // it reflects the counter left by earlier constructions.
    int initValue=getCodeOffset();

    this.type = TransformerType.xslt;
    
    // nameTable3[1] is passed before nameTable3[0], matching the entry order of the packed table.
    XmlElementNS styleSheetElement = transformerSysElement.getChildElement(nameTable3[1], nameTable3[0]);
    styleSheet = styleSheetElement.getValue();

    // Example: with the counter at 0 the offset is 125, so a non-null cache sets the counter to
    // 126; the next construction then makes the base install a new cache, reads an offset of 0 and
    // sets the counter to 1.
    if (PxObjectXmlImpl.getCachedObjects() != null)
    {
      initValue++;
      PxTransformerXmlImpl.setCounter(initValue);
    }
  }

  @Override
  public String getStyleSheet()
  {
    return styleSheet;
  }

  // A single character is masked once more before decoding.
  private static char[] prepare(String s)
  {
    char[] chars = s.toCharArray();
    if (chars.length < 2)
    {
      chars[0] ^= 0x46;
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
          mask = 65;
          break;
        case 1:
          mask = 26;
          break;
        case 2:
          mask = 93;
          break;
        case 3:
          mask = 125;
          break;
        case 4:
          mask = 127;
          break;
        case 5:
          mask = 66;
          break;
        default:
          mask = 70;
          break;
      }
      chars[i] = (char) (chars[i] ^ (key ^ mask));
    }
    return new String(chars).intern();
  }

  private String styleSheet;
  
  private final static String[] nameTable3;

  // Unpacks the encoded string table; each part is preceded by its length.
  static
  {
    String[] table = new String[2];
    int count = 0;
    String packed = "";
    int packedLength = ""
        .length();
    // The first part's length, 46, comes from this char; every later length is read from the
    // packed string.
    char partLength = '.';
    int pos = -1;
    while (true)
    {
      pos++;
      // Key 49 with the index-0 mask 65 XORs the first char of each part with 49 ^ 65 = 112.
      table[count++] = decode(49, prepare(packed.substring(pos, pos + partLength)));
      if ((pos += partLength) >= packedLength)
      {
        break;
      }
      partLength = packed.charAt(pos);
    }
    nameTable3 = table;
  }
}
