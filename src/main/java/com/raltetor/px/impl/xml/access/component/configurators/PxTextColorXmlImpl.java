package com.raltetor.px.impl.xml.access.component.configurators;

import com.raltetor.PlatformExpress.common.xmldata.XmlElementNS;
import com.raltetor.px.xml.access.component.configurators.PxTextColorXml;

/**
 * <code>PxTextColorXmlImpl</code>
 * <p>
 */
public class PxTextColorXmlImpl implements PxTextColorXml {
  private String views;
  private String value;

  static {
  	String[] strs = new String[2];
  	int i = 0;

  	String str = "";
	  int strlen = str.length();
	  char step = '\u0005';
	  int ndx = -1;

	  // decode the string table
	  while (true)
	  {
	  	String delta = decode(108, toKeyChars(str.substring(++ndx, ndx + step)));
	  	strs[i++] = delta;
	  	if ((ndx += step) >= strlen)
	  	{
	  		break;
	  	}
	  	step = str.charAt(ndx);
	  }

  	strings = strs;
  }

  public PxTextColorXmlImpl(XmlElementNS node) {
    views = node.getAttribute(strings[0], strings[1]);
    value = node.getValue();
  }

  @Override
  public String getViews() {
    return views;
  }

  @Override
  public String getValue() {
    return value;
  }

  private static char[] toKeyChars(String s) {
    char[] chars = s.toCharArray();
    if (chars.length < 2) {
      chars[0] ^= 0x43;
    }
    return chars;
  }

  private static String decode(int key, char[] chars) {
    for (int n = 0; n < chars.length; n++) {
      int mask;
      switch (n % 7) {
      case 0:
        mask = 7;
        break;
      case 1:
        mask = 19;
        break;
      case 2:
        mask = 64;
        break;
      case 3:
        mask = 43;
        break;
      case 4:
        mask = 28;
        break;
      case 5:
        mask = 73;
        break;
      default:
        mask = 67;
        break;
      }
      chars[n] = (char) (chars[n] ^ (key ^ mask));
    }
    return new String(chars).intern();
  }

  private static final String[] strings;
}
