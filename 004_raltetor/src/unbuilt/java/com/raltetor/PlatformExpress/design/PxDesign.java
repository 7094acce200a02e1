package com.raltetor.PlatformExpress.design;

import com.raltetor.PlatformExpress.common.xmldata.XmlEditElementNS;
import com.raltetor.PlatformExpress.project.PxDesignDirectory;
import java.util.Collection;

public interface PxDesign extends PxComponent {
    PxAdhocConnection createAdhocConnection(String name) throws PxDesignException;
    Collection<PxAdhocConnection> getAdhocConnections();
    void edit(PxEditBlock editBlock);
    XmlEditElementNS editStructure(PxComponent component, String name, String ns, String prefix, boolean exists);
    PxDesignDirectory getDesignDirectory();
    PxDesignSettings getDesignSettings();
    boolean isExported(PxBusInterface busIfc);
}
