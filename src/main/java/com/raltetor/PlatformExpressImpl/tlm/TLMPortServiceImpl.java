/*
 * Holds a TLM port service's initiative, either given directly or read from service XML; vendor
 * extensions are available only when service XML was given, and the direct constructor yields null
 * for them.
 */
package com.raltetor.PlatformExpressImpl.tlm;

import com.raltetor.PlatformExpress.common.xmldata.XmlElementNS;
import com.raltetor.PlatformExpress.design.tlm.TLMPortService;
import com.raltetor.px.xml.access.component.model.PxServiceXml;

public class TLMPortServiceImpl implements TLMPortService
{
  private Initiative initiative;
  private PxServiceXml serviceXml;
  
  public TLMPortServiceImpl( Initiative initiative )
  {
    super();
    this.initiative = initiative;
  }

  TLMPortServiceImpl( PxServiceXml serviceXml )
  {
    super();
    this.serviceXml = serviceXml;
    loadInitiative();
  }
  
  private void loadInitiative()
  {
    // The XML initiative is matched to this API's Initiative by name through valueOf, which throws
    // IllegalArgumentException if the API enum has no constant of that name.
    this.initiative = Initiative.valueOf( serviceXml.getInitiative().toString());
  }
  
  @Override
  public Initiative getInitiative()
  {
    return initiative;
  }

  @Override
  public XmlElementNS getVendorExtensions()
  {
    if( serviceXml == null ) {
        return null;
      }
    return serviceXml.getVendorExtensions();
  }
}
