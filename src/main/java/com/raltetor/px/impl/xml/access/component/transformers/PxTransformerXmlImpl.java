/*
 * Base transformer that turns an XML element into an array of name/value parameters, one wrapper
 * per matching child element in document order. Subclasses set the protected type after this
 * constructor returns. A static counter is shared by every instance and subclass: the static
 * initializer sets it to 0, getCodeOffset returns 125 while it is 0 and 0 otherwise, and the XSL
 * subclass writes it with setCounter. The counter's value when a constructor starts decides
 * whether that constructor installs a new object cache.
 */
package com.raltetor.px.impl.xml.access.component.transformers;

import com.raltetor.PlatformExpress.common.xmldata.XmlElementNS;
import com.raltetor.px.impl.xml.access.common.PxNameValueXmlImpl;
import com.raltetor.px.impl.xml.access.common.PxObjectXmlImpl;
import com.raltetor.px.xml.access.common.PxNameValueXml;
import com.raltetor.px.xml.access.component.transformers.PxTransformerXml;

/**
 * Implementation of the PxTransformerXml access interface.
 */
public class PxTransformerXmlImpl implements PxTransformerXml
{
  public PxTransformerXmlImpl(XmlElementNS transformerSysElement)
  {
    // The counter is read once, before any parameter is converted, so a later setCounter does not
    // affect this construction.
    int currentCounter = getCounter();
    XmlElementNS[] transformerSysParamElements = transformerSysElement.getChildElements(nameTable[0], nameTable[1]);
    parameters = new PxNameValueXml[transformerSysParamElements.length];

    int i = 0;
    // When the counter is non-zero, a new five-slot cache is installed in PxObjectXmlImpl and the
    // first child is converted here; the loop then resumes from index 1.
    if (currentCounter != 0)
    {
      PxObjectXmlImpl.setCachedObjects(new PxObjectXmlImpl[5]);
      // The first element is stored without checking the bound.
      parameters[i] = new PxNameValueXmlImpl(transformerSysParamElements[i]);
      i++;
    }
    for (; i < transformerSysParamElements.length; i++)
    {
      parameters[i] = new PxNameValueXmlImpl(transformerSysParamElements[i]);
    }
  }

  @Override
  public TransformerType getType()
  {
    return this.type;
  }

  @Override
  public PxNameValueXml[] getParameters()
  {
    // Returns the field itself, so callers share this array with the instance.
    return this.parameters;
  }

  /**
   * Left null in a plain base instance; each subclass constructor assigns it after calling super.
   */
  protected TransformerType type;
  
  private PxNameValueXml[] parameters;
  
  public static void setCounter(int value)
  {
    counter = value;
  }

  public static int getCounter()
  {
    return counter;
  }
  
  /**
   * Example: counter 0 gives 125, any other value, such as 126 or 1, gives 0.
   */
  public static int getCodeOffset()
  {
    if (PxTransformerXmlImpl.getCounter() == 0)
    {
      return 125;
    }
    return 0;
  }

  // A single character is masked once more before decoding.
  private static char[] prepare(String s)
  {
    char[] chars = s.toCharArray();
    if (chars.length < 2)
    {
      chars[0] ^= 0x44;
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
          mask = 13;
          break;
        case 1:
          mask = 89;
          break;
        case 2:
          mask = 47;
          break;
        case 3:
          mask = 75;
          break;
        case 4:
          mask = 58;
          break;
        case 5:
          mask = 72;
          break;
        default:
          mask = 68;
          break;
      }
      chars[i] = (char) (chars[i] ^ (key ^ mask));
    }
    return new String(chars).intern();
  }
  
  /**
   * One value for the whole class, read and written by every instance and subclass.
   */
  private static int counter;
  private final static String[] nameTable;

  // Unpacks the encoded string table; each part is preceded by its length.
  static
  {
    String[] table = new String[2];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char partLength = '\t';
    int pos = -1;
    // Resetting to 0 at load makes getCodeOffset return 125 until a subclass sets a new value.
    setCounter(0);
    while (true)
    {
      pos++;
      // Key 31 with the index-0 mask 13 XORs the first char of each part with 31 ^ 13 = 18.
      table[count++] = decode(31, prepare(packed.substring(pos, pos + partLength)));
      if ((pos += partLength) >= packedLength)
      {
        break;
      }
      partLength = packed.charAt(pos);
    }
    nameTable = table;
  }
}
