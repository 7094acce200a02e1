package com.raltetor.px.impl.xml.access.component.busifc;

import com.raltetor.px.impl.jaxb.spirit1_5.GenSPBusInterfaceTypeXmlImpl;
import com.raltetor.px.xml.access.component.busifc.PxRemapAddress;

/**
 * One remap address of a mirrored-slave interface; it keeps the remap state it applies to.
 */
public class PxRemapAddressImpl implements PxRemapAddress
{
  private String state;

  public PxRemapAddressImpl(
    GenSPBusInterfaceTypeXmlImpl.GenSPMirroredSlaveXmlImpl.GenSPBaseAddressesXmlImpl.GenSPRemapAddressXmlImpl remapAddress)
  {
    state = remapAddress.getState();
  }

  /** Implements this method. */
  public String getState()
  { return state; }
}
