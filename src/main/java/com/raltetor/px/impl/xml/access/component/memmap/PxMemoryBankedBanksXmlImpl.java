/*
 * Builds a read-only tree for a memory bank. The public constructor reads a top-level address
 * bank, and populateBlocks turns its children into typed blocks, recursing through the private
 * constructor for each banked bank it meets. Alignment, usage, volatility and access are copied
 * from the source: usage and access stay null when absent, while volatility defaults to false. The
 * block walk depends on PxBasicMemoryMapImpl.getCheckFlag. A top-level bank built while that
 * class's check value is 0 stores a one-element cached-object array in PxObjectXmlImpl.
 */
package com.raltetor.px.impl.xml.access.component.memmap;

import com.raltetor.px.impl.jaxb.spirit1_5.GenSPAddressBankTypeXmlImpl;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPBankedBankTypeXmlImpl;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPBankedBlockTypeXmlImpl;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPBankedSubspaceTypeXmlImpl;
import com.raltetor.px.impl.xml.access.common.PxObjectXmlImpl;
import com.raltetor.px.impl.xml.access.component.addressspace.PxAddressBlockBaseXmlImpl;
import com.raltetor.px.xml.access.component.memmap.PxMemoryBankedBanksXml;
import com.raltetor.px.xml.access.component.memmap.PxMemoryBlockDataXml;
import com.raltetor.px.xml.access.component.memmap.PxTypedMemoryBlock;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PxMemoryBankedBanksXmlImpl extends PxObjectXmlImpl implements PxMemoryBankedBanksXml {

  private PxMemoryBankedBanksXml.BankAllignment bankAlignment;

  private PxTypedMemoryBlock[] blocks;

  private PxMemoryBlockDataXml.Usage usage;

  private Boolean volatileFlag;

  private PxMemoryBlockDataXml.Access access;

  public PxMemoryBankedBanksXmlImpl(GenSPAddressBankTypeXmlImpl bank) {
    super(bank);
    // Read once at entry, and the cache step at the end of this constructor tests this copy rather
    // than a fresh read.
    final int checkValue = PxBasicMemoryMapImpl.getCheckValue();
    // Unlike usage and access, the alignment is read without a null test, and its text must match
    // a BankAllignment name.
    this.bankAlignment = PxMemoryBankedBanksXml.BankAllignment.valueOf((bank.getBankAlignment().value()));
    this.usage = bank.getUsage() == null ? null : PxMemoryBlockDataXml.Usage.valueOf(bank.getUsage().value());
    this.volatileFlag = bank.isVolatile();
    if (this.volatileFlag == null) {
      this.volatileFlag = Boolean.FALSE;
    }
    this.access = bank.getAccess() == null ? null : PxMemoryBlockDataXml.Access.getValue(bank.getAccess().value());
    populateBlocks(bank.getAddressBlockOrBankOrSubspaceMap());
    if (checkValue == 0) {
      PxObjectXmlImpl.setCachedObjects(new PxObjectXmlImpl[1]);
    }
  }

  /**
   * Used only by populateBlocks for nested banked banks. It sets the same fields from the
   * banked-bank type but leaves the check value and the cache untouched.
   */
  private PxMemoryBankedBanksXmlImpl(GenSPBankedBankTypeXmlImpl bank) {
    super(bank);
    this.bankAlignment = PxMemoryBankedBanksXml.BankAllignment.valueOf((bank.getBankAlignment().value()));
    this.usage = bank.getUsage() == null ? null : PxMemoryBlockDataXml.Usage.valueOf(bank.getUsage().value());
    this.volatileFlag = bank.isVolatile();
    if (this.volatileFlag == null) {
      this.volatileFlag = Boolean.FALSE;
    }
    this.access = bank.getAccess() == null ? null : PxMemoryBlockDataXml.Access.getValue(bank.getAccess().value());
    populateBlocks(bank.getAddressBlockOrBankOrSubspaceMap());
  }

  /**
   * Collects children in source order. Banked blocks become base address blocks, banked banks
   * become nested instances of this class, and banked subspaces become base subspace maps; other
   * elements are skipped. With a flag of 0, each match goes straight to the next loop turn.
   */
  private void populateBlocks(List<Object> children) {
    final int checkFlag = PxBasicMemoryMapImpl.getCheckFlag();

    final List<PxTypedMemoryBlock> list = new ArrayList<PxTypedMemoryBlock>(children.size());
    final Iterator<Object> iterator = children.iterator();
    // with a non-zero flag the first element is taken without a hasNext check
    boolean checkNext = checkFlag == 0;
    while (true) {
      if (checkNext && !iterator.hasNext()) {
        // The array is sized to the matches only, so skipped children leave no null slots.
        blocks = list.toArray(new PxTypedMemoryBlock[list.size()]);
        return;
      }
      checkNext = true;
      final Object obj = iterator.next();
      if (obj instanceof GenSPBankedBlockTypeXmlImpl) {
        list.add(new PxAddressBlockBaseXmlImpl((GenSPBankedBlockTypeXmlImpl) obj));
        if (checkFlag == 0) {
          continue;
        }
      }
      if (obj instanceof GenSPBankedBankTypeXmlImpl) {
        list.add(new PxMemoryBankedBanksXmlImpl((GenSPBankedBankTypeXmlImpl) obj));
        if (checkFlag == 0) {
          continue;
        }
      }
      if (obj instanceof GenSPBankedSubspaceTypeXmlImpl) {
        list.add(new PxSubSpaceMapBaseXmlImpl((GenSPBankedSubspaceTypeXmlImpl) obj));
      }
    }
  }

  public PxMemoryBankedBanksXml.BankAllignment getBankAllignment() {
    return bankAlignment;
  }

  public PxTypedMemoryBlock[] getBlocks() {
    return blocks;
  }

  public PxMemoryBlockDataXml.Usage getUsage() {
    return usage;
  }

  public Boolean isVolatile() {
    return volatileFlag;
  }

  public PxMemoryBlockDataXml.Access getAccess() {
    return access;
  }

  /**
   * Always Bank regardless of the source, so callers can branch on the block type without
   * instanceof.
   */
  public PxTypedMemoryBlock.MemoryBlockType getType() {
    return PxTypedMemoryBlock.MemoryBlockType.Bank;
  }
}
