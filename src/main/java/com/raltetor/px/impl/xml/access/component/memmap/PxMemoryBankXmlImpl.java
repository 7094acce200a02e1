package com.raltetor.px.impl.xml.access.component.memmap;

import com.raltetor.px.impl.jaxb.spirit1_5.GenSPAddressBankTypeXmlImpl;
import com.raltetor.px.xml.access.component.memmap.PxAddressSpecifierXml;
import com.raltetor.px.xml.access.component.memmap.PxMemoryBankXml;

/**
 * A bank of a memory map: its base address; its alignment, blocks and access data are read as for
 * any bank.
 */
public class PxMemoryBankXmlImpl extends PxMemoryBankedBanksXmlImpl implements PxMemoryBankXml {

  private PxAddressSpecifierXml addressSpecifier;

  /**
   * super reads the alignment, usage, volatility, access and child blocks first. The base address
   * is read only after that.
   */
  public PxMemoryBankXmlImpl(GenSPAddressBankTypeXmlImpl bank) {
    super(bank);
    // A bank without a base address element still gets a specifier, whose base address is null.
    addressSpecifier = new PxAddressSpecifierXmlImpl(bank.getBaseAddress());
  }

  @Override
  public PxAddressSpecifierXml getAddressSpecifier() {
    return addressSpecifier;
  }
}
