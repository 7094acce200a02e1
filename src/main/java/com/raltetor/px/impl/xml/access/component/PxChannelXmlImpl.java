package com.raltetor.px.impl.xml.access.component;

import com.raltetor.px.impl.jaxb.spirit1_5.GenSPChannelsXmlImpl;
import com.raltetor.px.impl.xml.access.common.PxObjectXmlImpl;
import com.raltetor.px.xml.access.component.PxChannelXml;

/**
 * A channel of a component. Its name, display name and the other common data are read by
 * PxObjectXmlImpl.
 */
public class PxChannelXmlImpl extends PxObjectXmlImpl implements PxChannelXml {

    public PxChannelXmlImpl(GenSPChannelsXmlImpl.GenSPChannelXmlImpl channel) {
        super(channel);
    }
}
