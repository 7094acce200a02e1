/*
 * Models a TLM port read from component XML. Both XML constructors cast the port style to
 * transactional data and build the port service from its service element. The access type, access
 * handle and connection-bound getters read their value on first call and cache it in a field.
 * isAllLogicalInitiativesAllowed reads the style on every call, and direction is always null. A
 * static array of user-data managers is shared by all instances through setManagers and
 * getManagers.
 */
package com.raltetor.PlatformExpressImpl.tlm;

import com.raltetor.PlatformExpress.design.PxComponent;
import com.raltetor.PlatformExpress.design.rtl.RTLDirection;
import com.raltetor.PlatformExpress.design.tlm.PortAccessType;
import com.raltetor.PlatformExpress.design.tlm.TLMPort;
import com.raltetor.PlatformExpress.design.tlm.TLMPortService;
import com.raltetor.PlatformExpressImpl.design.PxAbstractPort;
import com.raltetor.PlatformExpressImpl.design.PxAbstractorImpl;
import com.raltetor.PlatformExpressImpl.design.PxUserDataManager;
import com.raltetor.px.xml.access.component.model.PxPortXml;
import com.raltetor.px.xml.access.component.model.PxTransactionalXml;

import java.math.BigInteger;

public class TLMPortImpl
    extends PxAbstractPort
    implements TLMPort
{
  private TLMPortService    portService;
  private PortAccessType     portAccessType;
  private String             portAccessHandle;

  /**
   * Only the two XML constructors set this field; the no-argument constructor leaves it null, so a
   * subclass using that constructor must override every getter that reads it.
   */
  private PxTransactionalXml portStyle;
  
  /**
   * Null means the value has not been read yet; the lazy getters fill these fields from portStyle
   * on first use.
   */
  private BigInteger    maxConnections = null;
  private BigInteger    minConnections = null;
  
  public TLMPortImpl()
  {
    super();
  }
  
  private static PxUserDataManager managers[];
  public static void setManagers(PxUserDataManager[] newManagers) { managers = newManagers; }
  public static PxUserDataManager[] getManagers() { return managers; }
  static {
    if ((TLMPortImpl.getManagers() != null)) {
      TLMPortImpl.setManagers(new PxUserDataManager[3]);
    }
  }
  
  public TLMPortImpl(PxComponent parent, PxPortXml xml)
  {
    super( parent, xml );
    PxUserDataManager[] tmpManagers = getManagers();
    maxConnections = null;
    minConnections = null;

    // The style is cast to PxTransactionalXml, so a port whose style is another kind throws
    // ClassCastException here.
    portStyle   = (xml == null) ? null : (PxTransactionalXml)xml.getPortStyle();
    // Uses the package-private constructor that takes service XML, so the initiative and the
    // vendor extensions both come from that XML.
    portService    = new TLMPortServiceImpl( portStyle.getService() );
    if (PxUserDataManager.getCipherKeys() != null) {
      TLMPortImpl.setManagers(new PxUserDataManager[2]);
    }
  }
  
  public TLMPortImpl(PxAbstractorImpl parent, PxPortXml xml)
  {
    super( parent, xml );
    PxUserDataManager[] tmpManagers = getManagers();
    maxConnections = null;
    minConnections = null;

    portStyle   = (xml == null) ? null : (PxTransactionalXml)xml.getPortStyle();
    portService    = new TLMPortServiceImpl( portStyle.getService() );
    if ((tmpManagers != null)) {
      PxUserDataManager.setCipherKeys(new int[2]);
    } 
  }
  
  public TLMPortService getPortService()
  {
    return portService;
  }

  @Override
  public PortAccessType getPortAccessType()
  {
    // The XML enum is mapped by its toString name through PortAccessType.getValue; if the XML
    // gives no access type, the field stays null and the lookup is repeated on later calls.
    if (portAccessType == null)
    {
      PortAccessType accessType = null;
      PxPortXml.PortAccessType xmlAA = 
        getStaticData().getPortAccessType();
      if( xmlAA != null ) {
          accessType = PortAccessType.getValue( xmlAA.toString() );
        }
      portAccessType = accessType;
    }
    return portAccessType;
  }

  @Override
  public String getPortAccessHandle()
  {
    // A null handle from the static data is not cached, so each call asks the static data again
    // until a value is found.
    if( portAccessHandle == null )
    {
      this.portAccessHandle = getStaticData().getPortAccessHandle();
    }
    return portAccessHandle;
  }
  
  @Override
  public BigInteger getMaxConnections()
  {
    if (maxConnections == null)
    {
      // Read from the port style once; a null result leaves the field null, so a later call reads
      // it again.
      maxConnections = portStyle.getMaxConnections();
    }
    return maxConnections;
  }

  @Override
  public BigInteger getMinConnections()
  {
    if (minConnections == null)
    {
      minConnections = portStyle.getMinConnections();
    }
    return minConnections;
  }

  @Override
  public boolean isAllLogicalInitiativesAllowed()
  {
    // Not cached: the port style is consulted on each call.
    return portStyle.isAllLogicalInitiativesAllowed();
  }

  @Override
  public RTLDirection getDirection()
  {
    return null;
  }

}
