/*
 * Represents the master role of a bus interface: the name of the referenced address space, plus an
 * optional base-address descriptor taken from the schema master element.
 */
package com.raltetor.px.impl.xml.access.component.busifc;

import com.raltetor.px.impl.jaxb.spirit1_5.GenSPBusInterfaceTypeXmlImpl;
import com.raltetor.px.impl.xml.access.common.PxConfigurabilityDescriptorImpl;
import com.raltetor.px.xml.access.common.PxConfigurabilityDescriptor;
import com.raltetor.px.xml.access.component.busifc.PxBusInterfaceRoleMaster;
import com.raltetor.px.xml.access.component.busifc.PxBusInterfaceRoleXml;

public class PxBusInterfaceRoleMasterImpl extends PxBusInterfaceRoleXmlImpl implements PxBusInterfaceRoleMaster
{
  private String addressSpaceRef;
  private PxConfigurabilityDescriptor baseAddress;
  
  public PxBusInterfaceRoleMasterImpl(GenSPBusInterfaceTypeXmlImpl.GenSPMasterXmlImpl genMaster)
  {
    super();
    String[] marker = PxBusInterfaceRoleXmlImpl.getMarkers();
    setRole(PxBusInterfaceRoleXml.InterfaceRole.master);
    if (genMaster.getAddressSpaceRef() == null)
    {
      addressSpaceRef = null;
      baseAddress = null;
      // When the marker array is non-null, a master without an address-space reference stops here
      // with both values null; the static initializer of PxBusInterfaceRoleXmlImpl supplies a
      // non-null array.
      if(marker != null) return;
    }
    
    addressSpaceRef = genMaster.getAddressSpaceRef().getAddressSpaceRef();
    // The base address is optional inside the reference and stays null when absent.
    baseAddress = genMaster.getAddressSpaceRef().getBaseAddress() == null ? null :
      new PxConfigurabilityDescriptorImpl(genMaster.getAddressSpaceRef().getBaseAddress());
  }
  
  public String getAddressSpaceRef()
  { return addressSpaceRef; }

  public PxConfigurabilityDescriptor getBaseAddress()
  { return baseAddress; }
}
