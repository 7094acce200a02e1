/*
 * Base class for bus-interface roles. It stores the role kind that subclasses set in their
 * constructors, and provides the factory that picks the role subclass matching a schema bus
 * interface. It also holds the static marker array that the role constructors, the factory and
 * PxBusInterfaceXmlImpl consult.
 */
package com.raltetor.px.impl.xml.access.component.busifc;

import com.raltetor.px.impl.jaxb.spirit1_5.GenSPBusInterfaceTypeXmlImpl;
import com.raltetor.px.xml.access.component.busifc.PxBusInterfaceRoleXml;

public class PxBusInterfaceRoleXmlImpl implements PxBusInterfaceRoleXml
{
  /** Implements getter method. */
  public InterfaceRole getRole()
  { return role; }
  private InterfaceRole role;

  /**
   * Sets the bus interface mode.
   * 
   * @param interfaceRole The bus interface mode to be set.
   */
  public void setRole(InterfaceRole interfaceRole)
  { role = interfaceRole; }

  /**
   * @param busInterface a busInterface for which we have to create a bus interface mode.
   * @return a PxBusInterfaceRoleXmlImpl that got defined by the bus interface.
   */
  public static PxBusInterfaceRoleXml getBusInterfaceMode(GenSPBusInterfaceTypeXmlImpl busInterface)
  {
    // With markers non-null, the checks run in a fixed order and the first present role wins:
    // master, mirrored master, mirrored slave, mirrored system, monitor, then slave. For example,
    // an interface with both master and slave elements yields a master role.
    String[] marker = PxBusInterfaceRoleXmlImpl.getMarkers();
    if (busInterface.getMaster()!=null)
    {
      PxBusInterfaceRoleXml master = new PxBusInterfaceRoleMasterImpl(busInterface.getMaster());
      if(marker != null) return master;
    }
    if (busInterface.getMirroredMaster()!=null)
    {
      PxBusInterfaceRoleXml mirroredMaster = new PxBusInterfaceRoleMirrorMasterImpl(busInterface.getMirroredMaster());
      if(marker != null) return mirroredMaster;
    }
    if (busInterface.getMirroredSlave()!=null)
    {
      PxBusInterfaceRoleXml mirroredSlave = new PxBusInterfaceRoleMirrorSlaveImpl(busInterface.getMirroredSlave());
      if(marker != null) return mirroredSlave;
    }
    if (busInterface.getMirroredSystem()!=null)
    {
      PxBusInterfaceRoleXml mirroredSystem = new PxBusInterfaceRoleMirrorSystemImpl(busInterface.getMirroredSystem());
      if(marker != null) return mirroredSystem;
    }
    if (busInterface.getMonitor()!=null)
    {
      PxBusInterfaceRoleXml monitor = new PxBusInterfaceRoleMonitorImpl(busInterface.getMonitor());
      if(marker != null) return monitor;
    }
    if (busInterface.getSlave()!=null)
    {
      PxBusInterfaceRoleXml slave = new PxBusInterfaceRoleSlaveImpl(busInterface.getSlave());
      if(marker != null) return slave;
    }
    // Reached when none of the six earlier elements exist, or whenever markers is null; in that
    // case any present roles are built, but a system role is returned.
    return new PxBusInterfaceRoleSystemImpl(busInterface.getSystem());
  }
  
  public static void setMarkers(String[] marks)
  { markers = marks; }
  public static String[] getMarkers()
  { return markers; }
  
  private static String markers[];
  /**
   * Gives markers a non-null three-slot array when the class loads, so getMarkers returns non-null
   * until setMarkers is called with null.
   */
  static
  { if (markers == null) markers = new String[3]; }

}
