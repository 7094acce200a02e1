package com.raltetor.PlatformExpressImpl.design;

import com.raltetor.PlatformExpress.common.identifier.VLNVT;
import com.raltetor.PlatformExpress.design.PxBusInterface;
import com.raltetor.PlatformExpress.design.PxChannel;
import com.raltetor.PlatformExpress.design.PxComponentAddressSpace;
import com.raltetor.PlatformExpress.design.PxDesign;
import com.raltetor.PlatformExpress.design.PxDesignException;
import com.raltetor.PlatformExpress.design.PxView;
import com.raltetor.PlatformExpressII.design.PxDesignConfiguration;
import com.raltetor.PlatformExpressImpl.designData.xml.PxComponentXml;
import com.raltetor.px.design.ComponentDocument;
import com.raltetor.px.design.PxProperty;

/**
 * Design-level access to interconnections, persistent data, address spaces, channels, views and
 * configuration. The initialization methods throw PxDesignException.
 */
public interface DesignVariables {
    void postSubComponentInitialization() throws PxDesignException;
    PxInterconnectionsImpl getInterconnections();
    void initializeInterconnections() throws PxDesignException;
    PxBusInterface getConnection(PxBusInterface pbi);
    int getType();
    boolean requiresTransform();
    PxDesign getEditable();
    String getObjectLocation();
    PersistentDesignData getPersistentDesignData();
    PxComponentXml getComponentXmlObject();
    Object getEditableDataNode();
    PxBusInterface addErroredBusInterface(String interfaceName, VLNVT vlnvReference, String desc);
    ComponentDocument getOldImplDoc();
    boolean isValid();
    boolean isHierarchical();
    boolean isExported(PxBusInterface busInterface);
    /**
     * These three match the Configurable signatures exactly, so one class can implement both
     * interfaces with the same methods.
     */
    PxProperty getConfigurableRoot();
    String getUniqueIdentifier();
    String getConfigurableType();
    String getModelName();
    PxComponentAddressSpace[] getAddressSpaces();
    PxComponentAddressSpace getAddressSpace(String name);
    PxChannel[] getChannels();
    PxView[] getViews();
    void setCurrentVerificationEnvironment(String envID);
    PxDesignImpl getDesignImpl();
    boolean isDesignInstance();
    PxDesignConfiguration getDesignConfig();
    void initAdhocConnections() throws PxDesignException;
}
