package com.raltetor.PlatformExpressImpl.design;

import com.raltetor.PlatformExpress.design.PxComponent;
import com.raltetor.PlatformExpress.design.PxComponentAddressSpace;
import com.raltetor.PlatformExpress.design.PxDesign;
import com.raltetor.PlatformExpress.design.PxView;
import com.raltetor.PlatformExpress.xml.PxElement;
import com.raltetor.PlatformExpressII.hdlstyles.HdlStyleIdentifier;
import com.raltetor.PlatformExpressImpl.configSupport.PxConfiguratorsData;
import com.raltetor.PlatformExpressImpl.configurable.ConfigurationMap;
import com.raltetor.PlatformExpressImpl.powerdomain.PxComponentPowerDomain;
import com.raltetor.px.design.ComponentDocument;
import com.raltetor.px.design.PxProperty;

/**
 * Implementation-side view of a component. getCPD only looks up power domains on components of
 * this type, and getParentImpl casts the parent instance to it, so a parent of any other type
 * fails that cast.
 */
public interface PxComponentII {
    ComponentDocument getDocument();
    PxConfiguratorsData getConfigurators();
    PxView getCompatibleModel(HdlStyleIdentifier identifier);
    PxComponentAddressSpace getAddressSpace(String name);
    /**
     * In PxComponentImpl the default domain is always the last entry.
     */
    PxComponentPowerDomain[] getComponentPDs();
    ConfigurationMap getConfigMap();
    PxUndoManager getEditor();
    PxElement getElement();
    boolean getIgnoreAddressOffsets();
    String getLibraryLocation();
    String getLocation();
    String getModelName();
    PxElement getPersistentInstanceData();
    PxProperty getProperties();
    PxDesign getRootDesign();
    PxComponent getSubcomponentByOriginalName(String path);
    PxView getVerificationEnvironment(String refId);
    void setCurrentVerificationEnvironment(String refId);
    void setModelName(String modelName);
}
