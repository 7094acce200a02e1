package com.raltetor.PlatformExpress.design.tlm;

import com.raltetor.PlatformExpress.common.xmldata.XmlElementNS;
import com.raltetor.PlatformExpressImpl.tlm.*;

public interface TLMPortService {
    Initiative getInitiative();
    XmlElementNS getVendorExtensions();
}
