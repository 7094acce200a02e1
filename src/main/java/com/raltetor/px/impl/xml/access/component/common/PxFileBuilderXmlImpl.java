/*
 * Wraps a generated file-builder element, either the standalone type or the one nested in an
 * executable image's language tools, and exposes its file type, command, flags and
 * replace-default-flags setting. Both constructors hand the element to PxObjectXmlImpl and prefer
 * the standard file type over the user file type. They turn each present optional child into a
 * wrapper object and leave null for absent ones. They also read and replace static arrays shared
 * by every instance. The first constructor resets sharedStrings to a new two-slot array when
 * PxObjectXmlImpl holds cached objects. The second resets PxObjectXmlImpl's cached objects when
 * sharedStrings was non-null on entry.
 */
package com.raltetor.px.impl.xml.access.component.common;

import com.raltetor.px.impl.jaxb.spirit1_5.GenSPExecutableImageXmlImpl;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPFileBuilderTypeXmlImpl;
import com.raltetor.px.impl.xml.access.common.PxBoolConfigurableElementImpl;
import com.raltetor.px.impl.xml.access.common.PxConfigurabilityDescriptorImpl;
import com.raltetor.px.impl.xml.access.common.PxObjectXmlImpl;
import com.raltetor.px.xml.access.common.PxBoolConfigurableElement;
import com.raltetor.px.xml.access.common.PxConfigurabilityDescriptor;
import com.raltetor.px.xml.access.component.common.PxFileBuilderXml;

public class PxFileBuilderXmlImpl
  extends PxObjectXmlImpl
  implements PxFileBuilderXml
{
  /**
   * Comes from getFileType() when that is non-null, otherwise from getUserFileType(); null if both
   * are absent.
   */
  private String fileType;
  /**
   * Command and flags are null when the source element has no matching child.
   */
  private PxConfigurabilityDescriptor command;
  private PxConfigurabilityDescriptor flags;
  private PxBoolConfigurableElement replaceDefaultFlags;

  /**
   * Static, so a single array is seen by every instance; it is read and replaced through the
   * accessors at the bottom of the class.
   */
  private static String[] sharedStrings;
  static
  {
    if (PxFileBuilderXmlImpl.getSharedStrings() != null)
    {
      PxFileBuilderXmlImpl.setSharedStrings(new String[2]);
    }
  }

  public PxFileBuilderXmlImpl(GenSPFileBuilderTypeXmlImpl p)
  {
    super (p);
    PxFileBuilderXmlImpl.getSharedStrings();

    // The standard file type wins whenever it is set. For example, an element with no file type
    // but with a user file type yields the user value.
    if (p.getFileType() == null)
    {
      this.fileType = p.getUserFileType();
    }
    else
    {
      this.fileType = p.getFileType();
    }

    this.command = p.getCommand() == null ? null : 
                   new PxConfigurabilityDescriptorImpl (p.getCommand());

    this.flags = p.getFlags() == null ? null :
                 new PxConfigurabilityDescriptorImpl (p.getFlags());

    this.replaceDefaultFlags = p.getReplaceDefaultFlags() == null ? null :
                               new PxBoolConfigurableElementImpl (p.getReplaceDefaultFlags());

    // The condition looks at PxObjectXmlImpl's cache, but the reset applies to this class's
    // sharedStrings.
    if (PxObjectXmlImpl.getCachedObjects() != null)
    {
      PxFileBuilderXmlImpl.setSharedStrings(new String[2]);
    }
  }

  public PxFileBuilderXmlImpl(GenSPExecutableImageXmlImpl.GenSPLanguageToolsXmlImpl.GenSPFileBuilderXmlImpl p)
  {
          super (p);
    // Captured on entry, so the reset at the end depends on the value before the fields were
    // built.
    String[] shared = PxFileBuilderXmlImpl.getSharedStrings();

    if (p.getFileType() == null)
    {
      this.fileType = p.getUserFileType();
    }
    else
    {
      this.fileType = p.getFileType();
    }

    this.command = p.getCommand() == null ? null :
               new PxConfigurabilityDescriptorImpl (p.getCommand());

    this.flags = p.getFlags() == null ? null :
             new PxConfigurabilityDescriptorImpl (p.getFlags());

    this.replaceDefaultFlags = p.getReplaceDefaultFlags() == null ? null :
                           new PxBoolConfigurableElementImpl (p.getReplaceDefaultFlags());

    // A non-null sharedStrings causes PxObjectXmlImpl's cache to be replaced with a fresh two-slot
    // array, discarding its previous contents.
    if (shared != null)
    {
      PxObjectXmlImpl.setCachedObjects (new PxObjectXmlImpl[2]);
    }    
  }

  /* (non-Javadoc)
   * @see com.raltetor.px.xml.access.component.common.PxFileBuilderXml#getFileType()
   */
  public String getFileType()
  {
    return this.fileType;
  }

  /* (non-Javadoc)
   * @see com.raltetor.px.xml.access.component.common.PxFileBuilderXml#getCommand()
   */
  public PxConfigurabilityDescriptor getCommand()
  {
    return this.command;
  }

  /* (non-Javadoc)
   * @see com.raltetor.px.xml.access.component.common.PxFileBuilderXml#getFlags()
   */
  public PxConfigurabilityDescriptor getFlags()
  {
    return this.flags;
  }

  /* (non-Javadoc)
   * @see com.raltetor.px.xml.access.component.common.PxFileBuilderXml#replaceDefaultFlags()
   */
  public PxBoolConfigurableElement replaceDefaultFlags()
  {
    return this.replaceDefaultFlags;
  }
  
/**
 * The conditional yields the argument in both branches, so the array is stored as given and null
 * clears the field.
 */
public static void setSharedStrings(String[] sharedStrings)
{
 
  PxFileBuilderXmlImpl.sharedStrings = sharedStrings == null ? null :
    sharedStrings;
}

/**
 * Returns the current shared array itself, not a copy, or null; writes into it are seen by every
 * caller.
 */
public static String[] getSharedStrings()
{
  String[] temp = PxFileBuilderXmlImpl.sharedStrings == null ? null : sharedStrings;
  return temp;
}
}
