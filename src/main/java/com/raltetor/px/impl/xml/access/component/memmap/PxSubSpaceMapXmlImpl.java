package com.raltetor.px.impl.xml.access.component.memmap;

import com.raltetor.px.impl.jaxb.spirit1_5.GenSPSubspaceRefTypeXmlImpl;
import com.raltetor.px.xml.access.component.memmap.PxAddressSpecifierXml;
import com.raltetor.px.xml.access.component.memmap.PxSubSpaceMapXml;

/**
 * A subspace map of a memory map: the master interface whose address space is mapped here and the
 * base address it is mapped at.
 */
public class PxSubSpaceMapXmlImpl extends PxSubSpaceMapBaseXmlImpl implements PxSubSpaceMapXml {

  private PxAddressSpecifierXml addressSpecifier;

  public PxSubSpaceMapXmlImpl(GenSPSubspaceRefTypeXmlImpl subspace) {
    super(subspace, subspace.getMasterRef());
    // A missing base address element still gives a specifier, with a null base address, so
    // getAddressSpecifier never returns null.
    addressSpecifier = new PxAddressSpecifierXmlImpl(subspace.getBaseAddress());
  }

  @Override
  public PxAddressSpecifierXml getAddressSpecifier() {
    return addressSpecifier;
  }
}
