package com.raltetor.PlatformExpressImpl.hdlstyles;

import com.raltetor.PlatformExpress.common.log.PxLog;
import com.raltetor.PlatformExpress.common.xmldata.support.XmlFactory;
import com.raltetor.PlatformExpress.configurable.PxConfigEditingContext;
import com.raltetor.PlatformExpress.configurable.PxConfigurable;
import com.raltetor.PlatformExpress.configurable.PxConfigurationElement;
import com.raltetor.PlatformExpress.design.PxFileBuilder;
import com.raltetor.PlatformExpress.util.PxParameterList;
import com.raltetor.PlatformExpress.xml.PxElement;
import com.raltetor.PlatformExpressII.hdlstyles.GeneratorGroup;
import com.raltetor.PlatformExpressII.hdlstyles.HdlStyleIdentifier;
import com.raltetor.PlatformExpressII.hdlstyles.HdlStyleIdentifierFactory;
import com.raltetor.px.xml.access.component.filesets.PxBuildCommand;
import com.raltetor.PlatformExpressII.hdlstyles.PxClassReference;
import com.raltetor.PlatformExpressII.hdlstyles.PxTemplateDescription;
import com.raltetor.PlatformExpressImpl.configurable.ConfigurationMap;
import com.raltetor.PlatformExpressImpl.design.PxComponentII;
import com.raltetor.PlatformExpressImpl.design.PxDesignImpl;
import com.raltetor.PlatformExpressImpl.design.PxDesignObjectIdentifier;
import com.raltetor.PlatformExpressImpl.design.PxEditableDesignObject;
import com.raltetor.PlatformExpressImpl.design.PxFileBuilderImpl;
import com.raltetor.PlatformExpressImpl.design.PxUserDataManager;
import com.raltetor.PlatformExpressImpl.util.PxParameterListImpl;
import com.raltetor.PlatformExpressImpl.xml.PxDataWrapperFactoryImpl;
import com.raltetor.PlatformExpressImpl.xml.PxElementImpl;
import com.raltetor.px.common.Assert;
import com.raltetor.px.common.ExtensionFilter;
import com.raltetor.px.common.utility.StringUtility;
import com.raltetor.px.design.ComponentDocument;
import com.raltetor.px.xml.access.common.PxConfigurabilityDescriptor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class HdlStyleXml implements PxConfigurable, PxEditableDesignObject
{
   public static HdlStyleXml[] loadStyles(String path, String baseDir)
   {
      File configDir = new File(path);
      String[] cache = getStringCache();
      File[] xmlFiles = configDir.listFiles(new ExtensionFilter(stringTable[7]));
      if (xmlFiles == null)
         xmlFiles = new File[0];
      ArrayList<HdlStyleXml> configList = new ArrayList<HdlStyleXml>();
      for (File xmlFile : xmlFiles)
      {
         try
         {
            PxElement element = PxDataWrapperFactoryImpl.getElement(xmlFile.getAbsolutePath());
            if (stringTable[23].equals(element.getName()))
            {
               configList.add(new HdlStyleXml(element, xmlFile.getAbsolutePath(), baseDir));
            } else
            {
               PxLog.warn(null, stringTable[4] + xmlFile.getAbsolutePath() + stringTable[3]);
            }
         } catch (IOException ioExcept)
         {
            PxLog.warn(null, stringTable[18] + path + stringTable[0] + ioExcept.getMessage());
         } catch (SAXException e)
         {
            PxLog.warn(null, stringTable[28] + path + stringTable[9] + e.getMessage());
         }
      }
      return configList.toArray(new HdlStyleXml[configList.size()]);
   }
   public static HdlStyleIdentifier getHdlStyleIdentifier(PxElement hdlStyleElement)
   {
      return HdlStyleIdentifierFactory.getHdlStyleIdentifier(hdlStyleElement.getChildValue(stringTable[29]), hdlStyleElement.getChildValue(stringTable[17]), hdlStyleElement.getChildValue(stringTable[1]));
   }
   public static void setHdlStyleIdentifier(HdlStyleIdentifier identifier, PxElement hdlStyleElement)
   {
      Assert.pxAssert(hdlStyleElement);
      Assert.pxAssert(identifier);
      PxElement toolElement = hdlStyleElement.getChildElement(stringTable[20]);
      PxElement languageElement = hdlStyleElement.getChildElement(stringTable[24]);
      PxElement nameElement = hdlStyleElement.getChildElement(stringTable[10]);
      String[] cache = getStringCache();
      Assert.pxAssert(toolElement);
      Assert.pxAssert(languageElement);
      Assert.pxAssert(nameElement);
      toolElement.setValue(identifier.getTool());
      languageElement.setValue(identifier.getLanguage());
      nameElement.setValue(identifier.getStyleName());
      if (PxUserDataManager.getCipherKeys() != null)
         setStringCache(new String[1]);
   }
   
   private HdlStyleXml(PxElement element, String elementFilePath, String theBaseDirectory)
   {
      this.element = (PxElementImpl)element;
      filePath = elementFilePath;
      String[] cache = getStringCache();
      baseDir = theBaseDirectory;
      styleIdentifier = HdlStyleXml.getHdlStyleIdentifier(element);
      parameters = new PxParameterListImpl((Element)element.getDataNode(), this);
      generatorGroups = buildGeneratorGroups(element);
      configMap = new ConfigurationMap(XmlFactory.newDomReferenceNS((Element)this.element.getDataNode()), this);
      PxElement fileBuilderElement = element.getChildElement(stringTable[31]);
      if (fileBuilderElement != null)
         fileBuilders = initFileBuilder(fileBuilderElement.getChildElements(stringTable[21]), configMap);
      else
         fileBuilders = new PxFileBuilder[0];
   }
   
   private Map<String, GeneratorGroup> buildGeneratorGroups(PxElement generatorGroupsElement)
   {
      String[] cache = getStringCache();
      Map<String, GeneratorGroup> groupMap = new HashMap<String, GeneratorGroup>();
      PxElement generatorGroupsRoot = generatorGroupsElement.getChildElement(stringTable[19]);
      if (generatorGroupsRoot != null)
      {
         PxElement[] generatorGroups = generatorGroupsRoot.getChildElements(stringTable[2]);
         for (PxElement generatorGroupElem : generatorGroups)
         {
            String name = generatorGroupElem.getAttribute(stringTable[15]);
            PxClassReference[] compilerRefs = loadClassReferences(stringTable[25], generatorGroupElem);
            PxTemplateDescription[] templateDescriptions = loadTemplateDescriptions(generatorGroupElem);
            GeneratorGroup group = new GeneratorGroupImpl(name, compilerRefs, templateDescriptions);
            groupMap.put(name, group);
         }
      }
      return groupMap;
   }
   
   private PxTemplateDescription[] loadTemplateDescriptions(PxElement generatorGroupElem)
   {
       String[] cache = getStringCache();
       PxTemplateDescription[] templateDescriptions = new PxTemplateDescription[0];
       PxElement parentElem = generatorGroupElem.getChildElement(stringTable[12]);
       if (parentElem != null)
       {
           PxElement[] names = parentElem.getChildElements(stringTable[27]);
           templateDescriptions = new PxTemplateDescription[names.length];
           for (int i = 0; i < names.length; i++)
               templateDescriptions[i] = new PxTemplateDescriptionImpl(names[i], this);
       }
       return templateDescriptions;
   }
   
   public HdlStyleIdentifier getStyleIdentifier()
   {
      return styleIdentifier;
   }
   private PxClassReference[] loadClassReferences(String parent, PxElement element)
   {
      String[] cache = getStringCache();
      PxElement[] refElements = element.getElements(parent + "" + stringTable[16]);
      PxClassReference[] classRefElements = new PxClassReference[refElements.length];
      for (int i = 0; i < refElements.length; i++)
         classRefElements[i] = new ClassRef(refElements[i], filePath, baseDir, this);
      return classRefElements;
   }
   public PxBuildCommand[] getAdditionalBuildCommands()
   {
      return new PxBuildCommand[0];
   }
   public PxClassReference getCompatabilityChecker()
   {
      PxElement checkerElement = element.getChildElement(stringTable[13]);
      return (checkerElement != null && checkerElement.getChildElements().length > 0) ? new ClassRef(checkerElement, filePath, baseDir, this) : null;
   }
   public PxParameterList getParamaters()
   {
      return parameters;
   }
   public boolean equals(Object obj)
   {
      if (this == obj)
         return true;
      if (!(obj instanceof HdlStyleXml))
         return false;
      final HdlStyleXml other = (HdlStyleXml)obj;
      if (!styleIdentifier.equals(other.styleIdentifier))
         return false;
      return true;
   }
   public int hashCode()
   {
      return styleIdentifier.hashCode();
   }
   public Map<String, GeneratorGroup> getGeneratorGroups()
   {
      return generatorGroups;
   }
   public String resolvePath(String originalPath)
   {
      return resolvePath(originalPath, filePath, baseDir);
   }
   public static String resolvePath(String originalPath, String fileDir, String baseDir)
   {
      if (originalPath != null)
      {
         File ref = new File(originalPath);
         if (ref.isAbsolute())
            return ref.getAbsolutePath();
         File pathRef = null;
         if (StringUtility.isValidNonWhiteString(fileDir))
         {
            pathRef = new File((new File(fileDir)).getParentFile(), originalPath);
            if (pathRef.canRead())
               return pathRef.getAbsolutePath();
         }
         if (StringUtility.isValidNonWhiteString(baseDir))
            pathRef = new File(baseDir, originalPath);
         if (pathRef != null && pathRef.canRead())
            return pathRef.getAbsolutePath();
      }
      return originalPath;
   }
   public static PxFileBuilder[] initFileBuilder(PxElement[] builderElements, ConfigurationMap configMap)
   {
      String[] cache = getStringCache();
      ArrayList<PxFileBuilder> builders = new ArrayList<PxFileBuilder>();
      for (PxElement builderElement : builderElements)
         builders.add(new PxFileBuilderImpl(builderElement, configMap));
      return builders.toArray(new PxFileBuilder[builders.size()]);
   }
   public PxFileBuilder[] getFileBuilders()
   {
      return fileBuilders;
   }
   public ConfigurationMap getConfigMap()
   {
      return configMap;
   }
   public List<PxConfigurationElement> getConfigurationElements()
   {
      return configMap.getConfigurationElements();
   }
   public PxConfigurationElement getConfigurationElement(String name)
   {
      return configMap.getConfigurationElement(name);
   }
   public PxConfigurationElement getConfigurationElement(PxConfigurabilityDescriptor desc)
   {
      return configMap.getConfigurationElement(desc);
   }
   public Map<String, PxConfigurabilityDescriptor> getConfigIDMap()
   {
      return configMap.getConfigIDMap();
   }
   public PxConfigEditingContext getConfigEditor()
   {
      return null;
   }
   public PxDesignImpl getDesignImpl()
   {
      return null;
   }
   public PxDesignObjectIdentifier getDesignIdentifier()
   {
      if (designIdentifier == null)
         designIdentifier = new PxHdlStyleIdentifier();
      return designIdentifier;
   }
   public ComponentDocument getOldImplDoc()
   {
      return null;
   }
   public PxComponentII getParentImpl()
   {
      return null;
   }
   private static class PxHdlStyleIdentifier implements PxDesignObjectIdentifier
   {
      public PxEditableDesignObject getDesignObject(PxDesignImpl design)
      {
         return ((HdlStyleImpl)design.getDesignConfig().getCurrentHdlStyle()).getXmlData();
      }
      public String getPresentationName(PxDesignImpl design)
      {
         return presentationName;
      }
      // XOR key cycle used to decode the presentation name
      private static final int[] nameKey = new int[] { 42, 20, 53, 98, 37, 99, 115 };
      private static final String presentationName = decodeName(104, prepareNameChars(""));
      public boolean equals(Object obj)
      {
         return obj != null && getClass().equals(obj.getClass());
      }
      public int hashCode()
      {
         return getClass().hashCode();
      }

      private static char[] prepareNameChars(String s)
      {
         char[] chars = s.toCharArray();
         if (chars.length < 2)
         {
            chars[0] ^= (char)115;
         }
         return chars;
      }

      private static String decodeName(int key, char[] chars)
      {
         for (int i = 0, len = chars.length; i < len; i++)
         {
            chars[i] = (char)(chars[i] ^ (char)(key ^ nameKey[i % 7]));
         }
         return new String(chars).intern();
      }
   }
   private final PxElementImpl element;
   private final String filePath;
   private final String baseDir;
   private final HdlStyleIdentifier styleIdentifier;
   private final PxParameterList parameters;
   private final PxFileBuilder[] fileBuilders;
   private final Map<String, GeneratorGroup> generatorGroups;
   private ConfigurationMap configMap;
   private PxDesignObjectIdentifier designIdentifier;
   private static final String toolKey;
   private static final String languageKey;
   private static final String styleNameKey;
   private static final String tableKey8;
   private static final String tableKey14;
   private static final String tableKey32;
   private static final String tableKey26;
   private static final String tableKey30;
   private static final String tableKey5;
   private static final String tableKey22;
   private static final String tableKey6;
   private static final String tableKey11;

   public static void setStringCache(String[] val)
   {
      stringCache = val;
   }

   public static String[] getStringCache()
   {
      return stringCache;
   }
   private static String[] stringCache = null;
   private static final String[] stringTable;

   // XOR key cycle used to decode the string table
   private static final int[] value = new int[] { 4, 121, 62, 92, 39, 70, 87 };

   static
   {
      // The string table is stored as two pools of length-prefixed entries, each decoded with its own key
      String[] strings = new String[33];
      int count = 0;
      String stringTableData = "";
      int dataLength = "".length();
      char entryLength = '\u0004';
      int pos = -1;
      setStringCache(null);
      while (true)
      {
         pos++;
         strings[count++] = decodeString(14, decodeChars(stringTableData.substring(pos, pos + entryLength)));
         pos += entryLength;
         if (pos >= dataLength)
            break;
         entryLength = stringTableData.charAt(pos);
      }
      stringTableData = "";
      dataLength = "".length();
      entryLength = '\u000f';
      pos = -1;
      while (true)
      {
         pos++;
         strings[count++] = decodeString(32, decodeChars(stringTableData.substring(pos, pos + entryLength)));
         pos += entryLength;
         if (pos >= dataLength)
            break;
         entryLength = stringTableData.charAt(pos);
      }
      stringTable = strings;
      styleNameKey = stringTable[1];
      tableKey8 = stringTable[8];
      tableKey6 = stringTable[6];
      tableKey22 = stringTable[22];
      tableKey30 = stringTable[30];
      languageKey = stringTable[17];
      tableKey14 = stringTable[14];
      tableKey32 = stringTable[32];
      tableKey11 = stringTable[11];
      tableKey26 = stringTable[26];
      toolKey = stringTable[29];
      tableKey5 = stringTable[5];
   }

   private static char[] decodeChars(String s)
   {
      char[] chars = s.toCharArray();
      if (chars.length < 2)
      {
         chars[0] ^= (char)87;
      }
      return chars;
   }

   private static String decodeString(int key, char[] chars)
   {
      for (int i = 0, len = chars.length; i < len; i++)
      {
         chars[i] = (char)(chars[i] ^ (char)(key ^ value[i % 7]));
      }
      return new String(chars).intern();
   }

}
