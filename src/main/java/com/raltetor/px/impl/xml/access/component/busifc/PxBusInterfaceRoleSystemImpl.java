package com.raltetor.px.impl.xml.access.component.busifc;

import com.raltetor.px.impl.jaxb.spirit1_5.GenSPBusInterfaceTypeXmlImpl;
import com.raltetor.px.xml.access.component.busifc.PxBusInterfaceRoleSystem;
import com.raltetor.px.xml.access.component.busifc.PxBusInterfaceRoleXml;

/**
 * System role of a bus interface; it holds the system group name.
 */
public class PxBusInterfaceRoleSystemImpl extends PxBusInterfaceRoleXmlImpl
  implements PxBusInterfaceRoleSystem
{
  /**
   * Null when the system element is absent or has no group.
   */
  private String group;

  public PxBusInterfaceRoleSystemImpl(GenSPBusInterfaceTypeXmlImpl.GenSPSystemXmlImpl system)
  {
    super();
    setRole(PxBusInterfaceRoleXml.InterfaceRole.system);
    // getBusInterfaceMode builds this role also when no system element is present.
    group = system == null ? null : system.getGroup();
  }

  /** Implements this method. */
  public String getGroup()
  { return group; }
}
