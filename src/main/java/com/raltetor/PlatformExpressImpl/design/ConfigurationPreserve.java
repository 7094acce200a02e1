/*
 * Takes a snapshot of a configurable's settings and puts them back later through restore. For
 * design parts that are also structure configurables, it also keeps its persistent data
 * contributions. The constructor records each element's value keyed by its string id. If any id is
 * blank, it records them again keyed by the element's static data object. The hasInvalidIds flag
 * tells restore which key type to look up. restore writes values only into editable configuration
 * elements, then sets the data through the design and logs each failure.
 */
package com.raltetor.PlatformExpressImpl.design;

import com.raltetor.PlatformExpress.common.log.PxLog;
import com.raltetor.PlatformExpress.common.xmldata.XmlElementNS;
import com.raltetor.PlatformExpress.common.xmldata.XmlQName;
import com.raltetor.PlatformExpress.common.xmldata.support.XmlFactory;
import com.raltetor.PlatformExpress.configurable.PxConfigurable;
import com.raltetor.PlatformExpress.configurable.PxConfigurationElement;
import com.raltetor.PlatformExpress.configurable.PxConfigurationException;
import com.raltetor.PlatformExpress.configurable.PxStructureConfigurable;
import com.raltetor.PlatformExpress.design.PxDesignPart;
import com.raltetor.PlatformExpressII.configurable.PxEditConfigurationElement;
import com.raltetor.px.common.utility.StringUtility;
import com.raltetor.px.xml.access.common.PxConfigurabilityDescriptor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Captures the configured values and data contributions of a configurable so that they can be
 * restored afterward.
 */
public class ConfigurationPreserve {
  /** Entry class to hold identifier and value */
  private static class PreservedSetting {
    /** Configuration element identifier, or its static data */
    Object key;
    /** Configured value */
    String value;
    PreservedSetting (Object key, String value)
    {
      this.key = key;
      this.value = value;
    }
  }
  
  /** 
   * Preserved configured settings
   */
  private Collection<PreservedSetting> entries;
  
  /** Preserved data elements */
  private Collection<XmlElementNS> dataElements;
  
  /** 
   * Whether encountered invalid identifiers or not. Affects how entries are stored and restored. 
   * Used to determine which type of key to store in {@code entries}
   */
  private boolean hasInvalidIds;
  
  /** Captures and saves settings from the given element */
  ConfigurationPreserve(PxConfigurable element)
  {
    // This list is walked a second time if any identifier turns out to be unusable.
    List configurationElements = element.getConfigurationElements();
    int [] cipherKey = PxDesignObjectImpl.getCipherKey();

    Iterator iterator = configurationElements.iterator();

    for(boolean flag = cipherKey == null; !flag || iterator.hasNext(); flag = true)
    {
      PxConfigurationElement configurationElement = (PxConfigurationElement) iterator.next();

      // When there is no cipher key, elements without a configured value are skipped, so restore
      // leaves them unchanged.
      if(!configurationElement.isConfigured() && cipherKey == null)
        continue;

      // The list is created lazily, so entries stays null when nothing is recorded; restore checks
      // for that null.
      if(entries == null)
        entries = new ArrayList();

      String id = configurationElement.getStaticData().getId();

      // A missing or blank id makes the string keys useless. Without a key, scanning stops early
      // because the list is rebuilt below anyway.
      if(!StringUtility.isValidNonWhiteString(id))
      {
        hasInvalidIds = true;
        if(cipherKey == null)
          break;
      }
      entries.add(new ConfigurationPreserve.PreservedSetting(id, configurationElement.getValue()));
    }

    if(hasInvalidIds)
    {
      // Identifiers are not usable, so the static data is kept as key instead
      entries.clear();

      // This second pass keys each setting by its static data object, which restore casts to
      // PxConfigurabilityDescriptor.
      Iterator iterator1 = configurationElements.iterator();

      for(boolean flag1 = cipherKey == null; !flag1 || iterator1.hasNext(); flag1 = true)
      {
        PxConfigurationElement configurationElement = (PxConfigurationElement) iterator1.next();

        if(!configurationElement.isConfigured() && cipherKey == null)
          continue;

        entries.add(new ConfigurationPreserve.PreservedSetting(configurationElement.
                getStaticData(), configurationElement.getValue()));
      }
    }

    // Data contributions come from the owning design, so only objects that are both design parts
    // and structure configurables can have them.
    if(element instanceof PxStructureConfigurable && element instanceof PxDesignPart)
    {
      Collection collection = ((PxDesignPart) element).getDesign().getDataContributions(
              (PxStructureConfigurable) element);

      if(!collection.isEmpty())
      {
        // The list is allocated only for a non-empty collection, so a null dataElements tells
        // restore there is no data to put back.
        dataElements = new ArrayList(collection.size());
      }

      Iterator iterator2 = collection.iterator();

      for(boolean flag1 = cipherKey == null; !flag1 || iterator2.hasNext(); flag1 = true)
      {
        XmlQName xmlqname = (XmlQName) iterator2.next();

        // Each contributed qualified name is looked up by local name and namespace, and the result
        // is passed through XmlFactory.newCopyNS before it is kept.
        dataElements.add(
          XmlFactory.newCopyNS(
            ((PxStructureConfigurable) element).getPersistentData(
              xmlqname.getLocalName(), 
              xmlqname.getNamespaceURL()
            )
          )
        );
      }
    }
  }

  /** Restore the value of matching configuration data elements within the given one */
  void restore(PxConfigurable validator)
  {
    // Values are looked up by the key type chosen in the constructor. Missing or read-only
    // elements are passed over without error.
    int [] bs = PxDesignObjectImpl.getCipherKey();
    if(entries != null)
    {
      // In this mode every key is a static data object; casting one of them to String would throw.
      if(hasInvalidIds)
      {
        Iterator iterator = entries.iterator();
        for(boolean bool = bs == null; !bool || iterator.hasNext(); bool = true)
        {
          ConfigurationPreserve.PreservedSetting preservedsetting = (ConfigurationPreserve.PreservedSetting) iterator.next();
          PxConfigurationElement configurationelement = validator.getConfigurationElement(
            (PxConfigurabilityDescriptor) preservedsetting.key
          );
          // instanceof is false for a null lookup result, so unmatched keys are skipped as well as
          // non-editable elements.
          if(configurationelement instanceof PxEditConfigurationElement)
            ((PxEditConfigurationElement) configurationelement).storeValue(preservedsetting.value);
        }
      }
      // This is the string-key path, used when all recorded ids were valid.
      if(!hasInvalidIds || bs != null)
      {
        Iterator iterator = entries.iterator();
        for(boolean bool = bs == null; !bool || iterator.hasNext(); bool = true)
        {
          ConfigurationPreserve.PreservedSetting preservedsetting = (ConfigurationPreserve.PreservedSetting) iterator.next();
          PxConfigurationElement configurationelement = validator.getConfigurationElement(
            (String) preservedsetting.key
          );
          if(configurationelement instanceof PxEditConfigurationElement)
            ((PxEditConfigurationElement) configurationelement).storeValue(preservedsetting.value);
        }
      }
    }
    if(dataElements != null)
    {
      // Returning here skips only the data restore; the settings above have already been written.
      if(!(validator instanceof PxStructureConfigurable) || !(validator instanceof PxDesignPart))
      {
        return;
      }

      // The cast requires the part's design to be a PxDesignImpl, since setPersistentData is
      // called on that type.
      PxDesignImpl design = (PxDesignImpl) ((PxDesignPart) validator).getDesign();
      Iterator iterator = dataElements.iterator();

      for (boolean flag1 = bs == null; !flag1 || iterator.hasNext(); flag1 = true)
      {
        XmlElementNS xmlelementns = (XmlElementNS) iterator.next();

        try
        {
          design.setPersistentData(
            (PxStructureConfigurable) validator,
            xmlelementns.getName(), 
            xmlelementns.getNamespaceURL(), xmlelementns
          );
        }
        catch(PxConfigurationException pxconfigurationexception)
        {
          // A failure on one element is logged and the loop goes on with the remaining elements.
          PxLog.error(this, pxconfigurationexception.getMessage());
        }
      }
    }
  }
}
