package com.raltetor.px.impl.xml.access.design.adhocconnect;

import com.raltetor.px.impl.jaxb.spirit1_5.GenSPAdHocConnectionXmlImpl;
import com.raltetor.px.xml.access.design.adhocconnect.PxExternalPortReferenceXml;

/**
 * A reference from an ad-hoc connection to a port of the design's own component.
 */
public class PxExternalPortReferenceXmlImpl implements PxExternalPortReferenceXml
{
    public PxExternalPortReferenceXmlImpl(GenSPAdHocConnectionXmlImpl.GenSPExternalPortReferenceXmlImpl externalPortRef)
    {
    }
}
