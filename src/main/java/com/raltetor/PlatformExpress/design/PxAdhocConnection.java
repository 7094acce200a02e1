package com.raltetor.PlatformExpress.design;

import com.raltetor.PlatformExpress.project.PxProject;
import com.raltetor.px.design.ComponentDocument;
import java.util.List;
import com.raltetor.PlatformExpressImpl.design.*;

/**
 * A named connection. Its setters and its add and remove methods all throw PxDesignException.
 */
public interface PxAdhocConnection {
    /**
     * External ends are added by name and internal ends by PxPort. Both take boxed bounds, which
     * may be null.
     */
    void addExternalPortReference(String extRefName, Integer left, Integer right) throws PxDesignException;
    String getDescription();
    String getDisplayName();
    List<PxExternalPortReference> getExternalPortReferences();
    List<PxInternalPortReference> getInternalPortReferences();
    String getName();
    void removeExternalPortReference(PxExternalPortReference extPortRef) throws PxDesignException;
    void removeInternalPortRefefence(PxInternalPortReference intRef) throws PxDesignException;
    PxComponent getComponent();
    PxDesign getDesign();
    PxComponent getParentInstance();
    void setDescription(String description) throws PxDesignException;
    void setDisplayName(String displayName) throws PxDesignException;
    void addInternalPortReference(PxPort port, Integer left, Integer right) throws PxDesignException;
    String getTiedValue();
    void setTiedValue(String tiedValue) throws PxDesignException;
    /**
     * Besides the plain name, it gives hierarchical and instance names.
     */
    String getHierarchicalName();
    String getInstanceName();
    PxProject getProject();
    PxDesign getRootDesign();
    PxDesignObjectIdentifier getDesignIdentifier();
    PxDesignImpl getDesignImpl();
    ComponentDocument getOldImplDoc();
    PxComponentII getParentImpl();
    boolean isValid();
}
