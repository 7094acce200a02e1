package com.raltetor.px.impl.xml.access.component.busifc;

import com.raltetor.px.impl.jaxb.spirit1_5.GenSPBusInterfaceTypeXmlImpl;
import com.raltetor.px.xml.access.component.busifc.PxBusInterfaceRoleMirrorSystem;
import com.raltetor.px.xml.access.component.busifc.PxBusInterfaceRoleXml;

/**
 * Mirrored-system role of a bus interface; it holds the system group name.
 */
public class PxBusInterfaceRoleMirrorSystemImpl extends PxBusInterfaceRoleXmlImpl
  implements PxBusInterfaceRoleMirrorSystem
{
  /**
   * Null when the mirrored system element has no group.
   */
  private String group;

  public PxBusInterfaceRoleMirrorSystemImpl(GenSPBusInterfaceTypeXmlImpl.GenSPMirroredSystemXmlImpl mirrorSystem)
  {
    super();
    setRole(PxBusInterfaceRoleXml.InterfaceRole.mirroredSystem);
    // mirrorSystem must not be null here; unlike the system role, no null check is made.
    group = mirrorSystem.getGroup();
  }

  /** Implements this method. */
  public String getGroup()
  { return group; }
}
