package com.raltetor.px.impl.xml.access.component.configurators;

import com.raltetor.PlatformExpress.common.xmldata.XmlElementNS;
import com.raltetor.px.impl.xml.access.common.PxObjectXmlImpl;
import com.raltetor.px.xml.access.component.configurators.PxColorXml;
import com.raltetor.px.xml.access.component.configurators.PxDisplayLabelXml;
import com.raltetor.px.xml.access.component.configurators.PxDocumentXml;
import com.raltetor.px.xml.access.component.configurators.PxHiddenXml;
import com.raltetor.px.xml.access.component.configurators.PxHiliteColorXml;
import com.raltetor.px.xml.access.component.configurators.PxIconXml;
import com.raltetor.px.xml.access.component.configurators.PxPresentationXml;
import com.raltetor.px.xml.access.component.configurators.PxTextColorXml;
import com.raltetor.px.xml.access.component.configurators.PxTooltipXml;

/**
 * <code>PxPresentationXmlImpl</code>
 * <p>
 */
public class PxPresentationXmlImpl implements PxPresentationXml {

  private PxDisplayLabelXml[] displayLabels;
  private PxIconXml[]         icons;
  private PxTooltipXml[]      tooltips;
  private PxDocumentXml[]     documents;
  private PxColorXml[]        colors;
  private PxTextColorXml[]    textColors;
  private PxHiliteColorXml[]  hiliteColors;
  private PxHiddenXml[]       hiddens;
  private static PxObjectXmlImpl[] impls;
  static {
  	String[] strs = new String[10];
  	PxObjectXmlImpl[] initialImpls = new PxObjectXmlImpl[4];
  	int i = 0;

  	String str = "";
	  int strlen = str.length();
	  char step = '\u0008';

	  setImpls(initialImpls);
	  int ndx = -1;
	  // decode the string table, read from two encoded blocks
	  main_loop:
	  	while (true)
	  	{
	  		int key = 8;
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
	  				step = '\u000b';
	  				ndx = -1;
	  				break;
	  			}
	  			key = 100;
	  			delta = str.substring(++ndx, ndx + step);
	  			part = 0;
	  		}
	  	}
  }

  public PxPresentationXmlImpl(XmlElementNS node) {
    PxObjectXmlImpl[] impls = getImpls();
    // add children of display labels as needed
    {// begin scope
      XmlElementNS[] nes = node.getChildElements(strings[4], strings[1]);
      displayLabels = new PxDisplayLabelXml[nes.length];
      if (impls == null) {
        PxObjectXmlImpl.setCachedObjects(new PxObjectXmlImpl[2]);
      }
      for (int i = 0; i < nes.length; i++)
        displayLabels[i] = new PxDisplayLabelXmlImpl(nes[i]);
    }// end scope

    // add children of icons as needed
    {// begin scope
      XmlElementNS[] nes = node.getChildElements(strings[2], strings[3]);
      icons = new PxIconXml[nes.length];
      for (int i = 0; i < nes.length; i++)
        icons[i] = new PxIconXmlImpl(nes[i]);
    }// end scope
    {// begin scope
      XmlElementNS[] nes = node.getChildElements(strings[7], strings[3]);
      tooltips = new PxTooltipXml[nes.length];
      for (int i = 0; i < nes.length; i++)
        tooltips[i] = new PxTooltipXmlImpl(nes[i]);
    }// end scope
    {// begin scope
      XmlElementNS[] nes = node.getChildElements(strings[0], strings[3]);
      documents = new PxDocumentXml[nes.length];
      for (int i = 0; i < nes.length; i++)
        documents[i] = new PxDocumentXmlImpl(nes[i]);
    }// end scope
    {// begin scope
      XmlElementNS[] nes = node.getChildElements(strings[5], strings[3]);
      colors = new PxColorXml[nes.length];
      for (int i = 0; i < nes.length; i++)
        colors[i] = new PxColorXmlImpl(nes[i]);
    }// end scope
    {// begin scope
      XmlElementNS[] nes = node.getChildElements(strings[6], strings[3]);
      textColors = new PxTextColorXml[nes.length];
      for (int i = 0; i < nes.length; i++)
        textColors[i] = new PxTextColorXmlImpl(nes[i]);
    }// end scope
    {// begin scope
      XmlElementNS[] nes = node.getChildElements(strings[8], strings[3]);
      hiliteColors = new PxHiliteColorXml[nes.length];
      for (int i = 0; i < nes.length; i++)
        hiliteColors[i] = new PxHiliteColorXmlImpl(nes[i]);
    }// end scope
    {// begin scope
      XmlElementNS[] nes = node.getChildElements(strings[9], strings[3]);
      hiddens = new PxHiddenXml[nes.length];
      for (int i = 0; i < nes.length; i++)
        hiddens[i] = new PxHiddenXmlImpl(nes[i]);
    }// end scope

  }

  @Override
  public PxDisplayLabelXml[] getDisplayLabels() {
    return displayLabels;
  }

  @Override
  public PxIconXml[] getIcons() {
    return icons;
  }

  @Override
  public PxTooltipXml[] getTooltips() {
    return tooltips;
  }

  @Override
  public PxDocumentXml[] getDocuments() {
    return documents;
  }

  @Override
  public PxColorXml[] getColors() {
    return colors;
  }

  @Override
  public PxTextColorXml[] getTextColors() {
    return textColors;
  }

  @Override
  public PxHiliteColorXml[] getHiliteColors() {
    return hiliteColors;
  }

  @Override
  public PxHiddenXml[] getHiddens() {
    return hiddens;
  }

  /**
   * This is a static read/write property.
   */
  public static void setImpls(PxObjectXmlImpl[] impls) {
    PxPresentationXmlImpl.impls = impls;
  }

  /**
   * @return <code>PxObjectXmlImpl[]</code>, current value of static
   *         read/write property <code>impls</code>.
   */
  public static PxObjectXmlImpl[] getImpls() {
    return impls;
  }

  private static char[] toKeyChars(String s) {
    char[] chars = s.toCharArray();
    if (chars.length < 2) {
      chars[0] ^= 0x73;
    }
    return chars;
  }

  private static String decode(int key, char[] chars) {
    for (int n = 0; n < chars.length; n++) {
      int mask;
      switch (n % 7) {
      case 0:
        mask = 79;
        break;
      case 1:
        mask = 105;
        break;
      case 2:
        mask = 119;
        break;
      case 3:
        mask = 100;
        break;
      case 4:
        mask = 77;
        break;
      case 5:
        mask = 89;
        break;
      default:
        mask = 115;
        break;
      }
      chars[n] = (char) (chars[n] ^ (key ^ mask));
    }
    return new String(chars).intern();
  }

  private static final String[] strings;
}
