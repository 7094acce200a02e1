package com.raltetor.PlatformExpressImpl.design;

import com.raltetor.PlatformExpress.common.log.PxLog;
import com.raltetor.PlatformExpress.configurable.PxConfigurable;
import com.raltetor.PlatformExpress.design.PxFileBuilder;
import com.raltetor.PlatformExpress.xml.PxElement;
import com.raltetor.PlatformExpressII.configurable.PxConfigUtility;
import com.raltetor.PlatformExpressImpl.configurable.ConfigurationMap;
import com.raltetor.PlatformExpressImpl.designData.xml.spirit.PxSpiritUtils;
import com.raltetor.PlatformExpressImpl.xml.XMLUtil;
import com.raltetor.px.common.utility.StringUtility;
import com.raltetor.px.xml.access.common.PxConfigurabilityDescriptor;
import com.raltetor.px.xml.access.component.common.PxFileBuilderXml;
import com.raltetor.px.xml.access.component.filesets.PxBuildCommand;

public class PxFileBuilderImpl implements PxFileBuilder
{
  private PxElement element;
  protected PxConfigurabilityDescriptor command;
  protected PxConfigurabilityDescriptor flags;
  protected PxElement fileTypeElement;
  protected PxElement buildCommandElement;
  protected PxElement buildFlagsElement;
  protected String fileType;
  protected String buildCommand;
  protected String buildFlags;
  protected Boolean flagsAppended;
  private String prefix =  strings[1];
  private PxConfigurable configuration;

  PxFileBuilderImpl(String fileType, String command, String flags)
  {
    this.fileType = fileType;
    this.buildCommand = command;
    this.buildFlags = flags;
    this.element = null;
    this.command = null;
    this.flags = null;
    this.buildCommandElement = null;
    this.buildFlagsElement = null;
    this.fileTypeElement = null;
  }

  public PxFileBuilderImpl(PxElement element)
  {
    this.element = element;
    this.prefix = PxSpiritUtils.getRecognizedPrefix(element);
    this.fileTypeElement = findElement(this.prefix + strings[2]);
    this.buildCommandElement = findElement(this.prefix +  strings[6]);
    this.buildFlagsElement = findElement(this.prefix +  strings[10]);
    this.command = null;
    this.flags = null;
  }

  public PxFileBuilderImpl(PxElement element, ConfigurationMap configMap)
  {
    this(element);
    this.configuration = configMap;

  }

  public PxFileBuilderImpl(PxFileBuilderXml xml, ConfigurationMap configMap)
  {
     
    this.fileType = xml.getFileType();
    this.configuration = configMap;
    
    this.command = xml.getCommand();
    if (null != this.command)
    {
    this.buildCommand = PxConfigUtility.getStringValue(this.configuration, this.command);
    }
    
    this.flags = xml.getFlags();
    if (null != this.flags)
    {
    this.buildFlags = PxConfigUtility.getStringValue(this.configuration, this.flags);
    }
    
    this.configuration = configMap;
    this.element = null;
    this.buildCommandElement = null;
    this.buildFlagsElement = null;
    this.fileTypeElement = null;

  }

  public PxFileBuilderImpl(PxBuildCommand buildCmd, String fileType2, PxConfigurable configurable)
  {
    this.prefix = strings[11];
    this.fileType = fileType2;
    this.configuration = configurable;
    
    this.command = buildCmd.getCommand();
    if (null != this.command)
    {
    this.buildCommand = PxConfigUtility.getStringValue(configurable, this.command);
    }
    
    this.flags = buildCmd.getFlags();
    if (null != this.flags)
    {
    this.buildFlags = PxConfigUtility.getStringValue(configurable, this.flags);
    }
    
    this.flagsAppended = buildCmd.isFlagsAppended();
    this.element = null;
    this.buildCommandElement = null;
    this.buildFlagsElement = null;
    this.fileTypeElement = null;
  }

  private PxElement findElement(String name)
  {
    if (this.element == null)
      return null;
    return this.element.getElement(name);
  }

  @Override
  public String getFileType()
  {
    if (this.fileType == null)
      if (this.element != null)
        this.fileType = readValue(this.fileTypeElement);
    return this.fileType;
  }

  @Override
  public String getBuildCommand()
  {
    int[] key = PxDesignObjectImpl.getCipherKey();

    if (this.element != null)
    {
      this.buildCommand = readValue(this.buildCommandElement);
      if (key == null)
      {
        return this.buildCommand;
      }
    }
    if (this.command != null)
    {
      this.buildCommand = PxConfigUtility.getStringValue(this.configuration, this.command);
      if (key != null)
      {
        this.buildCommand = "";
      }
    }
    else if (this.buildCommand == null)
    {
      this.buildCommand = "";
    }
    return this.buildCommand;
  }

  @Override
  public String getBuildFlags()
  {
    int[] key = PxDesignObjectImpl.getCipherKey();
    if (this.element != null)
    {
      this.buildFlags = readValue(this.buildFlagsElement);
      if (key != null)
        this.buildFlags = PxConfigUtility.getStringValue(this.configuration, this.flags);
    }
    else if (this.flags != null)
    {
      this.buildFlags = PxConfigUtility.getStringValue(this.configuration, this.flags);
    }
    return this.buildFlags;
  }
  

  private String readValue(PxElement element)
  {
    int[] key = PxDesignObjectImpl.getCipherKey();
    String str = "";
    if (element != null)
    {
      if (hasRecognizedNamespace(element))
      {
        String id = XMLUtil.getRecognizedNSAttrValue(element, 
                strings[5]);

        if (this.configuration != null)
        {
          str = this.configuration.getConfigurationElement(id).getValue();
          if (key == null)
            return str;
        }
        str = element.getValue();
        if (key == null)
          return str;
      }
      str = element.getValue();
    }
    return str;
  }

  private boolean hasRecognizedNamespace(PxElement element)
  {
    if ((XMLUtil.hasRecognizedNSAttr(element, strings[8])) && 
      (XMLUtil.hasRecognizedNSAttr(
      element, strings[9])))
    {
      return true;
    }
    return false;
  }

  /**
   * Whether the descriptor has a non-blank resolve value and a non-blank id.
   */
  @SuppressWarnings("unused")
  private boolean isResolvable(PxConfigurabilityDescriptor cfg)
  {
    if (cfg.getResolve() != null)
    {
      String choiceSet = cfg.getResolve().toString();

      if (StringUtility.isValidNonWhiteString(choiceSet)
          && StringUtility.isValidNonWhiteString(cfg.getId()))
      {
        return true;
      }
    }

    return false;
  }

  @Override
  public boolean appendFlags()
  {
    int[] key = PxDesignObjectImpl.getCipherKey();
    boolean result;
    if (this.element != null)
    {
      PxElement flags = this.element.getElement(this.prefix + strings[7]);
      String value = null;
      String appended = null;


      if (flags != null)
      {
        value = flags.getAttribute(this.prefix + strings[0]);
        appended = readValue(findElement(this.prefix + strings[3]));
      }

      if (appended != null)
      {
        if (value == null)
        {
          result = Boolean.valueOf(appended);
          if (key == null)
            return result;
        }
        boolean valBool = Boolean.valueOf(value);
        boolean appBool = Boolean.valueOf(appended);

        if (valBool == appBool)
        {
          PxLog.error(this, strings[4]);
        }

        result = valBool;
        if (key == null)
          return result;
      }
      result = Boolean.valueOf(value);
      if (key == null)
        return result;
    }

    result = this.flagsAppended == null ? false : this.flagsAppended;
    return result;
  }


  @Override
  public Object getDataNode()
  {
    return this.element == null ? null : this.element.getDataNode();
  }

  @Override
  public Object getEditableDataNode()
  {
    return getDataNode();
  }

  public void setFileType(String fileType)
  {
    this.fileType = fileType;
  }

  public void setCommand(String command)
  {
    this.buildCommand = command;
  }

  public void setFlags(String flags)
  {
    this.buildFlags = flags;
  }

  public boolean replaceFlags()
  {
    return false;
  }
  
  
  private final static String[] strings;

  // Decodes the string table of this class.
  static{
    String[] decoded = new String[12];
    int index = 0;
    String encoded = "";
    int length = "".length();
    char chunk = '\u0006';
    int pos = -1;
    outer: while (true) {
      int key = 22;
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
          break outer;
        default:
          decoded[index++] = value;
          if ((pos += chunk) < length) {
            chunk = encoded.charAt(pos);
            continue outer;
          }
          encoded = "";
          length = "".length();
          chunk = '\u0005';
          pos = -1;
          break;
        }
        key = 83;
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
      chars[0] ^= 0x40;
    }
    return chars;
  }

  private static String decode(int key, char[] chars)
  {
    for (int i = 0; i < chars.length; i++) {
      int mask;
      switch (i % 7) {
      case 0:
        mask = 33;
        break;
      case 1:
        mask = 19;
        break;
      case 2:
        mask = 60;
        break;
      case 3:
        mask = 3;
        break;
      case 4:
        mask = 27;
        break;
      case 5:
        mask = 62;
        break;
      default:
        mask = 64;
        break;
      }
      chars[i] = (char) (chars[i] ^ (key ^ mask));
    }
    return new String(chars).intern();
  }
}
