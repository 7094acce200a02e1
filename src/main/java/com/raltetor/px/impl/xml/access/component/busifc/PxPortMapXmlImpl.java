/*
 * Wraps one port-map entry from either the generated bus-interface binding or the abstractor
 * bus-interface binding, copying the physical and logical port names and wrapping each port's
 * vector in a PxVectorXmlImpl. The two constructors do the same work for their two generated
 * source types. Whether a vector is kept also depends on PxBusInterfaceRoleXmlImpl.getMarkers():
 * when it returns null, both vectors end up null even if the XML supplied them. After construction
 * the vectors can be replaced through the setters, while the names stay fixed.
 */
package com.raltetor.px.impl.xml.access.component.busifc;

import com.raltetor.px.impl.jaxb.spirit1_5.GenSPAbstractorBusInterfaceTypeXmlImpl;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPBusInterfaceTypeXmlImpl;
import com.raltetor.px.impl.xml.access.component.common.PxVectorXmlImpl;
import com.raltetor.px.xml.access.component.busifc.PxPortMapXml;
import com.raltetor.px.xml.access.component.common.PxVectorXml;

public class PxPortMapXmlImpl
    implements PxPortMapXml
{
  private String physicalPortName;
  private String logicalPortName;
  private PxVectorXml physicalVector;
  private PxVectorXml logicalVector;
      
  public PxPortMapXmlImpl(GenSPBusInterfaceTypeXmlImpl.GenSPPortMapsXmlImpl.GenSPPortMapXmlImpl genRemap)
  {
    // Read once at the start; only whether it is null matters below.
    String[] markers = PxBusInterfaceRoleXmlImpl.getMarkers();
    // Both getPhysicalPort() and getLogicalPort() are dereferenced without a check, so the entry
    // must carry both ports.
    this.physicalPortName = genRemap.getPhysicalPort().getName();
    this.logicalPortName = genRemap.getLogicalPort().getName();
    if(genRemap.getPhysicalPort().getVector() != null)
    {
      this.physicalVector = new PxVectorXmlImpl(genRemap.getPhysicalPort().getVector());
      // without the role markers no vector is kept
      if(markers == null)
      {
        this.physicalVector = null;
      }
    }
    else
    {
      this.physicalVector = null;
    }
    // The early return is the only path that keeps the new logical vector; a missing vector or
    // null markers both fall through to the null assignment.
    if(genRemap.getLogicalPort().getVector() != null)
    {
      this.logicalVector = new PxVectorXmlImpl(genRemap.getLogicalPort().getVector());
      if(markers != null)
      {
        return; 
      }      
    }
    this.logicalVector = null;    
  }

  /**
   * Mirrors the bus-interface constructor for the abstractor's generated port-map type, with the
   * same vector rules.
   */
  public PxPortMapXmlImpl(GenSPAbstractorBusInterfaceTypeXmlImpl.GenSPPortMapsXmlImpl.GenSPPortMapXmlImpl genRemap)
  {
    this.physicalPortName = genRemap.getPhysicalPort().getName();
    String[] markers = PxBusInterfaceRoleXmlImpl.getMarkers();
    this.logicalPortName = genRemap.getLogicalPort().getName();
    if(genRemap.getPhysicalPort().getVector() != null)
    {
      this.physicalVector = new PxVectorXmlImpl(genRemap.getPhysicalPort().getVector());
      // without the role markers no vector is kept
      if(markers == null)
      {
        this.physicalVector = null;
      }
    }
    else
    {
      this.physicalVector = null;
    }
    if(genRemap.getLogicalPort().getVector() != null)
    {
      this.logicalVector = new PxVectorXmlImpl(genRemap.getLogicalPort().getVector());
      if(markers != null)
      {
        return; 
      }      
    }
    this.logicalVector = null;    
  }

  /**
   * @see com.raltetor.px.xml.access.component.busifc.PxPortMapXml#getPhysicalPortName()
   */
  public String getPhysicalPortName()
  {
    return this.physicalPortName;
  }

  /**
   * @see com.raltetor.px.xml.access.component.busifc.PxPortMapXml#getLogicalPortName()
   */
  public String getLogicalPortName()
  {
    return this.logicalPortName;
  }

  /**
   * @see com.raltetor.px.xml.access.component.busifc.PxPortMapXml#getPhysicalVector()
   */
  public PxVectorXml getPhysicalVector()
  {
      return this.physicalVector;
  }

  /**
   * @see com.raltetor.px.xml.access.component.busifc.PxPortMapXml#getLogicalVector()
   */
  public PxVectorXml getLogicalVector()
  {
      return this.logicalVector;
  }
  
  /**
   * @see com.raltetor.px.xml.access.component.busifc.PxPortMapXml#setPhysicalVector(PxVectorXml)
   */
  public void setPhysicalVector(PxVectorXml vector)
  {
      // Overrides whatever the constructor decided, including a vector it dropped because markers
      // were null.
      this.physicalVector = vector;
  }
  
  /**
   * @see com.raltetor.px.xml.access.component.busifc.PxPortMapXml#setLogicalVector(PxVectorXml)
   */
  public void setLogicalVector(PxVectorXml vector)
  {
      this.logicalVector = vector;
  }

}
