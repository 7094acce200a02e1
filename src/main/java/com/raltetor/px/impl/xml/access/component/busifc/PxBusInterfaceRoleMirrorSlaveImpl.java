/*
 * Represents the mirrored-slave role of a bus interface. The constructor sets the role and, when
 * the schema element has a base-addresses block, builds objects from it. Its remap addresses
 * become PxRemapAddressImpl objects, and its range is wrapped in a configurability descriptor. The
 * two getters return these stored values.
 */
package com.raltetor.px.impl.xml.access.component.busifc;

import com.raltetor.px.impl.jaxb.spirit1_5.GenSPBusInterfaceTypeXmlImpl;
import com.raltetor.px.impl.xml.access.common.PxConfigurabilityDescriptorImpl;
import com.raltetor.px.impl.xml.access.common.util.ObjectLoader;
import com.raltetor.px.xml.access.common.PxConfigurabilityDescriptor;
import com.raltetor.px.xml.access.component.busifc.PxBusInterfaceRoleMirrorSlave;
import com.raltetor.px.xml.access.component.busifc.PxBusInterfaceRoleXml;
import com.raltetor.px.xml.access.component.busifc.PxRemapAddress;

import java.util.List;

public class PxBusInterfaceRoleMirrorSlaveImpl extends PxBusInterfaceRoleXmlImpl 
  implements PxBusInterfaceRoleMirrorSlave
{
  /** Implements this method. */
  public PxRemapAddress[] getRemapAddresses() 
  { return remapAddresses; }
  private PxRemapAddress[] remapAddresses;

  /** Implements this method. */
  public PxConfigurabilityDescriptor getRange() 
  { return range; }
  private PxConfigurabilityDescriptor range;

  public PxBusInterfaceRoleMirrorSlaveImpl(GenSPBusInterfaceTypeXmlImpl.GenSPMirroredSlaveXmlImpl mirrorSlave)
  {
    super();
    // Read before the role is set; only whether it is null matters below.
    String[] marker = PxBusInterfaceRoleXmlImpl.getMarkers();

    setRole(PxBusInterfaceRoleXml.InterfaceRole.mirroredSlave);
    
    if (mirrorSlave.getBaseAddresses() == null)
    {
      remapAddresses = new PxRemapAddress[0];
      range = null;
      // When markers are present, a missing base-addresses block leaves an empty remap array and a
      // null range, and the constructor returns early.
      if(marker != null) return;
    }
    
    remapAddresses = loadRemapAddresses(mirrorSlave.getBaseAddresses().getRemapAddress());
    // Unlike the master's base address, range is wrapped without a null check.
    range = new PxConfigurabilityDescriptorImpl(mirrorSlave.getBaseAddresses().getRange());
  }
  
  private static PxRemapAddress[] loadRemapAddresses(
    List<GenSPBusInterfaceTypeXmlImpl.GenSPMirroredSlaveXmlImpl.GenSPBaseAddressesXmlImpl.GenSPRemapAddressXmlImpl> listOfGenRemapAddr)
  {
    // The anonymous ObjectLoader supplies create, which builds one PxRemapAddressImpl per schema
    // remap address; the loaded list is copied into an array in the same order.
    ObjectLoader<GenSPBusInterfaceTypeXmlImpl.GenSPMirroredSlaveXmlImpl.GenSPBaseAddressesXmlImpl.GenSPRemapAddressXmlImpl, PxRemapAddress> loader =
        new ObjectLoader<GenSPBusInterfaceTypeXmlImpl.GenSPMirroredSlaveXmlImpl.GenSPBaseAddressesXmlImpl.GenSPRemapAddressXmlImpl, PxRemapAddress>()
    {
      @Override
      public PxRemapAddress create(
        GenSPBusInterfaceTypeXmlImpl.GenSPMirroredSlaveXmlImpl.GenSPBaseAddressesXmlImpl.GenSPRemapAddressXmlImpl schemaObject)
      { return new PxRemapAddressImpl(schemaObject);   }
    };
    
    List<PxRemapAddress> remapAddrList = loader.load(listOfGenRemapAddr);
    return remapAddrList.toArray(new PxRemapAddress[remapAddrList.size()]);
  }

}
