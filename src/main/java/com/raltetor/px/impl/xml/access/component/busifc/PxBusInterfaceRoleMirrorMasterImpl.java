package com.raltetor.px.impl.xml.access.component.busifc;

import com.raltetor.px.impl.jaxb.spirit1_5.GenSPBusInterfaceTypeXmlImpl;
import com.raltetor.px.xml.access.component.busifc.PxBusInterfaceRoleXml;

/**
 * Mirrored-master role of a bus interface; the schema element carries no data of its own, so only
 * the role is kept.
 */
public class PxBusInterfaceRoleMirrorMasterImpl extends PxBusInterfaceRoleXmlImpl
{
  public PxBusInterfaceRoleMirrorMasterImpl(GenSPBusInterfaceTypeXmlImpl.GenSPMirroredMasterXmlImpl mirrorMaster)
  {
    super();
    // The role is the only state kept, so the mirrorMaster argument is never read.
    setRole(PxBusInterfaceRoleXml.InterfaceRole.mirroredMaster);
  }
}
