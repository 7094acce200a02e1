package com.raltetor.px.impl.xml.access.component.busifc;

import com.raltetor.px.impl.jaxb.spirit1_5.GenSPBusInterfaceTypeXmlImpl;
import com.raltetor.px.xml.access.component.busifc.PxBusInterfaceRoleMonitor;
import com.raltetor.px.xml.access.component.busifc.PxBusInterfaceRoleXml;

/**
 * Monitor role of a bus interface; it holds the mode of the monitored interface and, for a
 * monitored system interface, its group.
 */
public class PxBusInterfaceRoleMonitorImpl extends PxBusInterfaceRoleXmlImpl
  implements PxBusInterfaceRoleMonitor
{
  /**
   * Null when no interfaceMode is given; otherwise it is the InterfaceRole constant of the same
   * name.
   */
  private PxBusInterfaceRoleXml.InterfaceRole busInterfaceMode;
  private String group;

  /**
   * monitor must not be null, since both the mode and the group are read from it.
   */
  public PxBusInterfaceRoleMonitorImpl(GenSPBusInterfaceTypeXmlImpl.GenSPMonitorXmlImpl monitor)
  {
    super();
    setRole(PxBusInterfaceRoleXml.InterfaceRole.monitor);
    // The interfaceMode text must match an InterfaceRole constant by name, or valueOf throws
    // IllegalArgumentException.
    String mode = monitor.getInterfaceMode();
    busInterfaceMode = mode == null ? null : PxBusInterfaceRoleXml.InterfaceRole.valueOf(mode);
    // Null when the monitor element has no group.
    group = monitor.getGroup();
  }

  /** Implements this method. */
  public PxBusInterfaceRoleXml.InterfaceRole getBusInterfaceMode()
  { return busInterfaceMode; }

  /** Implements this method. */
  public String getGroup()
  { return group; }
}
