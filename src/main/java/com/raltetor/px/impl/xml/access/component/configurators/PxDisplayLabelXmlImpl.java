/*
 * Holds a display label read from an XML element: its text, a views attribute, a text expression,
 * a color, and optional font, style and size. Font and style are mapped onto the PxDisplayLabelXml
 * enums with valueOf, and size is parsed as an int, with -1 standing for an absent attribute.
 * Every argument passed to getAttribute comes from a strings table. A static block builds that
 * table from two blocks when the class loads.
 */
package com.raltetor.px.impl.xml.access.component.configurators;

import com.raltetor.PlatformExpress.common.xmldata.XmlElementNS;
import com.raltetor.px.xml.access.component.configurators.PxDisplayLabelXml;

public class PxDisplayLabelXmlImpl
  implements PxDisplayLabelXml
{

  private String views;
  private String textExpression;
  private String color;
  private PxDisplayLabelXml.FontName font;
  private PxDisplayLabelXml.Style style;
  /**
   * -1 when the size attribute is absent; otherwise the parsed value.
   */
  private int size;
  private String value;

  public PxDisplayLabelXmlImpl(XmlElementNS value)
  {
    super();
    // The parameter shadows the value field, so the field needs this. to be assigned.
    this.value = value.getValue();
    this.views = value.getAttribute(strings[3],strings[2]); //$NON-NLS-1$
    this.textExpression = value.getAttribute(strings[4],strings[7]); //$NON-NLS-1$
    this.color = value.getAttribute(strings[5],strings[7]); //$NON-NLS-1$
    // Presence is tested with strings[1], but the text is read with strings[0]. When read, the
    // text must exactly match a FontName constant name, because valueOf throws
    // IllegalArgumentException otherwise.
    this.font = value.getAttribute(strings[1],strings[7]) == null ? null : PxDisplayLabelXml.FontName.valueOf(value.getAttribute(strings[0],strings[7])); //$NON-NLS-1$
    // Same pattern as font: the check uses strings[10], the read uses strings[6], and the text
    // must name a Style constant.
    this.style = value.getAttribute(strings[10],strings[7]) == null ? null : PxDisplayLabelXml.Style.valueOf(value.getAttribute(strings[6],strings[7])); //$NON-NLS-1$
    // Integer.parseInt turns "12" into 12 and throws NumberFormatException on non-numeric text; an
    // absent attribute yields -1.
    this.size = value.getAttribute(strings[8],strings[7]) == null ? -1 : Integer.parseInt(value.getAttribute(strings[9],strings[7])); //$NON-NLS-1$
  }

  /* (non-Javadoc)
   * @see com.raltetor.px.xml.access.component.configurators.PxDisplayLabelXml#getValue()
   */
  public String getValue()
  {
    return this.value;
  }

  /* (non-Javadoc)
   * @see com.raltetor.px.xml.access.component.configurators.PxDisplayLabelXml#getViews()
   */
  public String getViews()
  {
    return this.views;
  }

  /* (non-Javadoc)
   * @see com.raltetor.px.xml.access.component.configurators.PxDisplayLabelXml#getTextExpression()
   */
  public String getTextExpression()
  {
    return this.textExpression;
  }

  /* (non-Javadoc)
   * @see com.raltetor.px.xml.access.component.configurators.PxDisplayLabelXml#getColor()
   */
  public String getColor()
  {
    return this.color;
  }

  /* (non-Javadoc)
   * @see com.raltetor.px.xml.access.component.configurators.PxDisplayLabelXml#getFont()
   */
  public PxDisplayLabelXml.FontName getFont()
  {
    return this.font;
  }

  /* (non-Javadoc)
   * @see com.raltetor.px.xml.access.component.configurators.PxDisplayLabelXml#getStyle()
   */
  public PxDisplayLabelXml.Style getStyle()
  {
    return this.style;
  }

  /* (non-Javadoc)
   * @see com.raltetor.px.xml.access.component.configurators.PxDisplayLabelXml#getSize()
   */
  public int getSize()
  {
    return this.size;
  }

  // strings and decoding code
  private static final String[] strings;
  static {
    String[] arr = new String[11];
    int dex = 0;
    String encoded = "";
    int len = encoded.length();
    int dex2 = 4;
    int key = 27;
    int i = -1;
    boolean last = false;
    // Each chunk is followed by a character that gives the next chunk's length. The first block
    // starts with length 4 and key 27.
    while (true) {
      i++;
      String s = encoded.substring(i, i + dex2);

      s = PxDisplayLabelXmlImpl.decodeString(key, toCharArrayXor(s));
      arr[dex++] = s;
      if ((i += dex2) < len) {
        dex2 = encoded.charAt(i);
        continue;
      }
      // After the first block, the loop restarts once on the second block with length 4 and key
      // 16, and last stops it after that block.
      if (last) {
        break;
      }
      // second block, decoded with another key
      encoded = "";
      len = encoded.length();
      dex2 = 4;
      key = 16;
      i = -1;
      last = true;
    }
    strings = arr;
  }

  /**
   * Chunks shorter than two characters get an extra XOR with 0x6b.
   */
  private static char[] toCharArrayXor(String string) {
    char[] arr = string.toCharArray();
    if (arr.length < 2) {
      arr[0] ^= 0x6b;
    }
    return arr;
  }

  /**
   * Each char is XORed with one of seven masks chosen by index mod 7, then with l. For example,
   * index 8 gives 8 mod 7 = 1 and uses mask 0x15.
   */
  private static String decodeString(int l, char[] arr) {
    int arrlen = arr.length;
    for (int i = 0; i < arrlen; i++) {
      char c = arr[i];
      switch (i % 7) {
        case 0: {
          c = (char) (c ^ 0x5e);
          break;
        }
        case 1: {
          c = (char) (c ^ 0x15);
          break;
        }
        case 2: {
          c = (char) (c ^ 0x20);
          break;
        }
        case 3: {
          c = (char) (c ^ 0x63);
          break;
        }
        case 4: {
          c = (char) (c ^ 0x1d);
          break;
        }
        case 5: {
          c = (char) (c ^ 0x35);
          break;
        }
        default: {
          c = (char) (c ^ 0x6b);
          break;
        }
      }
      arr[i] = (char) (c ^ l);
    }
    return new String(arr).intern();
  }
}
