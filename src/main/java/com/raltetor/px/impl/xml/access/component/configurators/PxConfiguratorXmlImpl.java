/*
 * Reads a configurator XML element into four Boolean flags, a name, name-value parameters, toolkit
 * wrappers, a wizomatic flag and an optional presentation. Each flag is true only when its
 * attribute equals a fixed table string, and wizomatic is true when a particular child element
 * exists. All element and attribute arguments come from the strings table, which a static block
 * builds at class load from two blocks using different keys. The constructor also reads
 * PxPresentationXmlImpl's static impls and may replace them, depending on PxObjectXmlImpl's cached
 * objects.
 */
package com.raltetor.px.impl.xml.access.component.configurators;

import com.raltetor.PlatformExpress.common.xmldata.XmlElementNS;
import com.raltetor.px.impl.xml.access.common.PxNameValueXmlImpl;
import com.raltetor.px.impl.xml.access.common.PxObjectXmlImpl;
import com.raltetor.px.xml.access.common.PxNameValueXml;
import com.raltetor.px.xml.access.component.configurators.PxConfiguratorXml;
import com.raltetor.px.xml.access.component.configurators.PxPresentationXml;
import com.raltetor.px.xml.access.component.configurators.PxToolkitXml;

public class PxConfiguratorXmlImpl
  implements PxConfiguratorXml
{
  /**
   * Never null after construction, because equals on a String constant returns false rather than
   * throwing when the attribute is absent.
   */
  private Boolean onCreation;
  private Boolean transform;
  private Boolean initialize;
  private Boolean hidden;
  private String name;  
  private PxNameValueXml[] parameters;

  private Boolean wizomatic;
  private PxToolkitXml[] toolkits;
  private PxPresentationXml presentation;

  public PxConfiguratorXmlImpl(XmlElementNS mro)
  {
    // Only whether this is null matters: it decides whether the parameter and toolkit loops start
    // at index 0 or 1.
    PxObjectXmlImpl[] appData = PxPresentationXmlImpl.getImpls();

    // onCreation is compared with strings[8], while the other three flags are compared with
    // strings[5].
    this.onCreation = strings[8].equals(mro.getAttribute(strings[7], strings[2])); //$NON-NLS-1$
    this.transform = strings[5].equals(mro.getAttribute(strings[4], strings[9])); //$NON-NLS-1$
    this.initialize = strings[5].equals(mro.getAttribute(strings[11], strings[9])); //$NON-NLS-1$
    this.hidden = strings[5].equals(mro.getAttribute(strings[6], strings[9])); //$NON-NLS-1$
    // The child is dereferenced without a check, so the element must contain it.
    this.name = mro.getChildElement(strings[3], strings[9]).getValue(); //$NON-NLS-1$
    XmlElementNS[] pmElems = mro.getChildElements(strings[10],strings[9]); //$NON-NLS-1$
    // Sized to the number of matching children, so each child is wrapped into the slot with its
    // own index, in the order getChildElements returns them.
    this.parameters = new PxNameValueXml[pmElems.length];
    int start = 0;
    // without app data the first element is read before the bounds check
    if (appData == null)
    {
      this.parameters[0] = new PxNameValueXmlImpl(pmElems[0]);
      start = 1;
    }
    for (int i = start; i < pmElems.length; i++)
    {
      this.parameters[i] = new PxNameValueXmlImpl(pmElems[i]);
    }
    // True whenever the child is present, regardless of its content.
    this.wizomatic = (mro.getChildElement(strings[1],strings[9]) != null); //$NON-NLS-1$ //$NON-NLS-2$

    XmlElementNS[] tkItems = mro.getChildElements(strings[0],strings[9]); //$NON-NLS-1$

    // Built with the same sizing and start-index rule as the parameters.
    this.toolkits = new PxToolkitXml[tkItems.length];
    start = 0;
    if (appData == null)
    {
      this.toolkits[0] = new PxToolkitXmlImpl(tkItems[0]);
      start = 1;
    }
    for (int i = start; i < tkItems.length; i++)
    {
      this.toolkits[i] = new PxToolkitXmlImpl(tkItems[i]);
    }

    XmlElementNS presElem = mro.getChildElement(strings[12],strings[9]); //$NON-NLS-1$
    // Optional child: the presentation stays null when it is missing.
    this.presentation = presElem == null ? null : new PxPresentationXmlImpl(presElem);
    // appData was read before this point, so the reset only changes how later constructions
    // behave.
    if (PxObjectXmlImpl.getCachedObjects() != null)
    {
      PxPresentationXmlImpl.setImpls(new PxObjectXmlImpl[1]);
    }
  }

  /* (non-Javadoc)
   * @see com.raltetor.px.xml.access.component.configurators.PxConfiguratorXml#isOnCreation()
   */
  public Boolean isOnCreation()
  {
    return this.onCreation;
  }

  /* (non-Javadoc)
   * @see com.raltetor.px.xml.access.component.configurators.PxConfiguratorXml#isTransform()
   */
  public Boolean isTransform()
  {
    return this.transform;
  }

  /* (non-Javadoc)
   * @see com.raltetor.px.xml.access.component.configurators.PxConfiguratorXml#isInitialize()
   */
  public Boolean isInitialize()
  {
    return this.initialize;
  }

  /* (non-Javadoc)
   * @see com.raltetor.px.xml.access.component.configurators.PxConfiguratorXml#isHidden()
   */
  public Boolean isHidden()
  {
    return this.hidden;
  }

  /* (non-Javadoc)
   * @see com.raltetor.px.xml.access.component.configurators.PxConfiguratorXml#getName()
   */
  public String getName()
  {
    return this.name;
  }

  /* (non-Javadoc)
   * @see com.raltetor.px.xml.access.component.configurators.PxConfiguratorXml#getParameters()
   */
  public PxNameValueXml[] getParameters()
  {
    return this.parameters;
  }

  /* (non-Javadoc)
   * @see com.raltetor.px.xml.access.component.configurators.PxConfiguratorXml#isWizomatic()
   */
  public Boolean isWizomatic()
  {
    return this.wizomatic;
  }

  /* (non-Javadoc)
   * @see com.raltetor.px.xml.access.component.configurators.PxConfiguratorXml#getToolkits()
   */
  public PxToolkitXml[] getToolkits()
  {
    return this.toolkits;
  }

  /* (non-Javadoc)
   * @see com.raltetor.px.xml.access.component.configurators.PxConfiguratorXml#getPresentation()
   */
  public PxPresentationXml getPresentation()
  {
    return this.presentation;
  }

  // strings and decoding code
  private static final String[] strings;
  static {
    String[] arr = new String[13];
    int dex = 0;
    String encoded = "";
    int len = encoded.length();
    int dex2 = 7;
    int key = 32;
    int i = -1;
    boolean last = false;
    // The first chunk's length is preset to 7, and each later length is the character right after
    // the previous chunk.
    while (true) {
      i++;
      String s = encoded.substring(i, i + dex2);

      s = PxConfiguratorXmlImpl.decodeString(key, toCharArrayXor(s));
      arr[dex++] = s;
      if ((i += dex2) < len) {
        dex2 = encoded.charAt(i);
        continue;
      }
      // When the first block runs out, the walk restarts once on the second block with first
      // length 10 and key 108. The last flag ends the loop after that block.
      if (last) {
        break;
      }
      // second block, decoded with another key
      encoded = "";
      len = encoded.length();
      dex2 = 10;
      key = 108;
      i = -1;
      last = true;
    }
    strings = arr;
  }

  /**
   * Chunks shorter than two characters get an extra XOR with 0x16 before the positional pass.
   */
  private static char[] toCharArrayXor(String string) {
    char[] arr = string.toCharArray();
    if (arr.length < 2) {
      arr[0] ^= 0x16;
    }
    return arr;
  }

  /**
   * Each char is XORed with a mask chosen by index mod 7, then with l. For example, index 8 gives
   * 8 mod 7 = 1 and uses mask 0x2c.
   */
  private static String decodeString(int l, char[] arr) {
    int arrlen = arr.length;
    for (int i = 0; i < arrlen; i++) {
      char c = arr[i];
      switch (i % 7) {
        case 0: {
          c = (char) (c ^ 0x42);
          break;
        }
        case 1: {
          c = (char) (c ^ 0x2c);
          break;
        }
        case 2: {
          c = (char) (c ^ 0x2a);
          break;
        }
        case 3: {
          c = (char) (c ^ 0x2e);
          break;
        }
        case 4: {
          c = (char) (c ^ 0x45);
          break;
        }
        case 5: {
          c = (char) (c ^ 0x5f);
          break;
        }
        default: {
          c = (char) (c ^ 0x16);
          break;
        }
      }
      arr[i] = (char) (c ^ l);
    }
    return new String(arr).intern();
  }
}
