package com.raltetor.px.impl.xml.access.component.busifc;

import com.raltetor.px.impl.jaxb.spirit1_5.GenSPBusInterfaceTypeXmlImpl;
import com.raltetor.px.impl.xml.access.common.PxConfigurabilityDescriptorImpl;
import com.raltetor.px.xml.access.component.busifc.PxRemapAddress;

/**
 * One remap address of a mirrored-slave interface: a configurable address value (read by
 * PxConfigurabilityDescriptorImpl) and the remap state it applies to.
 */
public class PxRemapAddressImpl extends PxConfigurabilityDescriptorImpl implements PxRemapAddress
{
  /**
   * Null when the remap address element has no state.
   */
  private String state;

  public PxRemapAddressImpl(
    GenSPBusInterfaceTypeXmlImpl.GenSPMirroredSlaveXmlImpl.GenSPBaseAddressesXmlImpl.GenSPRemapAddressXmlImpl remapAddress)
  {
    // The same schema element supplies both the configurable address, read by the superclass, and
    // the state.
    super(remapAddress);
    state = remapAddress.getState();
  }

  /** Implements this method. */
  public String getState()
  { return state; }
}
