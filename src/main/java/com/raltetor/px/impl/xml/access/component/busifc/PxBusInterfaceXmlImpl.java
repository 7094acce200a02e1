/*
 * Wraps one schema bus interface. The constructor stores the bus and abstraction identifiers, the
 * role chosen by PxBusInterfaceRoleXmlImpl, the connection flag, port maps, bit-steering data and
 * bits per LAU for the getters. The two port-map lookups filter the stored port maps by physical
 * or logical port name, and return a shared empty array when nothing matches. init opens a
 * configurability list in PxConfigurabilityRegistry, and the constructor closes it and stores the
 * returned list as configurables.
 */
package com.raltetor.px.impl.xml.access.component.busifc;

import com.raltetor.PlatformExpress.common.identifier.SpiritObjectTypes;
import com.raltetor.PlatformExpress.common.identifier.VLNVT;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPBusInterfaceTypeXmlImpl;
import com.raltetor.px.impl.jaxb.spirit1_5.ObjectFactory;
import com.raltetor.px.impl.xml.access.common.PxConfigurabilityDescriptorImpl;
import com.raltetor.px.impl.xml.access.common.PxConfigurabilityRegistry;
import com.raltetor.px.impl.xml.access.common.PxObjectXmlImpl;
import com.raltetor.px.impl.xml.access.common.util.ObjectCreator;
import com.raltetor.px.impl.xml.access.common.util.XmlUtils;
import com.raltetor.px.xml.access.common.PxConfigurabilityDescriptor;
import com.raltetor.px.xml.access.component.busifc.PxBusInterfaceRoleXml;
import com.raltetor.px.xml.access.component.busifc.PxBusInterfaceXml;
import com.raltetor.px.xml.access.component.busifc.PxPortMapXml;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementation class of the bus interface. 
 */
public class PxBusInterfaceXmlImpl extends PxObjectXmlImpl implements PxBusInterfaceXml
{
  /** Implements getter method. */
  public VLNVT getBusType()
  { return busType; }
  private VLNVT busType;
  
  /** Implements getter method. */
  public VLNVT getAbstractionType()
  { return abstractionType; }
  private VLNVT abstractionType;
  
  /** Implements getter method. */
  public PxBusInterfaceRoleXml getBusInterfaceMode()
  { return busInterfaceMode; }
  private PxBusInterfaceRoleXml busInterfaceMode;
  
  /** Implements getter method. */
  public Boolean isConnectionRequired()
  { return connectionRequired; }
  private Boolean connectionRequired;
  
  /** Implements getter method. */
  public PxPortMapXml[] getPortMaps()
  { return portMaps; }
  private PxPortMapXml[] portMaps;

  /** Implements getter method. */
  public PxPortMapXml[] getPortMapsFromPhysical(String portName)
  {
    // Collects every port map whose physical name equals portName, keeping array order. For
    // example, maps for physical clk, rst and clk with portName clk give the first and third.
    // portName must be non-null because equals is called on it; a port map with a null physical
    // name simply does not match.
    String marks[] = PxBusInterfaceRoleXmlImpl.getMarkers();
    
    if (getPortMaps() == null)
      return emptyPortMaps;
    
    List<PxPortMapXml> list = new ArrayList<PxPortMapXml>();
    
    PxPortMapXml[] maps = getPortMaps();
    // Without markers the first entry of a non-empty array is read before the bounds are checked.
    boolean checkBounds = marks != null || maps.length == 0;
    for (int i = 0; !checkBounds || i < maps.length; i++)
    {
      // checkBounds becomes true on every pass, so after the first entry the loop is an ordinary
      // bounded scan.
      checkBounds = true;
      PxPortMapXml pm = maps[i];
      if (portName.equals(pm.getPhysicalPortName()))
        list.add(pm);
    }
    // With no match, the method returns the shared emptyPortMaps rather than a fresh array.
    if (list.isEmpty()) return emptyPortMaps;
    
    return list.toArray(new PxPortMapXml[list.size()]);
  }
  
  /** Implements getter method. */
  public PxPortMapXml[] getPortMapsFromLogical(String portName)
  {
    // Applies the same filter as getPortMapsFromPhysical, matching on the logical port name
    // instead.
    String marks[] = PxBusInterfaceRoleXmlImpl.getMarkers();
    
    if (getPortMaps() == null)
      return emptyPortMaps;
    
    List<PxPortMapXml> list = new ArrayList<PxPortMapXml>();
    
    PxPortMapXml[] maps = getPortMaps();
    // Without markers the first entry of a non-empty array is read before the bounds are checked.
    boolean checkBounds = marks != null || maps.length == 0;
    for (int i = 0; !checkBounds || i < maps.length; i++)
    {
      checkBounds = true;
      PxPortMapXml pm = maps[i];
      if (portName.equals(pm.getLogicalPortName()))
        list.add(pm);
    }
    if (list.isEmpty()) return emptyPortMaps;
    
    return list.toArray(new PxPortMapXml[list.size()]);
  }
  /**
   * One zero-length array is shared by every instance and every call; having no elements, it
   * cannot be altered by callers.
   */
  private final static PxPortMapXml[] emptyPortMaps  = new PxPortMapXml[0];
  

  /** Implements getter method. */
  public PxConfigurabilityDescriptor getBitSteering()
  { return bitSteering; }
  private PxConfigurabilityDescriptor bitSteering;

  /** Implements this method. */
  public BitSteering getBitSteeringType()
  {return bitSteeringType; }
  private BitSteering bitSteeringType;

  /** Implements this method. */
  public Integer getBitsInLau()
  {return bitsInLau; }
  private Integer bitsInLau;

  /** Implements getter method. */
  public PxConfigurabilityDescriptor[] getConfigurables()
  { return configurables; }
  
  private PxConfigurabilityDescriptor configurables[];
  
  /**
   * Opens a configurability list in the registry; the constructor later ends it with
   * closeConfigList and keeps the result.
   */
  @Override
  protected void init()
  { PxConfigurabilityRegistry.openConfigList(); }

  
  /**
   * Create a new PxBusInterfaceXmlImpl with a newly created 
   * GenSPBusInterfaceTypeXmlImpl
   * 
   * @return a new initialized PxBusInterfaceXmlImpl .
   */
  static public PxBusInterfaceXml createNew()
  {
    // Builds a fresh, unpopulated schema object through the JAXB ObjectFactory and runs it through
    // the normal constructor.
    ObjectFactory objFact = new ObjectFactory();
    
    return new PxBusInterfaceXmlImpl(objFact.createGenSPBusInterfaceTypeXmlImpl()) ;
  }
  
  
  public PxBusInterfaceXmlImpl (GenSPBusInterfaceTypeXmlImpl busInterface )
  {
    super(busInterface);
    // Only whether markers is null is used, at the end of the constructor.
    String[] marker = PxBusInterfaceRoleXmlImpl.getMarkers();
    busType = XmlUtils.getBusIdentifier(busInterface.getBusType());
    abstractionType = (busInterface.getAbstractionType() == null) ? null : 
      XmlUtils.getIdentifier(busInterface.getAbstractionType(), 
          SpiritObjectTypes.ABSTRACTION_DEF.toString());
    // Hands role selection to the factory, which inspects the same schema object.
    busInterfaceMode = PxBusInterfaceRoleXmlImpl.getBusInterfaceMode(busInterface);
    connectionRequired = busInterface.isConnectionRequired();
    // An absent connectionRequired attribute is stored as FALSE, so isConnectionRequired never
    // returns null.
    connectionRequired = connectionRequired == null ? Boolean.FALSE : connectionRequired;
    
    portMaps =  loadPortMaps(busInterface.getPortMaps());    
    bitSteering = busInterface.getBitSteering() == null ? null : new PxConfigurabilityDescriptorImpl(busInterface.getBitSteering());
    // Derived only when a bit-steering element exists. The enum name comes from the element's
    // value via value(), and BitSteering.valueOf throws IllegalArgumentException for a name with
    // no matching constant.
    bitSteeringType = bitSteering == null ? null : BitSteering.valueOf(busInterface.getBitSteering().getValue().value());
    // When present, the count is narrowed with intValue and boxed into an Integer; otherwise it
    // stays null.
    bitsInLau = busInterface.getBitsInLau() == null ? null : busInterface.getBitsInLau().intValue();
    // closeConfigList ends the list opened by init, and its entries are copied into configurables
    // in order.
    List<PxConfigurabilityDescriptor> configList = PxConfigurabilityRegistry.closeConfigList();
    configurables = 
      configList.toArray(new PxConfigurabilityDescriptor[configList.size()]);

    // When markers is null, the shared cached-object array of PxObjectXmlImpl is replaced by a new
    // three-slot array.
    if(marker == null) PxObjectXmlImpl.setCachedObjects(new PxObjectXmlImpl[3]);

    
  }
  
  /**
   * Load the portMaps 
   */
  private static PxPortMapXml[] loadPortMaps(GenSPBusInterfaceTypeXmlImpl.GenSPPortMapsXmlImpl portMaps)
  {
    // ObjectCreator takes the wrapper element: getList pulls the portMap list out of it, and
    // create wraps each entry in a PxPortMapXmlImpl. The loaded list becomes an array in the same
    // order.
    ObjectCreator<GenSPBusInterfaceTypeXmlImpl.GenSPPortMapsXmlImpl, GenSPBusInterfaceTypeXmlImpl.GenSPPortMapsXmlImpl.GenSPPortMapXmlImpl, PxPortMapXml> pmCreator = 
      new ObjectCreator<GenSPBusInterfaceTypeXmlImpl.GenSPPortMapsXmlImpl, GenSPBusInterfaceTypeXmlImpl.GenSPPortMapsXmlImpl.GenSPPortMapXmlImpl, PxPortMapXml>()
    {
      @Override
      public PxPortMapXml create(GenSPBusInterfaceTypeXmlImpl.GenSPPortMapsXmlImpl.GenSPPortMapXmlImpl schemaObject)
      { return new PxPortMapXmlImpl(schemaObject); }

      @Override
      public List<GenSPBusInterfaceTypeXmlImpl.GenSPPortMapsXmlImpl.GenSPPortMapXmlImpl> getList(GenSPBusInterfaceTypeXmlImpl.GenSPPortMapsXmlImpl schemaObject)
      { return schemaObject.getPortMap(); }
    };
    
    List<PxPortMapXml> list = pmCreator.load(portMaps);
    return list.toArray(new PxPortMapXml[list.size()]);
    
  }


}
