/*
 * Wraps a TLM logical port XML record as a logical pin: the superclass is built from the record's
 * abstract part and the channel, while the address and data flags are read from the record on
 * every call.
 */
package com.raltetor.PlatformExpressImpl.tlm;

import com.raltetor.PlatformExpressImpl.design.PxChannel2;
import com.raltetor.PlatformExpressImpl.design.PxLogicalPinImpl;
import com.raltetor.PlatformExpressImpl.designData.xml.tlm.TLMLogicalPortXml;

public class TLMLogicalPortImpl
    extends PxLogicalPinImpl
{
  private TLMLogicalPortXml xml;
  
  public TLMLogicalPortImpl( TLMLogicalPortXml xml, PxChannel2 chan )
  {
    super( xml.getAbstractXml(), chan );
    this.xml = xml;
  }

  public boolean isAddress()
  {
    return xml.isAddress();
  }

  public boolean isData()
  {
    return xml.isData();
  }

}
