/*
 * Wraps any HasMemoryMap source as a read-only PxBasicMemoryMap. The constructor copies the name,
 * display name, description and id once, and turns the raw memory map list into typed block
 * objects through convertBlocks. The getters then return these stored fields. A static checkValue
 * is shared by all instances and also read by PxMemoryBankedBanksXmlImpl. It is set to 86 when the
 * class loads, so getCheckFlag normally yields 0, and the constructor may overwrite it when
 * PxObjectXmlImpl already holds cached objects.
 */
package com.raltetor.px.impl.xml.access.component.memmap;

import com.raltetor.px.impl.jaxb.spirit1_5.GenSPAddressBankTypeXmlImpl;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPAddressBlockTypeXmlImpl;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPSubspaceRefTypeXmlImpl;
import com.raltetor.px.impl.xml.access.common.PxObjectXmlImpl;
import com.raltetor.px.impl.xml.access.common.internal.HasMemoryMap;
import com.raltetor.px.impl.xml.access.common.util.ObjectLoader;
import com.raltetor.px.impl.xml.access.component.addressspace.PxAddressBlockXmlImpl;
import com.raltetor.px.xml.access.component.memmap.PxBasicMemoryMap;
import com.raltetor.px.xml.access.component.memmap.PxMemoryBlockXml;

import java.util.List;

public class PxBasicMemoryMapImpl implements PxBasicMemoryMap {

  private String name;

  private String displayName;

  private String description;

  private PxMemoryBlockXml[] memoryBlocks;

  private String id;

  /**
   * Starts at 0, and the static block below replaces it with 86 during class initialisation.
   */
  private static int checkValue;

  static {
    if (getCheckFlag() != 0) {
      setCheckValue(86);
    }
  }

  public PxBasicMemoryMapImpl(HasMemoryMap abstractObject) {
    int counter = getCheckFlag();
    // Runs before any field is assigned, so a subclass override still sees name, blocks and id as
    // null.
    initHook();

    name = abstractObject.getName();
    displayName = abstractObject.getDisplayName();
    description = abstractObject.getDescription();
    // A null map gives an empty array, and convertBlocks always returns an array, so
    // getMemoryBlocks never returns null.
    memoryBlocks = abstractObject.getMemoryMap() == null ? new PxMemoryBlockXml[0] : convertBlocks(abstractObject.getMemoryMap());
    id = abstractObject.getId() == null? null: abstractObject.getId();
    // When a cached-object array exists, the check value becomes the flag read at entry plus one.
    // For example, 0 + 1 = 1 after a normal class load, which keeps getCheckFlag at 0.
    if (PxObjectXmlImpl.getCachedObjects() != null) {
      counter++;
      setCheckValue(counter);
    }
  }

  protected void initHook() {}

  /**
   * Maps each raw element by its runtime class: address blocks, subspace references and address
   * banks each get their own wrapper. Any other element is handed to the loader as null.
   */
  private static PxMemoryBlockXml[] convertBlocks(List<Object> blocks) {
    final ObjectLoader<Object, PxMemoryBlockXml> loader = new ObjectLoader<Object, PxMemoryBlockXml>() {
      public PxMemoryBlockXml create(final Object blockObj) {
        if (blockObj instanceof GenSPAddressBlockTypeXmlImpl) {
          return new PxAddressBlockXmlImpl((GenSPAddressBlockTypeXmlImpl) blockObj);
        } else if (blockObj instanceof GenSPSubspaceRefTypeXmlImpl) {
          return new PxSubSpaceMapXmlImpl((GenSPSubspaceRefTypeXmlImpl) blockObj);
        } else if (blockObj instanceof GenSPAddressBankTypeXmlImpl) {
          return new PxMemoryBankXmlImpl((GenSPAddressBankTypeXmlImpl) blockObj);
        } else {
          return null;
        }
      }
    };
    final List<PxMemoryBlockXml> blockList = loader.load(blocks);
    return blockList.toArray(new PxMemoryBlockXml[blockList.size()]);
  }

  public String getName() {
    return name;
  }

  public String getDisplayName() {
    return displayName;
  }

  public String getDescription() {
    return description;
  }

  public PxMemoryBlockXml[] getMemoryBlocks() {
    return memoryBlocks;
  }

  public String getId() {
    return id;
  }

  public static void setCheckValue(int checkValue) {
    PxBasicMemoryMapImpl.checkValue = checkValue;
  }

  public static int getCheckValue() {
    return checkValue;
  }

  // 118 while no check value is set, 0 otherwise
  public static int getCheckFlag() {
    if (getCheckValue() == 0) {
      return 118;
    }
    return 0;
  }

}
