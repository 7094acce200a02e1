/*
 * Holds a color read from an XML element: the element's text becomes the value, and one attribute
 * becomes the views string. The arguments passed to getAttribute come from the private strings
 * table. A static block builds that table once when the class loads, before any constructor can
 * run.
 */
package com.raltetor.px.impl.xml.access.component.configurators;

import com.raltetor.PlatformExpress.common.xmldata.XmlElementNS;
import com.raltetor.px.xml.access.component.configurators.PxColorXml;

public class PxColorXmlImpl
  implements PxColorXml
{
  private String views;
  private String value;

  /**
   * Both values are copied out as strings at construction, and the element itself is not kept.
   */
  public PxColorXmlImpl(XmlElementNS color)
  {
    this.views = color.getAttribute(strings[1],strings[0]); //$NON-NLS-1$
    this.value = color.getValue();
  }

  /* (non-Javadoc)
   * @see com.raltetor.px.xml.access.component.configurators.PxColorXml#getViews()
   */
  public String getViews()
  {
    return this.views;
  }

  /* (non-Javadoc)
   * @see com.raltetor.px.xml.access.component.configurators.PxColorXml#getValue()
   */
  public String getValue()
  {
    return this.value;
  }

  // strings and decoding code
  private static final String[] strings;
  static {
    String[] arr = new String[2];
    String encoded = "";
    int len = encoded.length();
    int dex = 0;
    int dex2 = 46;
    int i = -1;
    // Each pass cuts the next chunk, decodes it and stores it. The length of the following chunk
    // is the character just after the current one, and i++ then skips that character. The first
    // length is preset to 46.
    while (true) {
      i++;
      String s = encoded.substring(i, i + dex2);

      s = PxColorXmlImpl.decodeString(112, toCharArrayXor(s));
      arr[dex++] = s;
      if ((i += dex2) >= len) {
        break;
      }
      dex2 = encoded.charAt(i);
    }
    strings = arr;
  }

  /**
   * Chunks shorter than two characters get one extra XOR before the positional pass in
   * decodeString.
   */
  private static char[] toCharArrayXor(String string) {
    char[] arr = string.toCharArray();
    if (arr.length < 2) {
      arr[0] ^= '\\';
    }
    return arr;
  }

  /**
   * Each char is XORed with one of seven masks chosen by index mod 7, then with l, and the result
   * is interned. For example, index 9 gives 9 mod 7 = 2 and uses mask 0x3d.
   */
  private static String decodeString(int l, char[] arr) {
    int arrlen = arr.length;
    for (int i = 0; i < arrlen; i++) {
      char c = arr[i];
      switch (i % 7) {
        case 0: {
          c = (char) (c ^ 0x44);
          break;
        }
        case 1: {
          c = (char) (c ^ 0x6);
          break;
        }
        case 2: {
          c = (char) (c ^ 0x3d);
          break;
        }
        case 3: {
          c = (char) (c ^ 0x52);
          break;
        }
        case 4: {
          c = (char) (c ^ 0x52);
          break;
        }
        case 5: {
          c = (char) (c ^ 0x77);
          break;
        }
        default: {
          c = (char) (c ^ 0x5c);
          break;
        }
      }
      arr[i] = (char) (c ^ l);
    }
    return new String(arr).intern();
  }
}
