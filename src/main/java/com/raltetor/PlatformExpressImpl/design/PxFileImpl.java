package com.raltetor.PlatformExpressImpl.design;

import com.raltetor.PlatformExpress.configurable.PxConfigurable;
import com.raltetor.PlatformExpress.design.PxAbstractComponent;
import com.raltetor.PlatformExpress.design.PxFile;
import com.raltetor.PlatformExpress.design.PxFileBuilder;
import com.raltetor.PlatformExpress.design.PxFileSet;
import com.raltetor.PlatformExpress.xml.PxElement;
import com.raltetor.PlatformExpressII.configurable.PxConfigUtility;
import com.raltetor.PlatformExpressImpl.designData.xml.PxFileSetXml;
import com.raltetor.PlatformExpressImpl.designData.xml.spirit.PxSpiritUtils;
import com.raltetor.px.common.Assert;
import com.raltetor.px.xml.access.common.PxNameValueXml;
import com.raltetor.px.xml.access.component.filesets.PxBuildCommand;
import com.raltetor.px.xml.access.component.filesets.PxFileXml;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class PxFileImpl implements PxFile
{
  private PxElement element;
  private String name = null;
  private String fileType = null;
  private PxConfigurable configurable = null;
  private String prefix = strings[0];
  public static final String DEFAULT_LOGICAL_LIBRARY;
  private PxFileXml staticData;
  private String logicalName;
  private String[] dependencies;
  private Map defines;
  private boolean defaultLogicalName;
  private PxFileSet fileSet;
  private PxFileBuilder buildCommand;
  private String[] exportedNames;

  public PxFileImpl(PxFileXml xml, PxElement element, PxConfigurable config, PxFileSet fileset)
  {
    this(xml, element, config);
    this.fileSet = fileset;
  }

  public PxFileImpl(PxFileXml xml, PxElement element, PxConfigurable config)
  {
    this.element = element;
    this.configurable = config;
    this.staticData = xml;

    Assert.pxAssert(this.element != null);
    prefix = PxSpiritUtils.getRecognizedPrefix(this.element);

    this.name = PxConfigUtility.getStringValue(configurable, staticData.getFileName());
    this.fileType = staticData.getFileTypes()[0];

    Assert.pxAssert(name != null && fileType != null);

    this.logicalName = staticData.getLogicalName();
    this.dependencies = staticData.getDependencies();
    this.defines = buildDefines();
    this.defaultLogicalName = this.staticData.isDefaultLogicalName();
    PxBuildCommand buildCmd = xml.getBuildCommand();
    if (null != buildCmd)
    {
      this.buildCommand = new PxFileBuilderImpl(buildCmd, this.fileType, this.configurable);
    }
    this.exportedNames = staticData.getExportedNames();
  }

  public PxFileImpl(PxFile file, PxConfigurable configurable, PxFileSet fileset)
  {
    this(file.getName(), file.getFileType(), configurable, file.getLogicalName(), 
            file.isDefault(), fileset);

    // static data
    this.staticData = file.getStaticData();

    // all of the builder data
    this.buildCommand = file.getBuildCommand();
  }

  private Map buildDefines()
  {
    PxNameValueXml[] defines = this.staticData.getDefines();
    Map defineMap = new HashMap();

    for (int i = defines.length; --i >= 0;)
    {
      defineMap.put(defines[i].getName(),
              PxConfigUtility.getStringValue(this.configurable, defines[i].getValue()));
    }
    return defineMap;
  }

  public PxFileImpl(PxFileXml xml, String name, String type, PxConfigurable configurable, PxFileSet fileSet)
  {
    this(name, type, configurable, xml.getLogicalName(),
            xml.isDefaultLogicalName().booleanValue(), fileSet);

    this.staticData = xml;
    this.dependencies = xml.getDependencies();
    this.defines = buildDefines();
    PxBuildCommand buildCmd = xml.getBuildCommand();
    if (null != buildCmd)
    {
      this.buildCommand = new PxFileBuilderImpl(buildCmd, type, configurable);
    }

    this.exportedNames = xml.getExportedNames();
  }

  public PxFileImpl(String name, String type, PxConfigurable configurable, String logical,
          boolean defaultLogical, PxFileSet fileSet)
  {
    this.prefix = strings[5];
    this.name = name;
    this.fileType = type;
    this.configurable = configurable;
    this.logicalName = logical;
    this.fileSet = fileSet;
    this.defaultLogicalName = defaultLogical;
    
    Assert.pxAssert(this.configurable != null);
    Assert.pxAssert(this.name != null && this.fileType != null);
  }

  public PxFileImpl(PxFileXml file, PxConfigurable configurable, PxFileSet fileSet)
  {
    this(file, PxConfigUtility.getStringValue(configurable, file.getFileName()),
            file.getFileTypes()[0], configurable, fileSet);
  }

  @Override
  public String getName()
  {
    return this.name;
  }

  @Override
  public String getFileType()
  {
    return this.fileType;
  }

  @Override
  public String getLogicalName()
  {
    return this.logicalName;
  }

  @Override
  public String[] getExportedNames()
  {
    return this.exportedNames;
  }

  @Override
  public String[] getDependencies()
  {
    return this.dependencies;
  }

  @Override
  public Map getDefines()
  {
    return this.defines;
  }

  @Override
  public boolean isDefault()
  {
    return defaultLogicalName;
  }

  @Override
  public PxFileBuilder getBuildCommand()
  {
    return this.buildCommand;
  }

  @Override
  public String getPath()
  {
    PxAbstractComponent configurable = null;

    PxFileSet owner = getOwner();
    if (owner != null)
    {
      configurable = owner.getAbstractOwner();
    }

    String path = getName();

    if (configurable != null)
      path = configurable.locatePath(getName());

    if (!path.startsWith(strings[3]))
      path = (new File(path)).getAbsolutePath();

    return path;
  }

  @Override
  public PxFileSet getOwner()
  {
    if ((fileSet == null) && (this.configurable instanceof PxAbstractComponent))
    {
      PxAbstractComponent configurable = (PxAbstractComponent) this.configurable;

      if (this.element.getElement(strings[2]).getName().equals(prefix + strings[4]))
      {
        PxFileSetXml tmpFileSet = new PxFileSetXml(this.element.getParentElement());

        // look up the owning file set of the component by its id
        fileSet = configurable.getFileSet(tmpFileSet.getId());
      }
    }

    return fileSet;
  }

  @Override
  public Object getDataNode()
  {
    return this.element.getDataNode();
  }

  @Override
  public Object getEditableDataNode()
  {
    return getDataNode();
  }

  @Override
  public void setFileType(String type)
  {
    this.fileType = type;
  }

  @Override
  public void setLogicalName(String logicalName)
  {
    this.logicalName = logicalName;
  }

  @Override
  public void setExportedNames(String[] exportedNames)
  {
    this.exportedNames = exportedNames;
  }

  @Override
  public void setDependencies(String[] dependencies)
  {
    this.dependencies = dependencies;
  }

  @Override
  public void setName(String name)
  {
    this.name = name;
  }

  public boolean hasDefines()
  {
    if (staticData.getDefines().length > 0)
    {
      return true;
    }

    return false;
  }

  public String getBuildTarget()
  {
    return staticData.getBuildCommand() == null ? null : 
      staticData.getBuildCommand().getTargetName() == null ? null : 
      PxConfigUtility.getStringValue(configurable, staticData.getBuildCommand().getTargetName());
  }

  public String getFileID()
  {
    return staticData.getFileId();
  }

  public PxFileSet getFileSet()
  {
    return fileSet;
  }

  @Override
  public PxFileXml getStaticData()
  {
    return staticData;
  }
  
  private static final String[] strings;

  // Decodes the string table of this class.
  static{
    String[] decoded = new String[6];
    int index = 0;
    String encoded = "";
    int length = "".length();
    char chunk = '\u0003';
    int pos = -1;
    outer: while (true) {
      int key = 49;
      pos++;
      String part = encoded.substring(pos, pos + chunk);
      int stage = -1;
      while (true) {
        String value = decode(key, toChars(part));
        switch (stage) {
        case 0:
          decoded[index++] = value;
          if ((pos += chunk) < length) {
            chunk = encoded.charAt(pos);
            break;
          }
          strings = decoded;
          DEFAULT_LOGICAL_LIBRARY = strings[1];
          break outer;
        default:
          decoded[index++] = value;
          if ((pos += chunk) < length) {
            chunk = encoded.charAt(pos);
            continue outer;
          }
          encoded = "";
          length = "".length();
          chunk = '\u0007';
          pos = -1;
          break;
        }
        key = 24;
        pos++;
        part = encoded.substring(pos, pos + chunk);
        stage = 0;
      }
    }
  }

  private static char[] toChars(String str)
  {
    char[] chars = str.toCharArray();
    if (chars.length < 2) {
      chars[0] ^= 0x26;
    }
    return chars;
  }

  private static String decode(int key, char[] chars)
  {
    for (int i = 0; i < chars.length; i++) {
      int mask;
      switch (i % 7) {
      case 0:
        mask = 106;
        break;
      case 1:
        mask = 64;
        break;
      case 2:
        mask = 15;
        break;
      case 3:
        mask = 126;
        break;
      case 4:
        mask = 124;
        break;
      case 5:
        mask = 113;
        break;
      default:
        mask = 38;
        break;
      }
      chars[i] = (char) (chars[i] ^ (key ^ mask));
    }
    return new String(chars).intern();
  }
}
