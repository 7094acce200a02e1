package com.raltetor.PlatformExpress.design;

import com.raltetor.PlatformExpress.common.identifier.VLNVT;
import com.raltetor.PlatformExpress.common.xmldata.XmlElementNS;
import com.raltetor.PlatformExpress.common.xmldata.XmlQName;
import com.raltetor.PlatformExpress.configurable.PxConfigurable;
import com.raltetor.PlatformExpress.project.PxProject;
import com.raltetor.PlatformExpress.xml.PxDataNode;
import com.raltetor.px.xml.access.component.PxComponentXml;
import java.util.Collection;
import java.util.List;

/**
 * Combines the abstract component, design object, locatable object and data node interfaces into
 * one type.
 */
public interface PxComponent extends PxAbstractComponent, PxDesignObject, PxLocatableDesignObject, PxDataNode {
    /**
     * Data contributions are keyed by the contributing configurable and an element's local name
     * and namespace.
     */
    List<XmlQName> getDataContributions(PxConfigurable configurable);
    /**
     * There are two overloads: this one returns a PxDataNode, and the one taking a local name and
     * namespace returns XmlElementNS, matching PxStructureConfigurable.
     */
    PxDataNode getPersistentData();
    XmlElementNS getDataContribution(PxConfigurable configurable, String localName, String namespaceURL);
    PxBusInterface[] getAllBusInterfaces();
    PxBusInterface getBusInterface(String id);
    PxBusInterface[] getBusInterfaces();
    PxChannel[] getChannels();
    PxDesign getDesign();
    PxComponent getEditable();
    String getHierarchicalName();
    VLNVT getIdentifier();
    String getInstanceName();
    String getObjectLocation();
    PxDesign getOwnerDesign();
    PxComponent getParentInstance();
    XmlElementNS getPersistentData(String localName, String namespace);
    PxPort getPort(String name);
    Collection<PxPort> getPorts();
    PxComponentXml getStaticData();
    /**
     * Singular getSubComponent takes a reference string. Plural getSubcomponents lists them all.
     */
    PxComponent getSubComponent(String componentReference);
    PxComponent[] getSubcomponents();
    String getValidHdlName();
    boolean isDesignInstance();
    boolean isHierarchical();
    boolean requiresTransform();
}
