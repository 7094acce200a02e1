package com.raltetor.px.impl.xml.access.component.ui;

import com.raltetor.PlatformExpress.common.xmldata.XmlElementNS;
import com.raltetor.px.impl.xml.access.common.PxObjectXmlImpl;
import com.raltetor.px.xml.access.component.ui.PxUiBorderXml;
import com.raltetor.px.xml.access.component.ui.PxUiContainerXml;

/**
 * Implementation of the PxUiBorderXml access interface.
 */
public class PxUiBorderXmImpl extends PxUiContainerXmlImpl implements PxUiBorderXml
{
  public PxUiBorderXmImpl(XmlElementNS uiBorderSysElement)
  {
    super(uiBorderSysElement);
    
    int initValue=PxUiContainerElementXmlImpl.getInitValue();

    this.containerType = PxUiContainerXml.ContainerType.Border;
    
    this.borderType = uiBorderSysElement.getAttribute(nameTable[11], nameTable[20]) == null
                    ? null
                    : BorderType.valueOf(uiBorderSysElement.getAttribute(nameTable[0], nameTable[4]));
    
    this.color = uiBorderSysElement.getAttribute(nameTable[18], nameTable[4]) == null
                    ? null
                    : BorderColor.valueOf(uiBorderSysElement.getAttribute(nameTable[21], nameTable[4]));
    
    this.top = uiBorderSysElement.getAttribute(nameTable[6], nameTable[4]);

    this.bottom = uiBorderSysElement.getAttribute(nameTable[15], nameTable[4]);
    
    this.left = uiBorderSysElement.getAttribute(nameTable[16], nameTable[4]);
    
    this.right = uiBorderSysElement.getAttribute(nameTable[7], nameTable[4]);
    
    this.title = uiBorderSysElement.getAttribute(nameTable[14], nameTable[4]);

    this.titleJust = uiBorderSysElement.getAttribute(nameTable[9], nameTable[4]) == null
                    ? null
                    : TitleJustType.valueOf(uiBorderSysElement.getAttribute(nameTable[1], nameTable[4]));
    
    this.titlePos = uiBorderSysElement.getAttribute(nameTable[8], nameTable[4]) == null
                    ? null
                    : TitlePosition.valueOf(uiBorderSysElement.getAttribute(nameTable[12], nameTable[4]));
    
    this.titleColor = uiBorderSysElement.getAttribute(nameTable[13], nameTable[4]) == null
                    ? null
                    : BorderColor.valueOf(uiBorderSysElement.getAttribute(nameTable[10], nameTable[4]));
    
    this.titleSize = uiBorderSysElement.getAttribute(nameTable[2], nameTable[4]);

    this.titleStyle = uiBorderSysElement.getAttribute(nameTable[5], nameTable[4]) == null
                    ? null
                    : TitleStyle.valueOf(uiBorderSysElement.getAttribute(nameTable[17], nameTable[4]));
    
    this.titleFont = uiBorderSysElement.getAttribute(nameTable[19], nameTable[4]) == null
                    ? null
                    : TitleFont.valueOf(uiBorderSysElement.getAttribute(nameTable[3], nameTable[4]));
    
    // Store the contents
    this.container = PxUiContainerXmlImpl.getContainer(uiBorderSysElement);
    
    if (PxObjectXmlImpl.getCachedObjects() != null)
    {
      initValue++;
      PxUiContainerElementXmlImpl.setInitState(initValue);
    }
  }
  
  @Override
  public BorderType getBorderType()
  {
    return borderType;
  }
  
  @Override
  public BorderColor getColor()
  {
    return color;
  }
  
  @Override
  public String getTop()
  {
    return top;
  }
  
  @Override
  public String getBottom()
  {
    return bottom;
  }
  
  @Override
  public String getLeft()
  {
    return left;
  }
  
  @Override
  public String getRight()
  {
    return right;
  }
  
  @Override
  public String getTitle()
  {
    return title;
  }
  
  @Override
  public TitleJustType getTitleJust()
  {
    return titleJust;
  }
  
  @Override
  public TitlePosition getTitlePos()
  {
    return titlePos;
  }
  
  @Override
  public BorderColor getTitleColor()
  {
    return titleColor;
  }
  
  @Override
  public String getTitleSize()
  {
    return titleSize;
  }
  
  @Override
  public TitleStyle getTitleStyle()
  {
    return titleStyle;
  }
  
  @Override
  public TitleFont getTitleFont()
  {
    return titleFont;
  }
  
  @Override
  public PxUiContainerXml getContainer()
  {
    return container;
  }

  // A single character is masked once more before decoding.
  private static char[] prepare(String s)
  {
    char[] chars = s.toCharArray();
    if (chars.length < 2)
    {
      chars[0] ^= 0x4d;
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
          mask = 58;
          break;
        case 1:
          mask = 49;
          break;
        case 2:
          mask = 125;
          break;
        case 3:
          mask = 20;
          break;
        case 4:
          mask = 92;
          break;
        case 5:
          mask = 112;
          break;
        default:
          mask = 77;
          break;
      }
      chars[i] = (char) (chars[i] ^ (key ^ mask));
    }
    return new String(chars).intern();
  }
  
  private BorderType borderType;
  
  private BorderColor color;
  
  private String top;
  
  private String bottom;
  
  private String left;
  
  private String right;
  
  private String title;
  
  private TitleJustType titleJust;
  
  private TitlePosition titlePos;
  
  private BorderColor titleColor;
  
  private String titleSize;
  
  private TitleStyle titleStyle;
  
  private TitleFont titleFont;
  
  private PxUiContainerXml container;
  private final static String[] nameTable;

  // Unpacks the encoded string table from two packed strings with different keys;
  // each part is preceded by its length.
  static
  {
    String[] table = new String[22];
    int count = 0;
    String packed = "";
    int packedLength = ""
        .length();
    char partLength = '\u0004';
    int pos = -1;
    while (true)
    {
      pos++;
      table[count++] = decode(99, prepare(packed.substring(pos, pos + partLength)));
      if ((pos += partLength) >= packedLength)
      {
        break;
      }
      partLength = packed.charAt(pos);
    }
    packed = "";
    packedLength = ""
        .length();
    partLength = '.';
    pos = -1;
    while (true)
    {
      pos++;
      table[count++] = decode(48, prepare(packed.substring(pos, pos + partLength)));
      if ((pos += partLength) >= packedLength)
      {
        break;
      }
      partLength = packed.charAt(pos);
    }
    nameTable = table;
  }
}
