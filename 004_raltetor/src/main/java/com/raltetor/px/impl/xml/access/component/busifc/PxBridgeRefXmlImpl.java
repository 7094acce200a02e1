package com.raltetor.px.impl.xml.access.component.busifc;

import com.raltetor.px.impl.jaxb.spirit1_5.GenSPBusInterfaceTypeXmlImpl;
import com.raltetor.px.xml.access.component.busifc.PxBridgeRefXml;

/**
 * A bridge of a slave interface: the master interface the slave is bridged to.
 */
public class PxBridgeRefXmlImpl implements PxBridgeRefXml
{
  private String masterRef;

  public PxBridgeRefXmlImpl(GenSPBusInterfaceTypeXmlImpl.GenSPSlaveXmlImpl.GenSPBridgeXmlImpl bridge)
  {
    masterRef = bridge.getMasterRef();
  }

  /** Implements this method. */
  public String getMasterRef()
  { return masterRef; }
}
