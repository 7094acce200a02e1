package com.raltetor.px.impl.xml.access.component.memmap;

import com.raltetor.px.impl.jaxb.spirit1_5.GenSPBaseAddressXmlImpl;
import com.raltetor.px.impl.xml.access.common.PxConfigurabilityDescriptorImpl;
import com.raltetor.px.xml.access.common.PxConfigurabilityDescriptor;
import com.raltetor.px.xml.access.component.memmap.PxAddressSpecifierXml;

/**
 * The base address of an address block, bank or subspace map of a memory map; no base address
 * element gives a null base address.
 */
public class PxAddressSpecifierXmlImpl implements PxAddressSpecifierXml {

  private PxConfigurabilityDescriptor baseAddress;

  /**
   * Banks and subspace maps both build one of these from their base address element, even when
   * that element is missing.
   */
  public PxAddressSpecifierXmlImpl(GenSPBaseAddressXmlImpl baseAddress) {
    this.baseAddress = baseAddress == null ? null : new PxConfigurabilityDescriptorImpl(baseAddress);
  }

  @Override
  public PxConfigurabilityDescriptor getBaseAddress() {
    return baseAddress;
  }
}
