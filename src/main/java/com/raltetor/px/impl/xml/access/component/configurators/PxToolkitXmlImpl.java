package com.raltetor.px.impl.xml.access.component.configurators;

import com.raltetor.PlatformExpress.common.xmldata.XmlElementNS;
import com.raltetor.px.xml.access.component.configurators.PxToolkitXml;

/**
 * <code>PxToolkitXmlImpl</code>
 * <p>
 */
public class PxToolkitXmlImpl implements PxToolkitXml {
  private String name;
  private PxToolkitXml.PageGroup pageGroup;
  private String load;

  static {
  	String[] strs = new String[5];
  	int i = 0;

  	String str = "";
	  int strlen = str.length();
	  char step = '\u0009';
	  int ndx = -1;

	  // decode the string table, read from two encoded blocks
	  main_loop:
	  	while (true)
	  	{
	  		int key = 31;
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
	  				step = '\u0004';
	  				ndx = -1;
	  				break;
	  			}
	  			key = 74;
	  			delta = str.substring(++ndx, ndx + step);
	  			part = 0;
	  		}
	  	}
  }public PxToolkitXmlImpl(XmlElementNS node) {
  {
    name = node.getChildElement(strings[4], strings[1]).getValue();
  }
  {
    XmlElementNS ne = node.getChildElement(strings[0], strings[2]);
    pageGroup = ne == null ? null : PxToolkitXml.PageGroup.valueOf(ne.getValue());
  }
  {
    XmlElementNS ne = node.getChildElement(strings[3], strings[2]);
    load = ne == null ? null : ne.getValue();
  }
  }

  @Override
  public String getName() {
    return name;
  }

  @Override
  public PxToolkitXml.PageGroup getPageGroup() {
    return pageGroup;
  }

  @Override
  public String getLoad() {
    return load;
  }

  private static char[] toKeyChars(String s) {
    char[] chars = s.toCharArray();
    if (chars.length < 2) {
      chars[0] ^= 0x38;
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
        mask = 55;
        break;
      case 2:
        mask = 30;
        break;
      case 3:
        mask = 84;
        break;
      case 4:
        mask = 92;
        break;
      case 5:
        mask = 126;
        break;
      default:
        mask = 56;
        break;
      }
      chars[n] = (char) (chars[n] ^ (key ^ mask));
    }
    return new String(chars).intern();
  }

  private static final String[] strings;
}
