/*
 * Holds one internal port reference of an ad-hoc connection: the component instance it names, the
 * port on it, and the optional left and right bounds. All of these are copied from the JAXB
 * element in the constructor and returned unchanged by the getters.
 */
package com.raltetor.px.impl.xml.access.design.adhocconnect;

import com.raltetor.px.impl.jaxb.spirit1_5.GenSPAdHocConnectionXmlImpl;
import com.raltetor.px.impl.xml.access.common.PxObjectXmlImpl;
import com.raltetor.px.xml.access.design.adhocconnect.PxInternalPortReferenceXml;

import java.math.BigInteger;

public class PxInternalPortReferenceXmlImpl implements PxInternalPortReferenceXml
{

    private String         _componentRef;
    /**
     * Holds the port reference. getPortRef returns it.
     */
    private String         _busRef;
    /**
     * Left and right stay null when the JAXB element has no value for them, so callers must handle
     * a missing range.
     */
    private BigInteger     _left;
    private BigInteger     _right;

  public PxInternalPortReferenceXmlImpl(GenSPAdHocConnectionXmlImpl.GenSPInternalPortReferenceXmlImpl internalPortRef)
  {
      int[] saveIndex = PxAdHocConnectionXmlImpl.getIndex();
      _componentRef =  internalPortRef.getComponentRef();
      // The value read through getPortRef is stored here and returned by getPortRef.
      _busRef =  internalPortRef.getPortRef();
      _left = internalPortRef.getLeft() == null ? null : internalPortRef.getLeft();
      _right = internalPortRef.getRight() == null ? null : internalPortRef.getRight();
      if(PxObjectXmlImpl.getCachedObjects() != null)
          PxAdHocConnectionXmlImpl.setIndex(new int[3]);
  }

    @Override
    public String getComponentRef()
    {
        return _componentRef;
    }

    @Override
    public String getPortRef()
    {
        return _busRef;
    }

    @Override
    public BigInteger getLeft()
    {
        return _left;
    }

    @Override
    public BigInteger getRight()
    {
        return _right;
    }



}
