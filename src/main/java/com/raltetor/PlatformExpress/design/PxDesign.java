package com.raltetor.PlatformExpress.design;

import com.raltetor.PlatformExpress.common.identifier.VLNVT;
import com.raltetor.PlatformExpress.common.xmldata.XmlEditElementNS;
import com.raltetor.PlatformExpress.configurable.PxConfigurationException;
import com.raltetor.PlatformExpress.project.PxDesignDirectory;
import java.util.Collection;

/**
 * A design is itself a PxComponent, with ports, bus interfaces and subcomponents.
 */
public interface PxDesign extends PxComponent {
    PxAdhocConnection createAdhocConnection(String name) throws PxDesignException;
    Collection<PxAdhocConnection> getAdhocConnections();
    PxComponent addComponent(VLNVT componentType, String instanceName, String description) throws PxDesignException;
    /**
     * Runs the block's edit() as one edit of the design.
     */
    void edit(PxEditBlock editBlock) throws PxDesignException;
    /**
     * Fails with PxConfigurationException, not PxDesignException like the other changes.
     */
    XmlEditElementNS editStructure(PxComponent component, String name, String ns, String prefix, boolean exists) throws PxConfigurationException;
    PxBusInterface[] getConnectedMonitors(PxBusInterface busIfc);
    PxDesignDirectory getDesignDirectory();
    PxDesignSettings getDesignSettings();
    boolean isExported(PxBusInterface busIfc);
}
