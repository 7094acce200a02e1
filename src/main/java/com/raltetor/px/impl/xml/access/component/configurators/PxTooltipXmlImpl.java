package com.raltetor.px.impl.xml.access.component.configurators;

import com.raltetor.PlatformExpress.common.xmldata.XmlElementNS;
import com.raltetor.px.xml.access.component.configurators.PxTooltipXml;

/**
 * <code>PxTooltipXmlImpl</code>
 * <p>
 */
public class PxTooltipXmlImpl implements PxTooltipXml {
  private String views;
  private String textExpression;
  private String value;

  static {
  	String[] strs = new String[4];
  	int i = 0;

  	String str = "";
	  int strlen = str.length();
	  char step = '\u000e';
	  int ndx = -1;

	  // decode the string table, read from two encoded blocks
	  main_loop:
	  	while (true)
	  	{
	  		int key = 7;
	  		String delta = str.substring(++ndx, ndx + step);
	  		int part = -1;
	  		while (true)
	  		{
	  			String decoded = decode(key, toKeyChars(delta));
	  			switch (part)
	  			{
	  			case 0:
	  				strs[i++] = decoded;
	  				if ((ndx += step) < strlen)
	  				{
	  					step = str.charAt(ndx);
	  					break;
	  				}
	  				strings = strs;
	  				break main_loop;
	  			default:
	  				strs[i++] = decoded;
	  				if ((ndx += step) < strlen)
	  				{
	  					step = str.charAt(ndx);
	  					continue main_loop;
	  				}
	  				// switch to the second encoded block
	  				str = "";
	  				strlen = str.length();
	  				step = '.';
	  				ndx = -1;
	  				break;
	  			}
	  			key = 119;
	  			delta = str.substring(++ndx, ndx + step);
	  			part = 0;
	  		}
	  	}
  }

  public PxTooltipXmlImpl(XmlElementNS node) {
    views = node.getAttribute(strings[1], strings[3]);
    textExpression = node.getAttribute(strings[0], strings[2]);
    value = node.getValue();
  }

  @Override
  public String getViews() {
    return views;
  }

  @Override
  public String getTextExpression() {
    return textExpression;
  }

  @Override
  public String getValue() {
    return value;
  }

  private static char[] toKeyChars(String s) {
    char[] chars = s.toCharArray();
    if (chars.length < 2) {
      chars[0] ^= 0x1f;
    }
    return chars;
  }

  private static String decode(int key, char[] chars) {
    for (int n = 0; n < chars.length; n++) {
      int mask;
      switch (n % 7) {
      case 0:
        mask = 6;
        break;
      case 1:
        mask = 89;
        break;
      case 2:
        mask = 115;
        break;
      case 3:
        mask = 31;
        break;
      case 4:
        mask = 14;
        break;
      case 5:
        mask = 79;
        break;
      default:
        mask = 31;
        break;
      }
      chars[n] = (char) (chars[n] ^ (key ^ mask));
    }
    return new String(chars).intern();
  }

  private static final String[] strings;
}
