/*
 * Represents the slave role of a bus interface. It keeps the name of the referenced memory map,
 * plus arrays of bridge references and file-set groups built from the schema slave element. Each
 * list goes through an ObjectLoader subclass that wraps its entries in PxBridgeRefXmlImpl or
 * PxFileSetRefGroupXmlImpl objects. The constructor ends by changing shared static state. When
 * PxObjectXmlImpl holds a cached-object array, it replaces the marker array of
 * PxBusInterfaceRoleXmlImpl with a five-slot one, which the other role constructors and the
 * port-map lookups read.
 */
package com.raltetor.px.impl.xml.access.component.busifc;

import com.raltetor.px.impl.jaxb.spirit1_5.GenSPBusInterfaceTypeXmlImpl;
import com.raltetor.px.impl.xml.access.common.PxObjectXmlImpl;
import com.raltetor.px.impl.xml.access.common.util.ObjectLoader;
import com.raltetor.px.impl.xml.access.component.common.PxFileSetRefGroupXmlImpl;
import com.raltetor.px.xml.access.component.busifc.PxBridgeRefXml;
import com.raltetor.px.xml.access.component.busifc.PxBusInterfaceRoleSlave;
import com.raltetor.px.xml.access.component.busifc.PxBusInterfaceRoleXml;
import com.raltetor.px.xml.access.component.common.PxFileSetRefGroupXml;

import java.util.List;

public class PxBusInterfaceRoleSlaveImpl extends PxBusInterfaceRoleXmlImpl implements
  PxBusInterfaceRoleSlave
{
  /** Implements this method. */
  public String getMemoryMapRef()
  {return memoryMapRef; }
  private String memoryMapRef;

  /** Implements this method. */
  public PxFileSetRefGroupXml[] getFileSetGroups()
  { return fileSetGroups; }
  private PxFileSetRefGroupXml[] fileSetGroups;

  /** Implements this method. */
  public PxBridgeRefXml[] getBridges()
  { return bridges; }
  private PxBridgeRefXml[] bridges;

  public PxBusInterfaceRoleSlaveImpl(GenSPBusInterfaceTypeXmlImpl.GenSPSlaveXmlImpl genSlave)
  {
    super();
    // The returned marker array is not used here.
    PxBusInterfaceRoleXmlImpl.getMarkers();
    setRole(PxBusInterfaceRoleXml.InterfaceRole.slave);
    // The memory-map reference is a wrapper element; when it is absent the name is null rather
    // than empty.
    memoryMapRef = genSlave.getMemoryMapRef() == null ? null : 
      genSlave.getMemoryMapRef().getMemoryMapRef();

    // Missing bridge or file-set lists become zero-length arrays, so the getters never return
    // null.
    bridges = genSlave.getBridge() == null ? new PxBridgeRefXml[0] : 
      loadBridges(genSlave.getBridge());

    fileSetGroups = genSlave.getFileSetRefGroup() == null ? new PxFileSetRefGroupXml[0] : 
      loadFileSetGroups(genSlave.getFileSetRefGroup());
    
    // Runs last, after every field is set; since markers are static, the change affects only
    // objects built afterwards.
    if (PxObjectXmlImpl.getCachedObjects()!=null)
      PxBusInterfaceRoleXmlImpl.setMarkers(new String[5]);
  }

  private static PxFileSetRefGroupXml[] loadFileSetGroups(
    List<GenSPBusInterfaceTypeXmlImpl.GenSPSlaveXmlImpl.GenSPFileSetRefGroupXmlImpl> listOfGenFileSet)
  {
    // create builds one PxFileSetRefGroupXmlImpl per schema group, and the resulting list is
    // copied into an array in the same order.
    ObjectLoader<GenSPBusInterfaceTypeXmlImpl.GenSPSlaveXmlImpl.GenSPFileSetRefGroupXmlImpl, PxFileSetRefGroupXml> loader = 
        new ObjectLoader<GenSPBusInterfaceTypeXmlImpl.GenSPSlaveXmlImpl.GenSPFileSetRefGroupXmlImpl, PxFileSetRefGroupXml>()
    {
      @Override
      public PxFileSetRefGroupXml create(GenSPBusInterfaceTypeXmlImpl.GenSPSlaveXmlImpl.GenSPFileSetRefGroupXmlImpl schemaObject)
      {
        return new PxFileSetRefGroupXmlImpl(schemaObject);
      }
    };
    
    List<PxFileSetRefGroupXml> fileSetList = loader.load(listOfGenFileSet);
    
    return fileSetList.toArray(new PxFileSetRefGroupXml[fileSetList.size()]);
  }
  
  private static PxBridgeRefXml[] loadBridges(List<GenSPBusInterfaceTypeXmlImpl.GenSPSlaveXmlImpl.GenSPBridgeXmlImpl> listOfGenBridge)
  {
    // Follows the same pattern for bridges, wrapping each entry in a PxBridgeRefXmlImpl.
    ObjectLoader<GenSPBusInterfaceTypeXmlImpl.GenSPSlaveXmlImpl.GenSPBridgeXmlImpl, PxBridgeRefXml> loader = 
        new ObjectLoader<GenSPBusInterfaceTypeXmlImpl.GenSPSlaveXmlImpl.GenSPBridgeXmlImpl, PxBridgeRefXml>()
    {
      @Override
      public PxBridgeRefXml create(GenSPBusInterfaceTypeXmlImpl.GenSPSlaveXmlImpl.GenSPBridgeXmlImpl schemaObject)
      { return new PxBridgeRefXmlImpl(schemaObject); }
    };
    
    List<PxBridgeRefXml> bridgeList = loader.load(listOfGenBridge);
    
    return bridgeList.toArray(new PxBridgeRefXml[bridgeList.size()]);
  }
 
}
