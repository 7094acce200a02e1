package com.raltetor.PlatformExpressImpl.design;

import com.raltetor.PlatformExpress.design.PxComponent;
import com.raltetor.PlatformExpress.design.PxAdhocConnection;
import com.raltetor.PlatformExpress.design.PxDesignException;
import com.raltetor.PlatformExpressII.design.PxDesignConfiguration;
import com.raltetor.PlatformExpressImpl.configSupport.PxConfiguratorsData;
import com.raltetor.PlatformExpressImpl.powerdomain.PxDesignPowerDomain;
import com.raltetor.PlatformExpressImpl.powerdomain.PxPDI;
import java.util.List;

/**
 * A component that is also a design, giving its power domains, configurators, ad hoc connections,
 * interconnections and design configuration.
 */
public interface PxCommonDesign extends PxComponent {
    PxDesignPowerDomain[] getDesignPDs();
    PxDesignPowerDomain getDesignPD(String name);
    PxPDI[] getDesignPDIs();
    PxConfiguratorsData getConfigurators();
    PxAdhocConnection getAdhocConnection(String name);
    List<PxAdhocConnection> getAdhocConnections();
    /**
     * Building the nets can fail with a PxDesignException.
     */
    PxAdhocConnectionNets getAdhocConnectionsNets() throws PxDesignException;
    PxInterconnectionsImpl getInterconnections();
    PxDesignConfiguration getDesignConfig();
}
