package com.raltetor.px.impl.xml.access.component.memmap;

import com.raltetor.px.impl.jaxb.spirit1_5.GenSPBankedSubspaceTypeXmlImpl;
import com.raltetor.px.impl.xml.access.common.PxObjectXmlImpl;
import com.raltetor.px.xml.access.component.memmap.PxSubSpaceMapBaseXml;
import com.raltetor.px.xml.access.component.memmap.PxTypedMemoryBlock;

/**
 * A subspace map inside a bank: the master interface whose address space is mapped here. Its
 * name and the other common data are read by PxObjectXmlImpl.
 */
public class PxSubSpaceMapBaseXmlImpl extends PxObjectXmlImpl implements PxSubSpaceMapBaseXml {

  private String masterRef;

  public PxSubSpaceMapBaseXmlImpl(GenSPBankedSubspaceTypeXmlImpl subspace) {
    this(subspace, subspace.getMasterRef());
  }

  /**
   * Lets PxSubSpaceMapXmlImpl pass a different element type. The originator goes to
   * PxObjectXmlImpl, and the master reference is kept as given, including null.
   */
  protected PxSubSpaceMapBaseXmlImpl(Object originator, String masterRef) {
    super(originator);
    this.masterRef = masterRef;
  }

  public String getMasterRef() {
    return masterRef;
  }

  /**
   * The subclass does not override this, so it also reports SubSpaceMap.
   */
  public PxTypedMemoryBlock.MemoryBlockType getType() {
    return PxTypedMemoryBlock.MemoryBlockType.SubSpaceMap;
  }
}
