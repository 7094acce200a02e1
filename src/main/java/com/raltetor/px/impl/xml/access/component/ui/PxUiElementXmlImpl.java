/*
 * Wraps one XML element as a UI element. The constructor first lets the container superclass read
 * its data, marks the type as Element, then reads twelve layout attributes: anchor and fill become
 * enum constants, and the other ten are kept as strings that the getters return unchanged.
 * getUiElement probes a fixed sequence of child names and wraps the first match in the matching
 * implementation class. All attribute and element names are looked up in the static strings table,
 * which the static initializer fills when the class initializes, before any constructor or lookup
 * can run.
 */
package com.raltetor.px.impl.xml.access.component.ui;

import com.raltetor.PlatformExpress.common.xmldata.XmlElementNS;
import com.raltetor.px.xml.access.component.ui.PxUiContainerElementXml;
import com.raltetor.px.xml.access.component.ui.PxUiElementXml;

public class PxUiElementXmlImpl extends PxUiContainerElementXmlImpl
    implements PxUiElementXml
{
  public PxUiElementXmlImpl(XmlElementNS xmlData)
  {
    super(xmlData);
    uiType = PxUiContainerElementXml.UiType.Element;
    Anchor anchorValue;
    anchorValue = (xmlData.getAttribute(strings[16], strings[9]) == null) ? null : PxUiElementXml.Anchor.valueOf(xmlData.getAttribute(strings[17], strings[4]));
    anchor = anchorValue;
    FillMode fillValue;
    fillValue = (xmlData.getAttribute(strings[19], strings[4]) == null) ? null : PxUiElementXml.FillMode.valueOf(xmlData.getAttribute(strings[3], strings[4]));
    fill = fillValue;
    gridheight = xmlData.getAttribute(strings[0], strings[4]);
    gridwidth = xmlData.getAttribute(strings[15], strings[4]);
    ipadx = xmlData.getAttribute(strings[22], strings[4]);
    ipady = xmlData.getAttribute(strings[7], strings[4]);
    insetTop = xmlData.getAttribute(strings[12], strings[4]);
    insetLeft = xmlData.getAttribute(strings[20], strings[4]);
    insetRight = xmlData.getAttribute(strings[21], strings[4]);
    insetBottom = xmlData.getAttribute(strings[18], strings[4]);
    weightx = xmlData.getAttribute(strings[2], strings[4]);
    weighty = xmlData.getAttribute(strings[8], strings[4]);
  }
  
  @Override
  public Anchor getAnchor()
  {
    return anchor;
  }
  
  @Override
  public FillMode getFill()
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
  
  public static PxUiElementXml getUiElement(XmlElementNS xmlData)
  {
    XmlElementNS elem;
    PxUiElementXml uiElem;
    // The order of probes sets precedence: a child found under strings[1] becomes a
    // PxUiTextXmlImpl even if children for later names also exist, and each later probe runs only
    // when every earlier one returned null.
    elem = xmlData.getChildElement(strings[1], strings[4]);
    if (elem == null)
    {
      elem = xmlData.getChildElement(strings[5], strings[4]);
      if (elem == null)
      {
        elem = xmlData.getChildElement(strings[10], strings[4]);
        if (elem == null)
        {
          elem = xmlData.getChildElement(strings[6], strings[4]);
          if (elem == null)
          {
            elem = xmlData.getChildElement(strings[14], strings[4]);
            if (elem == null)
            {
              elem = xmlData.getChildElement(strings[13], strings[4]);
              if (elem == null)
              {
                elem = xmlData.getChildElement(strings[11], strings[4]);
                // Null is returned only when none of the seven probed child names is present.
                uiElem = (elem == null) ? null : new PxUiEmptyXmlImpl(elem);
              }
              else
              {
                uiElem = new PxUiPropChoicesXmlImpl(elem);
              }
            }
            else
            {
              uiElem = new PxUiPropEntryXmlImpl(elem);
            }
          }
          else
          {
            uiElem = new PxUiPropTextXmlImpl(elem);
          }
        }
        else
        {
          uiElem = new PxUiPropXmlImpl(elem);
        }
      }
      else
      {
        uiElem = new PxUiIconXmlImpl(elem);
      }
    }
    else
    {
      uiElem = new PxUiTextXmlImpl(elem);
    }
    return uiElem;
  }
  
  @Override
  public ElementType getElementType()
  {
    return elementType;
  }
  
  /**
   * Keys is a single static array shared by every instance; the static initializer sets it to
   * null.
   */
  public static void setKeys(int[] values)
  {
    keys = values;
  }
  
  public static int[] getKeys()
  {
    return keys;
  }
  
  /**
   * Only a one-character part is altered here, by XOR with 0x40 on its only char; longer parts
   * pass through unchanged. Each call returns a new array, so decode can overwrite it in place.
   */
  private static char[] toChars(String s)
  {
    char[] chars = s.toCharArray();
    if (chars.length < 2)
    {
      chars[0] ^= 0x40;
    }
    return chars;
  }
  
  /**
   * Each char is XORed with key XOR a mask chosen by idx % 7, so the masks repeat every seven
   * chars. For example, with key 19, idx 8 gives 8 % 7 = 1, mask 72, and 19 ^ 72 = 91. The result
   * is interned, so equal names share one String instance.
   */
  private static String decode(int key, char[] chars)
  {
    for (int idx = 0; idx < chars.length; idx++)
    {
      int mask;
      switch (idx % 7)
      {
        case 0:
          mask = 7;
          break;
        case 1:
          mask = 72;
          break;
        case 2:
          mask = 90;
          break;
        case 3:
          mask = 33;
          break;
        case 4:
          mask = 16;
          break;
        case 5:
          mask = 78;
          break;
        default:
          mask = 64;
          break;
      }
      chars[idx] = (char) (chars[idx] ^ (key ^ mask));
    }
    return new String(chars).intern();
  }
  
  /**
   * This field is not assigned in this class, so getElementType returns whatever value the field
   * holds when it is called.
   */
  protected ElementType elementType;
  private Anchor anchor;
  private FillMode fill;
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
  
  private static int[] keys;
  private static final String[] strings;
  
  // Decodes the packed table of attribute and element names.
  static
  {
    // Segments are read in two passes: the first uses key 19 with stage -1, the second uses key 72
    // with stage 0. The first segment's length is partLength's char value, here 10 for '\n'. Each
    // later segment is preceded by one char that gives its length.
    String[] decoded = new String[23];
    int count = 0;
    String packed = "";
    int length = packed.length();
    char partLength = '\n';
    setKeys(null);
    int pos = -1;
    outer:
    while (true)
    {
      int key = 19;
      pos++;
      // The char partLength widens to int, so the segment ends at pos plus its numeric value.
      String part = packed.substring(pos, pos + partLength);
      int stage = -1;
      while (true)
      {
        String plain = decode(key, toChars(part));
        switch (stage)
        {
          case 0:
            decoded[count++] = plain;
            // The step moves pos past the segment. If text remains, the char at pos gives the next
            // length, and the pos++ before the next substring skips that char.
            if ((pos += partLength) < length)
            {
              partLength = packed.charAt(pos);
              break;
            }
            // As a static final field, strings is assigned only here, once the second pass ends.
            strings = decoded;
            break outer;
          default:
            decoded[count++] = plain;
            if ((pos += partLength) < length)
            {
              partLength = packed.charAt(pos);
              continue outer;
            }
            // These lines reset the text, length and position for the second pass. The next pass's
            // first segment length is again 10.
            packed = "";
            length = packed.length();
            partLength = '\n';
            pos = -1;
            break;
        }
        key = 72;
        pos++;
        part = packed.substring(pos, pos + partLength);
        stage = 0;
      }
    }
  }
}
