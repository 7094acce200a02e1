package com.raltetor.px.impl.xml.access.component.busifc;

import com.raltetor.px.impl.jaxb.spirit1_5.GenSPBusInterfaceTypeXmlImpl;
import com.raltetor.px.xml.access.component.busifc.PxBridgeRefXml;

/**
 * A bridge of a slave interface.
 */
public class PxBridgeRefXmlImpl implements PxBridgeRefXml
{
  /**
   * Holds no state; nothing is read from the bridge element here.
   */
  public PxBridgeRefXmlImpl(GenSPBusInterfaceTypeXmlImpl.GenSPSlaveXmlImpl.GenSPBridgeXmlImpl bridge)
  {
  }
}
