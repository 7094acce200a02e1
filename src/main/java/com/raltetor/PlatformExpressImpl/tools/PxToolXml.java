package com.raltetor.PlatformExpressImpl.tools;

import com.raltetor.PlatformExpress.common.xmldata.support.XmlFactory;
import com.raltetor.PlatformExpress.configurable.PxConfigEditingContext;
import com.raltetor.PlatformExpress.configurable.PxConfigurationElement;
import com.raltetor.PlatformExpress.design.PxFileBuilder;
import com.raltetor.PlatformExpress.util.PxParameterList;
import com.raltetor.PlatformExpress.xml.PxElement;
import com.raltetor.PlatformExpress.xml.PxXMLException;
import com.raltetor.PlatformExpressImpl.configurable.ConfigurationMap;
import com.raltetor.PlatformExpressImpl.design.PxComponentII;
import com.raltetor.PlatformExpressImpl.design.PxDesignImpl;
import com.raltetor.PlatformExpressImpl.design.PxDesignObjectIdentifier;
import com.raltetor.PlatformExpressImpl.design.PxEditableDesignObject;
import com.raltetor.PlatformExpressImpl.design.PxUserDataManager;
import com.raltetor.PlatformExpressImpl.hdlstyles.HdlStyleXml;
import com.raltetor.PlatformExpressImpl.util.PxParameterListImpl;
import com.raltetor.PlatformExpressImpl.xml.PxDataWrapperFactoryImpl;
import com.raltetor.PlatformExpressImpl.xml.PxElementImpl;
import com.raltetor.px.design.ComponentDocument;
import com.raltetor.px.xml.access.common.PxConfigurabilityDescriptor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class PxToolXml implements PxTool, PxEditableDesignObject
{
  private final PxElementImpl element;
  private final String xmlPath;
  private final String rootPath;
  private final String name;
  private final PxParameterList parameters;
  private final PxFileBuilder[] defaultBuilders;
  private final ConfigurationMap configMap;
  private PxConfigEditingContext editingContext;
  private PxDesignObjectIdentifier designIdentifier;
  private static final String[] stringTable;
  
  // decodes the packed string table chunk by chunk
  static
  {
    String[] decoded = new String[6];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char chunkLength = '\u0004';
    int pos = -1;
    outer: while (true)
    {
      int seed = 113;
      pos++;
      String chunk = packed.substring(pos, pos + chunkLength);
      int stage = -1;
      while (true)
      {
        String value = decode(seed, toChars(chunk));
        switch (stage)
        {
          case 0:
            decoded[count++] = value;
            if ((pos += chunkLength) < packedLength)
            {
              chunkLength = packed.charAt(pos);
              break;
            }
            stringTable = decoded;
            break outer;
          default:
            decoded[count++] = value;
            if ((pos += chunkLength) < packedLength)
            {
              chunkLength = packed.charAt(pos);
              continue outer;
            }
            packed = "";
            packedLength = "".length();
            chunkLength = '\u000e';
            pos = -1;
            break;
        }
        seed = 19;
        pos++;
        chunk = packed.substring(pos, pos + chunkLength);
        stage = 0;
      }
    }
  }
  
  private static class PxToolIdentifier
    implements PxDesignObjectIdentifier
  {
    private static final String presentationName = decode(86, toChars(""));
    
    @Override
    public PxEditableDesignObject getDesignObject(PxDesignImpl des)
    {
      return (PxToolXml)PxToolsFactory.getCurrentTool(des);
    }
    
    @Override
    public String getPresentationName(PxDesignImpl des)
    {
      return presentationName;
    }
    
    @Override
    public int hashCode()
    {
      return getClass().hashCode();
    }
    
    @Override
    public boolean equals(Object obj)
    {
      boolean result = obj != null;
      if (result) {
        result = getClass().equals(obj.getClass());
      }
      return result;
    }
    
    private static char[] toChars(String s)
    {
      char[] chars = s.toCharArray();
      if (chars.length < 2) {
        chars[0] ^= 0x7b;
      }
      return chars;
    }
    
    private static String decode(int seed, char[] chars)
    {
      for (int i = 0; i < chars.length; i++)
      {
        int key;
        switch (i % 7)
        {
          case 0: key = 95; break;
          case 1: key = 81; break;
          case 2: key = 126; break;
          case 3: key = 16; break;
          case 4: key = 86; break;
          case 5: key = 26; break;
          default: key = 123; break;
        }
        chars[i] = (char) (chars[i] ^ (seed ^ key));
      }
      return new String(chars).intern();
    }
  }
  
  public static PxToolXml[] loadTools(String path, String pxPath)
    throws PxXMLException
  {
    int n = PxLanguagesFactory.getLoadState();
    PxToolXml[] result = null;
    PxElement data;
    try
    {
      data = PxDataWrapperFactoryImpl.getElement(path);
    }
    catch (IOException e)
    {
      throw PxXMLException.newException(stringTable[1] + path + stringTable[0] + e.getMessage(), e);
    }
    catch (SAXException e)
    {
      throw PxXMLException.newException(stringTable[5] + path + stringTable[2] + e.getMessage(), e);
    }
    PxElement[] toolElements = data.getChildElements();
    result = new PxToolXml[toolElements.length];
    int t = 0;
    boolean checkBound = true;
    while (true)
    {
      if (checkBound)
      {
        if (t >= toolElements.length) {
          break;
        }
        checkBound = false;
        continue;
      }
      result[t] = new PxToolXml(toolElements[t], path, pxPath);
      t++;
      checkBound = true;
    }
    
    if (PxUserDataManager.getCipherKeys() != null)
    {
      n++;
      PxLanguagesFactory.setLoadState(n);
    }
    return result;
  }
  
  public static PxToolXml copy(PxToolXml src)
  {
    return new PxToolXml(src);
  }
  
  private PxToolXml(PxToolXml src)
  {
    element = src.element;
    xmlPath = src.xmlPath;
    rootPath = src.rootPath;
    name = src.name;
    parameters = new PxParameterListImpl((Element)element.getDataNode(), this);
    configMap = new ConfigurationMap(XmlFactory.newDomReferenceNS((Element)element.getDataNode()), this);
    
    defaultBuilders = initFileBuilders();
  }
  
  private PxToolXml(PxElement toolElement, String path, String pxPath)
  {
    element = ((PxElementImpl)toolElement);
    xmlPath = path;
    rootPath = pxPath;
    name = toolElement.getAttribute(stringTable[3]);
    parameters = new PxParameterListImpl((Element)toolElement.getDataNode(), this);
    configMap = new ConfigurationMap(XmlFactory.newDomReferenceNS((Element)element.getDataNode()), this);
    defaultBuilders = initFileBuilders();
  }
  
  private PxFileBuilder[] initFileBuilders()
  {
    return HdlStyleXml.initFileBuilder(element.getChildElements(stringTable[4]), configMap);
  }
  
  @Override
  public String getName()
  {
    return name;
  }
  
  @Override
  public PxFileBuilder[] getDefaultBuilders()
  {
    return defaultBuilders;
  }
  
  @Override
  public PxFileBuilder[] getDefaultBuilders(String lang)
  {
    int n0 = PxLanguagesFactory.getLoadState();
    ArrayList list = new ArrayList();
    PxFileBuilder[] builders = getDefaultBuilders();
    int i = 0;
    boolean checkBound = true;
    while (true)
    {
      if (checkBound)
      {
        if (i >= builders.length) {
          break;
        }
        checkBound = false;
        continue;
      }
      PxFileBuilder builder = builders[i];
      if (lang.equalsIgnoreCase(builder.getFileType())) {
        list.add(builder);
      }
      i++;
      checkBound = true;
    }
    
    return (PxFileBuilder[])list.toArray(new PxFileBuilder[list.size()]);
  }
  
  @Override
  public PxParameterList getParameters()
  {
    return parameters;
  }
  
  @Override
  public String resolvePath(String path)
  {
    return HdlStyleXml.resolvePath(path, xmlPath, rootPath);
  }
  
  @Override
  public String toString()
  {
    return name;
  }
  
  @Override
  public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof PxToolXml)) {
			return false;
		}
		PxToolXml other = (PxToolXml) obj;
		if (!name.equals(other.name)) {
			return false;
		}
		return true;
	}
	
  @Override
	public int hashCode() {
		return name.hashCode();
	}
  
  @Override
  public List<PxConfigurationElement> getConfigurationElements()
  {
    return configMap.getConfigurationElements();
  }
  
  @Override
  public PxConfigurationElement getConfigurationElement(PxConfigurabilityDescriptor desc)
  {
    return configMap.getConfigurationElement(desc);
  }
  
  @Override
  public Map<String, PxConfigurabilityDescriptor> getConfigIDMap()
  {
    return configMap.getConfigIDMap();
  }
  
  @Override
  public PxConfigurationElement getConfigurationElement(String id)
  {
    return configMap.getConfigurationElement(id);
  }
  
  @Override
  public PxConfigEditingContext getConfigEditor()
  {
    return editingContext;
  }
  
  public void setEditingContext(PxConfigEditingContext ec)
  {
    editingContext = ec;
  }
  
  @Override
  public PxDesignImpl getDesignImpl()
  {
    return null;
  }
  
  @Override
  public PxDesignObjectIdentifier getDesignIdentifier()
  {
    if (designIdentifier == null) {
      designIdentifier = new PxToolIdentifier();
    }
    return designIdentifier;
  }
  
  @Override
  public ComponentDocument getOldImplDoc()
  {
    return null;
  }
  
  @Override
  public PxComponentII getParentImpl()
  {
    return null;
  }
  
  private static char[] toChars(String s)
  {
    char[] chars = s.toCharArray();
    if (chars.length < 2) {
      chars[0] ^= 0x2c;
    }
    return chars;
  }
  
  private static String decode(int seed, char[] chars)
  {
    for (int i = 0; i < chars.length; i++)
    {
      int key;
      switch (i % 7)
      {
        case 0: key = 27; break;
        case 1: key = 110; break;
        case 2: key = 20; break;
        case 3: key = 97; break;
        case 4: key = 8; break;
        case 5: key = 106; break;
        default: key = 44; break;
      }
      chars[i] = (char) (chars[i] ^ (seed ^ key));
    }
    return new String(chars).intern();
  }
}
