package com.raltetor.px.xml.access.busdef;

import com.raltetor.PlatformExpress.common.identifier.VLNVT;
import com.raltetor.px.xml.access.common.PxObjectXml;
import com.raltetor.px.xml.access.common.PxSpiritObject;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;

/**
 * The boxed Boolean and BigInteger returns allow null, so check them before unboxing. toStream
 * returns an in-memory byte stream.
 */
public interface PxBusDefinitionXml extends PxObjectXml, PxSpiritObject {
    public VLNVT getIdentifier();
    public Boolean isDirectConnection();
    public Boolean isAddressable();
    public VLNVT getExtendedBusType();
    public BigInteger getMaxMasters();
    public BigInteger getMaxSlaves();
    public String[] getSystemGroupNames();
    public ByteArrayOutputStream toStream();
}
