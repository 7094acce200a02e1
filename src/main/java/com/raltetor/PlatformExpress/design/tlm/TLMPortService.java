package com.raltetor.PlatformExpress.design.tlm;

import com.raltetor.PlatformExpress.common.xmldata.XmlElementNS;
import com.raltetor.PlatformExpressImpl.tlm.*;

public interface TLMPortService {
    /** The initiative of a transactional port's service, as the IP-XACT schema names it. */
    enum Initiative { requires, provides, both, phantom }

    /**
     * Returns one of the four Initiative constants declared above.
     */
    Initiative getInitiative();
    XmlElementNS getVendorExtensions();
}
