package com.raltetor.px.impl.xml.access.design.adhocconnect;

import com.raltetor.px.impl.jaxb.spirit1_5.GenSPAdHocConnectionXmlImpl;
import com.raltetor.px.xml.access.design.adhocconnect.PxExternalPortReferenceXml;

import java.math.BigInteger;

/**
 * A reference from an ad-hoc connection to a port of the design's own component: the port name
 * and the optional left and right bounds of the referenced part, read as the internal port
 * reference reads them.
 */
public class PxExternalPortReferenceXmlImpl implements PxExternalPortReferenceXml
{
    private String     _portRef;
    private BigInteger _left;
    private BigInteger _right;

    public PxExternalPortReferenceXmlImpl(GenSPAdHocConnectionXmlImpl.GenSPExternalPortReferenceXmlImpl externalPortRef)
    {
        _portRef = externalPortRef.getPortRef();
        _left = externalPortRef.getLeft();
        _right = externalPortRef.getRight();
    }

    @Override
    public String getPortRef()
    {
        return _portRef;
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
