package com.raltetor.px.impl.jaxb.spirit1_5;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.*;

@XmlRootElement(name = "channels")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"channel"})
public class GenSPChannelsXmlImpl {
    @XmlElement(name = "channel")
    protected List<GenSPChannelsXmlImpl.GenSPChannelXmlImpl> channel;
    public List<GenSPChannelsXmlImpl.GenSPChannelXmlImpl> getChannel() {
        if (channel == null) {
            channel = new ArrayList<GenSPChannelsXmlImpl.GenSPChannelXmlImpl>();
        }
        return this.channel;
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {})
    public static class GenSPChannelXmlImpl {
    }
}
