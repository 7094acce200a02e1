package com.raltetor.px.impl.xml.access.component.ui;

import com.raltetor.PlatformExpress.common.xmldata.XmlElementNS;
import com.raltetor.px.xml.access.component.ui.PxUiColumnXml;
import com.raltetor.px.xml.access.component.ui.PxUiContainerXml;
import com.raltetor.px.xml.access.component.ui.PxUiElementXml;
import com.raltetor.px.xml.access.component.ui.PxUiGridXml;
import com.raltetor.px.xml.access.component.ui.PxUiPropXml;
import com.raltetor.px.xml.access.component.ui.PxUiRowXml;

public class PxUiGridXmlImpl extends PxUiContainerXmlImpl implements PxUiGridXml
{
  public PxUiGridXmlImpl(XmlElementNS xmlData)
  {
    super(xmlData);
    containerType = PxUiContainerXml.ContainerType.Grid;
    PxUiElementXml.Anchor anchorValue;
    anchorValue = (xmlData.getAttribute(strings[7], strings[0]) == null) ? null : PxUiElementXml.Anchor.valueOf(xmlData.getAttribute(strings[4], strings[12]));
    anchor = anchorValue;
    PxUiElementXml.FillMode fillValue;
    fillValue = (xmlData.getAttribute(strings[13], strings[12]) == null) ? null : PxUiElementXml.FillMode.valueOf(xmlData.getAttribute(strings[6], strings[12]));
    fill = fillValue;
    gridheight = xmlData.getAttribute(strings[15], strings[12]);
    gridwidth = xmlData.getAttribute(strings[9], strings[12]);
    ipadx = xmlData.getAttribute(strings[1], strings[12]);
    ipady = xmlData.getAttribute(strings[2], strings[12]);
    insetTop = xmlData.getAttribute(strings[14], strings[12]);
    insetLeft = xmlData.getAttribute(strings[11], strings[12]);
    insetRight = xmlData.getAttribute(strings[10], strings[12]);
    insetBottom = xmlData.getAttribute(strings[3], strings[12]);
    weightx = xmlData.getAttribute(strings[16], strings[12]);
    weighty = xmlData.getAttribute(strings[8], strings[12]);
    rows = null;
    columns = null;
    props = null;
    XmlElementNS mappingsNS[];
    String firstType;
    mappingsNS = xmlData.getChildElementsNS();
    firstType = (mappingsNS.length == 0) ? "" : mappingsNS[0].getName();
    if (firstType.equalsIgnoreCase(strings[17]))
    {
      rows = new PxUiRowXml[mappingsNS.length];
      for (int i = 0; i < mappingsNS.length; ++i)
      {
        rows[i] = new PxUiRowXmlImpl(mappingsNS[i]);
      }
      return;
    }
    if (firstType.equalsIgnoreCase(strings[18]))
    {
      columns = new PxUiColumnXml[mappingsNS.length];
      for (int i = 0; i < mappingsNS.length; ++i)
      {
        columns[i] = new PxUiColumnXmlImpl(mappingsNS[i]);
      }
      return;
    }
    if (firstType.equalsIgnoreCase(strings[5]))
    {
      props = new PxUiPropXml[mappingsNS.length];
      for (int i = 0; i < mappingsNS.length; ++i)
      {
        props[i] = new PxUiPropXmlImpl(mappingsNS[i]);
      }
      return;
    }
  }
  
  @Override
  public PxUiElementXml.Anchor getAnchor()
  {
    return anchor;
  }
  
  @Override
  public PxUiElementXml.FillMode getFill()
  {
    return fill;
  }
  
  @Override
  public String getGridheight()
  {
    return gridheight;
  }
  
  @Override
  public String getGridwidth()
  {
    return gridwidth;
  }
  
  @Override
  public String getIpadx()
  {
    return ipadx;
  }
  
  @Override
  public String getIpady()
  {
    return ipady;
  }
  
  @Override
  public String getInsetTop()
  {
    return insetTop;
  }
  
  @Override
  public String getInsetLeft()
  {
    return insetLeft;
  }
  
  @Override
  public String getInsetRight()
  {
    return insetRight;
  }
  
  @Override
  public String getInsetBottom()
  {
    return insetBottom;
  }
  
  @Override
  public String getWeightx()
  {
    return weightx;
  }
  
  @Override
  public String getWeighty()
  {
    return weighty;
  }
  
  @Override
  public PxUiRowXml[] getRows()
  {
    return rows;
  }
  
  @Override
  public PxUiColumnXml[] getColumns()
  {
    return columns;
  }
  
  @Override
  public PxUiPropXml[] getProps()
  {
    return props;
  }
  
  private static char[] toChars(String s)
  {
    char[] chars = s.toCharArray();
    if (chars.length < 2)
    {
      chars[0] ^= 0x75;
    }
    return chars;
  }
  
  private static String decode(int key, char[] chars)
  {
    for (int idx = 0; idx < chars.length; idx++)
    {
      int mask;
      switch (idx % 7)
      {
        case 0:
          mask = 109;
          break;
        case 1:
          mask = 114;
          break;
        case 2:
          mask = 97;
          break;
        case 3:
          mask = 38;
          break;
        case 4:
          mask = 105;
          break;
        case 5:
          mask = 50;
          break;
        default:
          mask = 117;
          break;
      }
      chars[idx] = (char) (chars[idx] ^ (key ^ mask));
    }
    return new String(chars).intern();
  }
  
  private PxUiElementXml.Anchor anchor;
  private PxUiElementXml.FillMode fill;
  private String gridheight;
  private String gridwidth;
  private String ipadx;
  private String ipady;
  private String insetTop;
  private String insetLeft;
  private String insetRight;
  private String insetBottom;
  private String weightx;
  private String weighty;
  private PxUiRowXml rows[];
  private PxUiColumnXml columns[];
  private PxUiPropXml props[];
  
  private static final String[] strings;
  
  // Decodes the packed table of attribute and element names.
  static
  {
    String[] decoded = new String[19];
    int count = 0;
    String packed = "";
    int length = packed.length();
    char partLength = '.';
    int pos = -1;
    outer:
    while (true)
    {
      int key = 73;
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
            partLength = '\u0005';
            pos = -1;
            break;
        }
        key = 126;
        pos++;
        part = packed.substring(pos, pos + partLength);
        stage = 0;
      }
    }
  }
}
