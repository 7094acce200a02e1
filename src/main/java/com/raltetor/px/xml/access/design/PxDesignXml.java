package com.raltetor.px.xml.access.design;

import com.raltetor.PlatformExpress.common.identifier.VLNVT;
import com.raltetor.px.xml.access.common.PxObjectXml;
import com.raltetor.px.xml.access.common.PxSpiritObject;
import com.raltetor.px.xml.access.design.adhocconnect.PxAdHocConnectionXml;
import com.raltetor.px.xml.access.design.compinst.PxComponentInstanceXml;
import com.raltetor.px.xml.access.design.hierconnect.PxHierConnectionXml;
import com.raltetor.px.xml.access.design.interconnect.PxInterconnectionXml;
import java.io.ByteArrayOutputStream;

public interface PxDesignXml extends PxObjectXml, PxSpiritObject {
    public VLNVT getIdentifier();
    public PxComponentInstanceXml[] getComponentInstances();
    public PxInterconnectionXml[] getInterconnections();
    public PxAdHocConnectionXml[] getAdHocConnections();
    public PxHierConnectionXml[] getHierConnections();
    /**
     * Looks up by instance name and returns a string array.
     */
    public String[] getComponentVlnv(String instanceName);
    /**
     * A ByteArrayOutputStream, so the whole document is held in memory.
     */
    public ByteArrayOutputStream toStream();
}
