/*
 * Builds the Java-class kind of transformer from an XML element. The base constructor reads the
 * parameters first; then this constructor sets the type and reads the text of one child element as
 * the class name. The child element's names come from nameTable2, which the static initializer
 * fills once at class load by splitting a packed string into length-prefixed parts and running
 * each through prepare and decode.
 */
package com.raltetor.px.impl.xml.access.component.transformers;

import com.raltetor.PlatformExpress.common.xmldata.XmlElementNS;
import com.raltetor.px.xml.access.component.transformers.PxTransformerClassXml;

public class PxTransformerClassXmlImpl extends PxTransformerXmlImpl implements PxTransformerClassXml
{
  public PxTransformerClassXmlImpl(XmlElementNS transformerSysElement)
  {
    super(transformerSysElement);

    // The type is set only after super returns, so while the base constructor runs, type is still
    // null.
    this.type = TransformerType.javaClass;
    
    // nameTable2[1] is passed before nameTable2[0], so the table's packed order decides which
    // entry fills which argument.
    XmlElementNS classNameElement = transformerSysElement.getChildElement(nameTable2[1], nameTable2[0]);
    this.className = classNameElement.getValue();
  }
  
  @Override
  public String getClassName()
  {
    return this.className;
  }

  // A single character is masked once more before decoding.
  private static char[] prepare(String s)
  {
    char[] chars = s.toCharArray();
    if (chars.length < 2)
    {
      // A one-char part is XORed with 0x63 before decode applies its own mask, so its net mask is
      // 0x63 ^ key ^ 7.
      chars[0] ^= 0x63;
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
          mask = 7;
          break;
        case 1:
          mask = 41;
          break;
        case 2:
          mask = 41;
          break;
        case 3:
          mask = 33;
          break;
        case 4:
          mask = 16;
          break;
        case 5:
          mask = 19;
          break;
        default:
          mask = 99;
          break;
      }
      // The key is fixed per call and the mask cycles with period seven; with key 36 at index 0
      // the char is XORed with 36 ^ 7 = 35.
      chars[i] = (char) (chars[i] ^ (key ^ mask));
    }
    return new String(chars).intern();
  }

  private String className;
  private final static String[] nameTable2;

  // Unpacks the encoded string table; each part is preceded by its length.
  static
  {
    String[] table = new String[2];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char partLength = '.';
    int pos = -1;
    while (true)
    {
      pos++;
      // pos is bumped before each slice to step over the length char; with a first length of 46
      // ('.') the part spans 0..45, the next length is read at 46 and the next part starts at 47.
      table[count++] = decode(36, prepare(packed.substring(pos, pos + partLength)));
      if ((pos += partLength) >= packedLength)
      {
        break;
      }
      partLength = packed.charAt(pos);
    }
    nameTable2 = table;
  }
}
