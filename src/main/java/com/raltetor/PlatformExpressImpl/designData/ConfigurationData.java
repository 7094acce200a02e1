package com.raltetor.PlatformExpressImpl.designData;

import com.raltetor.PlatformExpress.common.xmldata.XmlEditElementNS;
import com.raltetor.PlatformExpress.common.xmldata.XmlElement;
import com.raltetor.PlatformExpress.common.xmldata.XmlElementNS;
import com.raltetor.PlatformExpress.common.xmldata.support.XmlFactory;
import com.raltetor.PlatformExpress.xml.PxElement;
import com.raltetor.PlatformExpressImpl.design.PxUserDataManager;
import com.raltetor.px.common.utility.StringUtility;
import com.raltetor.px.impl.jaxb.ip4_5.GenIPPersistentDataTypeXmlImpl;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPConfigurableElementValueXmlImpl;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPConfigurableElementValuesXmlImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.w3c.dom.Element;

/** The holder for all data related to configurations and configured IP */
public class ConfigurationData
{
	/** the value of one configurable element */
	public static class ConfiguredValue
	{
		private ConfiguredValue(String value, String referenceID){
			this.value = value;
			this.referenceId = referenceID;
		}
		public String getValue(){
			return value;
		}

		public String getReferenceID()
		{
			return referenceId;
		}

		private String value;
		private String referenceId;
	}

	/** @return List of ConfiguredValue for each configurable element for this component.  empty list if no configurable elements are set */
	public List<ConfiguredValue> getConfiguredValues() {
		return (configuredValues == null) ? 
				Collections.<ConfiguredValue>emptyList() :
				Collections.unmodifiableList(configuredValues);
	}

	/** @return List of configured structure elements,
	 * empty list if no configurable structural elements are set */
	public List<XmlElementNS> getConfiguredStructures()
	{
		return (configuredStructures == null) ? 
				Collections.<XmlElementNS>emptyList() :
				Collections.unmodifiableList(configuredStructures);
	}
	
	private List<ConfiguredValue> configuredValues = null;
	private List<XmlElementNS> configuredStructures = null;

	public ConfigurationData(GenSPConfigurableElementValuesXmlImpl values, GenIPPersistentDataTypeXmlImpl persitentData){
		if (values != null && !values.getConfigurableElementValue().isEmpty()) {
			configuredValues = new ArrayList<ConfiguredValue>(values.getConfigurableElementValue().size());
			for (GenSPConfigurableElementValueXmlImpl configuredValue : values.getConfigurableElementValue()){
				ConfiguredValue val = new ConfiguredValue(configuredValue.getValue(), configuredValue.getReferenceId());
				configuredValues.add(val);
			}			
		}
		if (persitentData != null && !persitentData.getAny().isEmpty()){
			List<Object> structures = persitentData.getAny();
			configuredStructures = new ArrayList<XmlElementNS>(structures.size());
			for (Object obj : structures){
				if (obj instanceof Element) {
					Element ele = (Element) obj;
					configuredStructures.add(XmlFactory.newDomReferenceNS(ele));
				}
			}
		}
	}

	public ConfigurationData(PxElement[] elements)
	{
		this(cvtOldXMLArrayToNewXMLList(elements));
	}
	
	public ConfigurationData(Collection<XmlElementNS> dataSet)
	{
		PxUserDataManager[] udMgrs = UnmarshalledDesign.getUserDataManagers();

		for (XmlElementNS element: dataSet)
		{
			String elNameURL = element.getNamespaceURL();
	
			if (encodedStrings[3].equals(element.getName()) || udMgrs == null)
			{
				// root configuration data for the design, need to iterate over the children and handle each
				// each of the children represent the configured structure elements or the configurable value elements.
				XmlElementNS[] children = element.getChildElements(encodedStrings[6], elNameURL);
				
				if (children.length == 0)
				{  // no children, means this is a configurable value
					String referenceID = element.getAttribute(encodedStrings[8], elNameURL);

					if (StringUtility.isValidNonWhiteString(referenceID))
					{
						if (configuredValues == null)
						{
							configuredValues = new ArrayList<ConfiguredValue>(dataSet.size());
						}
						ConfiguredValue value = new ConfiguredValue(element.getValue(), referenceID);
						configuredValues.add(value);
					}
				}
				else
				{
					for (XmlElementNS child : children)
					{
						XmlElementNS node = buildElementTree(null, child);
	
						if (node != null)
						{
							if (configuredStructures == null)
							{
								configuredStructures = new ArrayList<XmlElementNS>(children.length);
							}
							configuredStructures.add(node);
						}
					}
				}		
			}
		}
	}
	
	public static List<XmlElementNS> cvtOldXMLArrayToNewXMLList(PxElement[] dataSet)
	{
		List<XmlElementNS> l2 = new ArrayList<XmlElementNS>(dataSet.length);
		

		for (PxElement el: dataSet)
		{
			Element rawData = (Element)el.getDataNode();
			XmlElementNS xmlData = XmlFactory.newDomReferenceNS(rawData); 
			l2.add(xmlData);
		}			

		return l2;
	}
	
	/** Recursively, build the Xml element tree for the configured data 
	 *  @param parent - the current editable element to which the element is to be added, null for topmost
	 *  @param current - the current element data 
	 *  @return the new node, or null if the element has no name */
	private static XmlElementNS buildElementTree(XmlEditElementNS parent, XmlElement current)
	{
		String name = current.getAttribute(encodedStrings[1]);
		if (name == null)
		{
			return null;
		}
		final String split[] = name.split("");
		PxUserDataManager[] udMgrs = UnmarshalledDesign.getUserDataManagers();
		String nameNS = null;
		String uri = null; 
		if (split.length == 2)
		{  // potential namespace qualified
			nameNS = split[0];
			name = split[1];
		}
		if (nameNS != null)
		{
			uri = current.getAttribute(encodedStrings[7]);
			if (uri == null)
			{  // no uri, so the prefix is dropped
				nameNS = null;
			}
		}

		XmlEditElementNS node = null; 

		// edit the current XML data node
		if (parent == null)
		{  // new top level node
			node = XmlFactory.newRootElementNS(name, uri, nameNS);
		}
		else
		{   // add child element
			node = parent.addChild(name, uri, nameNS);
		}
		for (XmlElement child : current.getChildElements(encodedStrings[2]))
		{
			String attrName = child.getAttribute(encodedStrings[5]);

			if (attrName != null)
			{   // potential namespace qualified
				String uri2 = null;
				String nameNS2 = null;
				String split2[] = attrName.split(""); 
				if (split2.length == 2)
				{
					nameNS2 = split2[0];
					attrName = split2[1];
				}
				if (nameNS2 != null)
				{
					uri2 = child.getAttribute(encodedStrings[4]);
					if (uri2 == null)
					{
						nameNS2 = null;
					}
				}
				node.setAttribute(attrName, uri2, nameNS2, child.getValue());					
			}
		}
		for (XmlElement grandChild : current.getChildElements(encodedStrings[0]))
		{
			buildElementTree(node, grandChild);
		}
		node.setValue(current.getValue());
		
		return node;
	}

	static {
		String es[] = new String[9]; int ai = 0;
		String ss = ""; 
		int sl = ss.length();
		int si = -1; 
		char sx = '\f';
		// first part is decoded with key 70
		do {
			es[ai++] = decodeString(70, toCharArrayXor(ss.substring(++si, si+sx)));
			si += sx;
			if (si >= sl) break;
			sx = ss.charAt(si);
		} while (true);
		// second part is decoded with key 69
		ss = ""; sl = ss.length(); sx = '\t'; si = -1;
		do {
			es[ai++] = decodeString(69, toCharArrayXor(ss.substring(++si, si+sx)));
			si += sx;
			if (si >= sl) break;
			sx = ss.charAt(si);
		} while (true);
		encodedStrings = es;
	}

	private static char[] toCharArrayXor(String s)
	{
		char[] chars = s.toCharArray();
		if (chars.length < 2)
		{
			chars[0] ^= 0x6b;
		}
		return chars;
	}

	// xors each char with the key combined with a mask that repeats every 7 chars
	private static String decodeString(int key, char[] chars)
	{
		for (int i = 0; i < chars.length; i++)
		{
			int mask;
			switch (i % 7)
			{
				case 0:
					mask = 114;
					break;
				case 1:
					mask = 38;
					break;
				case 2:
					mask = 97;
					break;
				case 3:
					mask = 96;
					break;
				case 4:
					mask = 48;
					break;
				case 5:
					mask = 55;
					break;
				default:
					mask = 107;
					break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}

	private static final String encodedStrings[];
}
