package com.raltetor.PlatformExpressImpl.design;

import com.raltetor.PlatformExpress.common.identifier.VLNVT;
import com.raltetor.PlatformExpress.common.log.PxLog;
import com.raltetor.PlatformExpress.configurable.PxConfigEditingContext;
import com.raltetor.PlatformExpress.configurable.PxConfigurationElement;
import com.raltetor.PlatformExpress.design.PxAbstractBusInterface;
import com.raltetor.PlatformExpress.design.PxAbstractionDefinition;
import com.raltetor.PlatformExpress.design.PxAbstractor;
import com.raltetor.PlatformExpress.design.PxBusDefinition;
import com.raltetor.PlatformExpress.design.PxBusInterface;
import com.raltetor.PlatformExpress.design.PxBusInterfaceTemplate;
import com.raltetor.PlatformExpress.design.PxChannel;
import com.raltetor.PlatformExpress.design.PxComponent;
import com.raltetor.PlatformExpress.design.PxComponentAddressSpace;
import com.raltetor.PlatformExpress.design.PxDesign;
import com.raltetor.PlatformExpress.design.PxDesignException;
import com.raltetor.PlatformExpress.design.PxPort;
import com.raltetor.PlatformExpress.design.PxSignalMap;
import com.raltetor.PlatformExpress.project.PxProject;
import com.raltetor.PlatformExpress.validator.PxConfigurationException;
import com.raltetor.PlatformExpress.xml.PxElement;
import com.raltetor.PlatformExpressII.configurable.PxConfigUtility;
import com.raltetor.PlatformExpressII.design.PxDesignConfiguration;
import com.raltetor.PlatformExpressII.design.PxGuide;
import com.raltetor.PlatformExpressImpl.configSupport.PxConfiguratorsData;
import com.raltetor.PlatformExpressImpl.configurable.ConfigurationMap;
import com.raltetor.PlatformExpressImpl.designData.xml.PxDesignObjectXml;
import com.raltetor.px.common.utility.StringUtility;
import com.raltetor.px.design.AddressModifier;
import com.raltetor.px.design.ComponentDocument;
import com.raltetor.px.design.MemMapFilterFactory;
import com.raltetor.px.design.PinSlice;
import com.raltetor.px.design.PropertyStructureException;
import com.raltetor.px.design.PxProperty;
import com.raltetor.px.design.memmap.MemoryMapSlave;
import com.raltetor.px.impl.xml.access.component.busifc.PxBusInterfaceXmlImpl;
import com.raltetor.px.memorymap.AddressSpaceOffset;
import com.raltetor.px.memorymap.BlockGeometry;
import com.raltetor.px.memorymap.FlatBlock;
import com.raltetor.px.memorymap.MemoryMap;
import com.raltetor.px.xml.access.common.PxConfigurabilityDescriptor;
import com.raltetor.px.xml.access.component.busifc.PxBusInterfaceRoleMaster;
import com.raltetor.px.xml.access.component.busifc.PxBusInterfaceRoleMirrorSystem;
import com.raltetor.px.xml.access.component.busifc.PxBusInterfaceRoleMonitor;
import com.raltetor.px.xml.access.component.busifc.PxBusInterfaceRoleSlave;
import com.raltetor.px.xml.access.component.busifc.PxBusInterfaceRoleSystem;
import com.raltetor.px.xml.access.component.busifc.PxBusInterfaceRoleXml;
import com.raltetor.px.xml.access.component.busifc.PxBusInterfaceXml;
import com.raltetor.px.xml.access.component.busifc.PxPortMapXml;
import com.raltetor.px.xml.access.component.common.PxVectorXml;
import com.raltetor.px.xml.access.component.memmap.PxMemoryMapXml;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * A bus interface of a component instance.
 * <p>
 * Its data is the component's <code>busInterface</code> element
 * ({@link PxBusInterfaceXml}). A bus interface that a hierarchical component
 * exports stands for an inner bus interface ({@link #getInnerInterface()});
 * one made for an error has only a name. The parent instance of a bus
 * interface is the parent instance of its owner, so its owner design and
 * nearest design are the ones that hold the owner.
 */
public class PxBusInterfaceImpl extends PxLocatableDesignObjectImpl implements PxBusInterfaceII
{
    private final PxComponent owner;
    private final PxElement element;
    private final PxBusInterfaceXml staticData;
    /**
     * innerInterface is set only by the export constructor. That constructor also points the inner
     * interface's outerInterface at the new interface, so a later export of the same inner
     * interface replaces the link.
     */
    private final PxBusInterface innerInterface;
    private final String hierName;
    private PxBusInterface outerInterface;
    private PxChannel connectingChannel;

    /**
     * Set only by initRole or copied from an inner interface. An error interface keeps the field
     * defaults.
     */
    private int role;
    private boolean mirror;
    private boolean monitor;
    private String systemGroup;

    /**
     * Caches filled on first use. designObjectXml stays null when there is no static data.
     */
    private ConfigurationMap configurationMap;
    private com.raltetor.PlatformExpressImpl.designData.xml.PxBusInterfaceXml designObjectXml;
    private MemoryMap memoryMap;
    private AddressModifier addressModifier;
    /**
     * Stay 0 or null until setBaseAddresses is called. Until then, the getters derive values from
     * the data.
     */
    private long range;
    private long[] remapAddresses;
    private String[] remapStates;

    /**
     * Creates the bus interface of a component from its data.
     *
     * @param element the bus interface element
     * @param owner the component instance
     * @param staticData the bus interface data
     * @throws PxDesignException when the data gives no interface mode
     */
    public PxBusInterfaceImpl(PxElement element, PxComponent owner, PxBusInterfaceXml staticData)
    throws PxDesignException
    {
        this.element = element;
        this.owner = owner;
        this.staticData = staticData;
        this.innerInterface = null;
        this.hierName = null;
        // Checked before initRole, which reads the mode. The exception names the interface
        // hierarchically, with a null name when there is no data.
        if (staticData == null || staticData.getBusInterfaceMode() == null)
            throw PxDesignException.newException(PxHierUtilities.getHierNameForName(owner,
                    staticData == null ? null : staticData.getName()));
        initRole(staticData.getBusInterfaceMode());
    }

    /**
     * Creates the bus interface that a hierarchical component exports for an
     * inner bus interface.
     *
     * @param inner the inner bus interface
     * @param owner the hierarchical component
     * @param hierName the name the interface is exported under
     */
    public PxBusInterfaceImpl(PxBusInterface inner, PxComponent owner, String hierName)
    {
        this.innerInterface = inner;
        this.owner = owner;
        this.hierName = hierName;
        // The exported interface shares the inner interface's data and element, so data-based
        // queries answer as they do for the inner interface.
        this.staticData = inner.getStaticData();
        this.element = inner instanceof PxBusInterfaceII ? ((PxBusInterfaceII) inner).getPxElement() : null;
        this.role = inner.getRole();
        this.mirror = inner.isMirror();
        this.monitor = inner.isMonitor();
        this.systemGroup = inner.getSystemGroup();
        if (inner instanceof PxBusInterfaceImpl)
            ((PxBusInterfaceImpl) inner).outerInterface = this;
    }

    /**
     * Creates a bus interface that has only a name (the bus interface of an
     * error).
     *
     * @param owner the component instance
     * @param hierName the hierarchical name
     */
    public PxBusInterfaceImpl(PxComponent owner, String hierName)
    {
        this.owner = owner;
        this.hierName = hierName;
        this.element = null;
        this.staticData = null;
        this.innerInterface = null;
    }

    /**
     * Reads role, mirror, monitor and system group from the interface mode.
     */
    private void initRole(PxBusInterfaceRoleXml mode)
    {
        PxBusInterfaceRoleXml.InterfaceRole interfaceRole = mode.getRole();
        // A monitor wraps another mode. Its group is taken here, and the wrapped mode then decides
        // role and mirror.
        if (interfaceRole == PxBusInterfaceRoleXml.InterfaceRole.monitor)
        {
            monitor = true;
            systemGroup = ((PxBusInterfaceRoleMonitor) mode).getGroup();
            interfaceRole = ((PxBusInterfaceRoleMonitor) mode).getBusInterfaceMode();
        }
        switch (interfaceRole)
        {
            // Mirrored modes set mirror and fall through to the role of the matching plain mode.
            case mirroredMaster:
                mirror = true;
                // fall through
            case master:
                role = ROLE_MASTER;
                break;
            case mirroredSlave:
                mirror = true;
                // fall through
            case slave:
                role = ROLE_SLAVE;
                break;
            case mirroredSystem:
                mirror = true;
                role = ROLE_SYSTEM;
                // A monitor keeps the group taken from the monitor mode.
                if (!monitor)
                    systemGroup = ((PxBusInterfaceRoleMirrorSystem) mode).getGroup();
                break;
            case system:
                role = ROLE_SYSTEM;
                if (!monitor)
                    systemGroup = ((PxBusInterfaceRoleSystem) mode).getGroup();
                break;
            // Any other role leaves role and mirror at their current values.
            default:
                break;
        }
    }

    // ------------------------------------------------------------------
    // identity

    /**
     * The name of the interface on its owner: for an exported interface the
     * name it is exported under, for an error interface its name.
     */
    @Override
    public String getName()
    {
        return getId();
    }

    @Override
    public String getId()
    {
        // An exported interface uses its export name, falling back to the inner interface's name.
        // Otherwise the data name is used, or hierName for an error interface.
        if (innerInterface != null)
            return hierName != null ? hierName : innerInterface.getName();
        return staticData != null ? staticData.getName() : hierName;
    }

    @Override
    public String getInstanceName()
    {
        return getName();
    }

    @Override
    public String getDisplayName()
    {
        String displayName = staticData == null ? null : staticData.getDisplayName();
        // A blank or missing display name falls back to the name.
        return StringUtility.isValidNonWhiteString(displayName) ? displayName : getName();
    }

    public String getHierarchicalName()
    {
        // An error interface's hierName is already the hierarchical name, so it is returned as is.
        if (innerInterface == null && staticData == null)
            return hierName;
        return PxHierUtilities.getHierNameForName(owner, getName());
    }

    @Override
    public String getUniqueIdentifier()
    {
        return getHierarchicalName();
    }

    @Override
    public PxComponent getOwner()
    {
        return owner;
    }

    @Override
    public PxComponent getComponent()
    {
        return owner;
    }

    @Override
    public PxComponent getParentInstance()
    {
        return owner == null ? null : owner.getParentInstance();
    }

    @Override
    public PxDesign getDesign()
    {
        return owner.getDesign();
    }

    @Override
    public PxDesign getRootDesign()
    {
        return owner.getRootDesign();
    }

    @Override
    public PxProject getProject()
    {
        return owner.getProject();
    }

    @Override
    public PxBusInterfaceXml getStaticData()
    {
        return staticData;
    }

    @Override
    public PxElement getPxElement()
    {
        return element;
    }

    @Override
    public Object getDataNode()
    {
        return element == null ? null : element.getDataNode();
    }

    @Override
    public Object getEditableDataNode()
    {
        // Same node as getDataNode(); no separate editable node is made.
        return element == null ? null : element.getDataNode();
    }

    @Override
    PxDesignObjectXml getDesignObjectXml()
    {
        // Built once on the first call and cached. The owner's XML is passed only when the owner
        // is a DesignVariables.
        if (designObjectXml == null && staticData != null)
        {
            com.raltetor.PlatformExpressImpl.designData.xml.PxComponentXml ownerXml =
                owner instanceof DesignVariables ? ((DesignVariables) owner).getComponentXmlObject() : null;
            designObjectXml = new com.raltetor.PlatformExpressImpl.designData.xml.PxBusInterfaceXml(element, ownerXml, staticData);
        }
        return designObjectXml;
    }

    @Override
    public boolean isValid()
    {
        return !isError() && owner != null;
    }

    // ------------------------------------------------------------------
    // editing

    @Override
    public PxDesignImpl getDesignImpl()
    {
        return ((PxEditableDesignObject) owner).getDesignImpl();
    }

    @Override
    public PxComponentII getParentImpl()
    {
        return (PxComponentII) owner;
    }

    @Override
    public ComponentDocument getOldImplDoc()
    {
        return ((PxComponentII) owner).getDocument();
    }

    /**
     * The identifier finds the bus interface of the same id on the component
     * that the owner's identifier finds.
     */
    @Override
    public PxDesignObjectIdentifier getDesignIdentifier()
    {
        // Only the owner's identifier and this id are captured, so the identifier can find the
        // matching interface in another design.
        final PxDesignObjectIdentifier ownerIdentifier = ((PxEditableDesignObject) owner).getDesignIdentifier();
        final String id = getId();
        return new PxDesignObjectIdentifier() {
            @Override
            public PxEditableDesignObject getDesignObject(PxDesignImpl design) {
                PxComponent component = (PxComponent) ownerIdentifier.getDesignObject(design);
                return component == null ? null : (PxEditableDesignObject) component.getBusInterface(id);
            }

            @Override
            public String getPresentationName(PxDesignImpl design) {
                // For example, an owner presented as "cpu0" with id "ahb" gives "cpu0_ahb".
                return ownerIdentifier.getPresentationName(design) + "_" + id;
            }
        };
    }

    // ------------------------------------------------------------------
    // role

    @Override
    public int getRole()
    {
        return role;
    }

    @Override
    public boolean isMaster()
    {
        // Mirrors are excluded here; isMasterMirror() covers them.
        return getRole() == ROLE_MASTER && !isMirror();
    }

    @Override
    public boolean isSlave()
    {
        return getRole() == ROLE_SLAVE && !isMirror();
    }

    @Override
    public boolean isSystem()
    {
        return getRole() == ROLE_SYSTEM && !isMirror();
    }

    @Override
    public boolean isMirror()
    {
        return mirror;
    }

    @Override
    public boolean isMasterMirror()
    {
        return isMirror() && getRole() == ROLE_MASTER;
    }

    @Override
    public boolean isSlaveMirror()
    {
        return isMirror() && getRole() == ROLE_SLAVE;
    }

    @Override
    public boolean isSystemMirror()
    {
        return isMirror() && getRole() == ROLE_SYSTEM;
    }

    @Override
    public boolean isMonitor()
    {
        return monitor;
    }

    @Override
    public String getSystemGroup()
    {
        return systemGroup;
    }

    @Override
    public boolean isTemplate()
    {
        return false;
    }

    @Override
    public PxBusInterfaceTemplate getTemplate()
    {
        return null;
    }

    /**
     * The index of a mirror is its place among the mirrors of the same role
     * in its channel; the index of an interface connected to a mirror is the
     * mirror's index; -1 when there is none.
     */
    @Override
    public int getIndex()
    {
        // A non-mirror takes the index of a connected mirror, otherwise -1.
        if (!isMirror())
        {
            PxBusInterface connected = getConnectedBusInterface();
            return connected != null && connected.isMirror() && connected instanceof PxBusInterfaceII
                    ? ((PxBusInterfaceII) connected).getIndex() : -1;
        }
        PxChannel channel = getConnectingChannel();
        if (channel == null)
            return -1;
        int index = 0;
        // Counts only earlier mirrors of the same role. For example, mirrors [slaveA, masterB,
        // slaveC] give slaveC the index 1.
        for (PxBusInterface bi : channel.getMirrorBusInterfaces())
        {
            if (bi == this)
                return index;
            if (bi.getRole() == getRole())
                index++;
        }
        // Reached when this mirror is not in its channel's mirror list.
        return -1;
    }

    // ------------------------------------------------------------------
    // definitions

    @Override
    public VLNVT getBusId()
    {
        return staticData == null ? null : staticData.getBusType();
    }

    @Override
    public VLNVT getAbstractionId()
    {
        return staticData == null ? null : staticData.getAbstractionType();
    }

    @Override
    public PxBusDefinition getBusDefinition()
    throws PxDesignException
    {
        return PxBusDefinitionImpl.getBusDefinition(getProject(), getBusId());
    }

    @Override
    public PxAbstractionDefinition getAbstractionDefinition()
    throws PxDesignException
    {
        return PxAbstractionDefinitionImpl.getAbstractionDefinition(getProject(), getAbstractionId());
    }

    @Override
    public boolean isConnectionRequired()
    {
        return staticData != null && Boolean.TRUE.equals(staticData.isConnectionRequired());
    }

    /**
     * True when the bus definition allows a direct master-slave connection.
     */
    @Override
    public boolean isDirectConnection()
    {
        try {
            PxBusDefinition definition = getBusDefinition();
            // A null definition or an unset flag counts as no direct connection. Lookup errors are
            // logged and also give false.
            return definition != null && Boolean.TRUE.equals(definition.getStaticData().isDirectConnection());
        } catch (PxDesignException e) {
            PxLog.exception(this, e);
            return false;
        }
    }

    @Override
    public int getBitsInLAU()
    {
        if (staticData instanceof PxBusInterfaceXmlImpl && ((PxBusInterfaceXmlImpl) staticData).getBitsInLau() != null)
            return ((PxBusInterfaceXmlImpl) staticData).getBitsInLau().intValue();
        // Defaults to 8 bits per addressable unit when the data gives none or is not a
        // PxBusInterfaceXmlImpl.
        return 8;
    }

    @Override
    public boolean isBitSteering()
    {
        return staticData instanceof PxBusInterfaceXmlImpl
                && ((PxBusInterfaceXmlImpl) staticData).getBitSteeringType() == PxBusInterfaceXml.BitSteering.on;
    }

    @Override
    public int getDataWidth()
    {
        try {
            // A lookup failure is only logged, and 0 is returned in its place.
            return new AddressDataBits(getAbstractionDefinition()).getDataBitWidth(this);
        } catch (PxDesignException e) {
            PxLog.exception(this, e);
            return 0;
        }
    }

    // ------------------------------------------------------------------
    // ports

    @Override
    public PxSignalMap[] getSignalMaps()
    {
        // An exported interface answers with its inner interface's maps.
        if (innerInterface != null)
            return innerInterface.getSignalMaps();
        if (staticData == null || staticData.getPortMaps() == null)
            return new PxSignalMap[0];
        return PxSignalMapImpl.getSignalMaps(this, staticData.getPortMaps());
    }

    /**
     * The physical ports (or the slices of them) that the port maps of the
     * logical port map to; all mapped ports for a null name.
     */
    @Override
    public Collection<PxPort> getMappedSignals(String logicalPortName)
    {
        if (innerInterface != null)
            return innerInterface.getMappedSignals(logicalPortName);
        List<PxPort> ports = new ArrayList<PxPort>();
        if (staticData == null || staticData.getPortMaps() == null)
            return ports;
        for (PxPortMapXml portMap : staticData.getPortMaps())
        {
            // A null name matches every port map.
            if (logicalPortName != null && !logicalPortName.equals(portMap.getLogicalPortName()))
                continue;
            PxPort port = owner.getPort(portMap.getPhysicalPortName());
            // Port maps naming a port the owner lacks are skipped without notice.
            if (port == null)
                continue;
            PxVectorXml vector = portMap.getPhysicalVector();
            // A physical vector maps only a slice of the port, with bounds evaluated against the
            // owner's configuration.
            if (vector != null)
                ports.add(new PinSlice(port, PxConfigUtility.getIntegerValue(owner, vector.getLeft()),
                        PxConfigUtility.getIntegerValue(owner, vector.getRight())));
            else
                ports.add(port);
        }
        return ports;
    }

    @Override
    public Collection<PxPort> getConnectedPhysicalPorts()
    {
        return getMappedSignals(null);
    }

    @Override
    public Collection<PxPort> getConnectedPhysicalPins()
    {
        return getConnectedPhysicalPorts();
    }

    /**
     * With an abstractor configured for the interconnection of this
     * interface, the ports of the abstractor's bus interface of the same
     * abstraction; otherwise the ports of this interface.
     */
    @Override
    public Collection<PxPort> getAbstracorAwareConnectedPorts()
    {
        PxCommonDesign design = getNearestDesign();
        if (design != null)
        {
            PxDesignConfiguration configuration = design.getDesignConfig();
            if (configuration != null)
            {
                List<PxAbstractor> abstractors = configuration.getInterconnectionConfiguration(
                        design.getInterconnections().getInterconnectionName(this));
                // Only the first configured abstractor is consulted. If none of its bus interfaces
                // has this abstraction id, this interface's own ports are used.
                if (abstractors != null && !abstractors.isEmpty())
                    for (PxAbstractBusInterface abi : abstractors.get(0).getBusInterfaces())
                        if (abi.getAbstractionId().equals(getAbstractionId()))
                            return ((PxAbstractorImpl.PxAbstractorBusInterfaceImpl) abi).getConnectedPhysicalPorts();
            }
        }
        return getConnectedPhysicalPorts();
    }

    // ------------------------------------------------------------------
    // hierarchy

    @Override
    public PxBusInterface getInnerInterface()
    {
        return innerInterface;
    }

    @Override
    public PxBusInterface getOuterInterface()
    {
        return outerInterface;
    }

    @Override
    public PxBusInterface getInnermostInterface()
    {
        PxBusInterface bi = this;
        // Walks inner links until it reaches an interface that has none.
        while (bi.getInnerInterface() != null)
            bi = bi.getInnerInterface();
        return bi;
    }

    @Override
    public PxBusInterface getOutermostInterface()
    {
        PxBusInterface bi = this;
        // Walks outer links until it reaches an interface that has none.
        while (bi.getOuterInterface() != null)
            bi = bi.getOuterInterface();
        return bi;
    }

    /**
     * The template of a derived interface, otherwise the innermost interface.
     */
    @Override
    public PxBusInterface getOriginalBusInterface()
    {
        // getTemplate() returns null in this class, so this gives the innermost interface unless a
        // subclass overrides getTemplate().
        PxBusInterfaceTemplate template = getTemplate();
        return template != null ? template : getInnermostInterface();
    }

    @Override
    public PxComponent getOriginalOwner()
    {
        return getInnermostInterface().getOwner();
    }

    @Override
    public boolean isExported()
    {
        PxDesign design = getOwnerDesign();
        return design != null && design.isExported(this);
    }

    // ------------------------------------------------------------------
    // connections

    /**
     * Sets the channel this interface connects through.
     */
    void setConnectingChannel(PxChannel channel)
    {
        this.connectingChannel = channel;
    }

    /**
     * The channel set for this interface; for a mirror, the channel of its
     * owner that joins it; otherwise the channel of the mirror it is connected
     * to.
     */
    @Override
    public PxChannel getConnectingChannel()
    {
        // An explicitly set channel takes precedence over the derived ones.
        if (connectingChannel != null)
            return connectingChannel;
        if (isMirror())
        {
            // A mirror finds its channel by scanning the owner's channels for the one that lists
            // it.
            for (PxChannel channel : owner.getChannels())
                if (Arrays.asList(channel.getMirrorBusInterfaces()).contains(this))
                    return channel;
            return null;
        }
        PxBusInterface connected = getConnectedBusInterface();
        // A non-mirror has a channel only through a connected mirror.
        return connected != null && connected.isMirror() ? connected.getConnectingChannel() : null;
    }

    @Override
    public PxChannel2 getChannel()
    {
        PxChannel channel = getConnectingChannel();
        return channel instanceof PxChannel2 ? (PxChannel2) channel : null;
    }

    /**
     * The bus interface that the nearest design's interconnections connect to
     * this one.
     */
    @Override
    public PxBusInterface getConnectedBusInterface()
    {
        PxCommonDesign design = getNearestDesign();
        return design == null ? null : design.getInterconnections().getConnection(this);
    }

    @Override
    public boolean isConnected()
    {
        return getConnectedBusInterface() != null;
    }

    @Override
    public PxBusInterface[] getConnectedMonitors()
    {
        PxDesign design = getOwnerDesign();
        return design == null ? new PxBusInterface[0] : design.getConnectedMonitors(this);
    }

    /**
     * Removes the interconnection of this interface from the nearest design.
     */
    @Override
    public void disconnect()
    throws PxDesignException
    {
        PxCommonDesign design = getNearestDesign();
        // Does nothing when there is no design or no connection.
        if (design != null && isConnected())
            design.getInterconnections().removeConnection(this);
    }

    // ------------------------------------------------------------------
    // bridges

    /**
     * The master references of the bridges of a slave interface, as the
     * bus interface element gives them.
     */
    private List<String> getBridgeRefs()
    {
        List<String> refs = new ArrayList<String>();
        // Only slave modes carry bridges. Masters and error interfaces give an empty list.
        if (element == null || !(staticData != null && staticData.getBusInterfaceMode() instanceof PxBusInterfaceRoleSlave))
            return refs;
        refs.addAll(Arrays.asList(
                new com.raltetor.PlatformExpressImpl.designData.xml.PxBusInterfaceXml.BusInterfaceReference(element).getBridges()));
        return refs;
    }

    /**
     * For a slave, the master interfaces of its owner that its bridges name;
     * for a master, the slave interfaces of its owner whose bridges name it.
     */
    @Override
    public PxBusInterface[] getBridges()
    {
        List<PxBusInterface> bridges = new ArrayList<PxBusInterface>();
        if (getRole() == ROLE_SLAVE)
        {
            for (String ref : getBridgeRefs())
            {
                PxBusInterface master = owner.getBusInterface(ref);
                // Unknown references are dropped and duplicates removed, keeping first-seen order.
                if (master != null && !bridges.contains(master))
                    bridges.add(master);
            }
        }
        else if (getRole() == ROLE_MASTER)
        {
            // A master's bridges are found in reverse: every other slave whose own bridges name
            // this master. Each of those slaves computes its bridges again.
            for (PxBusInterface bi : owner.getBusInterfaces())
                if (bi != this && bi.getRole() == ROLE_SLAVE && Arrays.asList(bi.getBridges()).contains(this))
                    bridges.add(bi);
        }
        return bridges.toArray(new PxBusInterface[bridges.size()]);
    }

    /**
     * The bridges whose range holds the address (a range of 0 holds every
     * address).
     */
    @Override
    public PxBusInterface[] getBridges(long address)
    {
        List<PxBusInterface> bridges = new ArrayList<PxBusInterface>();
        for (PxBusInterface bi : getBridges())
        {
            // An interface that is not a PxBusInterfaceII counts as range 0, which holds every
            // address. For example, range 0x1000 holds 0 to 0xFFF, and negative addresses match
            // nothing.
            long bridgeRange = bi instanceof PxBusInterfaceII ? ((PxBusInterfaceII) bi).getRange() : 0L;
            if (address >= 0 && (bridgeRange <= 0 || address < bridgeRange))
                bridges.add(bi);
        }
        return bridges.toArray(new PxBusInterface[bridges.size()]);
    }

    /**
     * The slave interfaces of the owner that bridge to this master. With
     * <code>copyMirroredSlave</code> a mirrored master also gives the mirrored
     * slaves of its channel. With <code>collapseSlavesToNonAlias</code> each
     * interface is replaced by its original interface.
     */
    @Override
    public PxBusInterface[] getBridgeSlaves(Boolean copyMirroredSlave, boolean collapseSlavesToNonAlias)
    {
        List<PxBusInterface> slaves = new ArrayList<PxBusInterface>();
        // Only a non-mirrored master has bridge slaves of its own.
        if (isMaster())
            slaves.addAll(Arrays.asList(getBridges()));
        // Boolean.TRUE.equals treats a null flag as false.
        if (Boolean.TRUE.equals(copyMirroredSlave) && isMasterMirror() && getConnectingChannel() != null)
            for (PxBusInterface bi : getConnectingChannel().getMirrorBusInterfaces())
                if (bi.isSlaveMirror())
                    slaves.add(bi);
        return collapse(slaves, collapseSlavesToNonAlias);
    }

    @Override
    public PxBusInterface[] getBridgeSlaves()
    {
        return getBridgeSlaves(Boolean.FALSE, false);
    }

    /**
     * The master interfaces of the owner that this slave bridges to. With
     * <code>mirroredSystemMaster</code> a mirrored slave also gives the
     * mirrored masters of its channel. With
     * <code>collapseSlavesToNonAlias</code> each interface is replaced by its
     * original interface.
     */
    @Override
    public PxBusInterface[] getBridgeMasters(Boolean mirroredSystemMaster, boolean collapseSlavesToNonAlias)
    {
        List<PxBusInterface> masters = new ArrayList<PxBusInterface>();
        if (isSlave())
            masters.addAll(Arrays.asList(getBridges()));
        if (Boolean.TRUE.equals(mirroredSystemMaster) && isSlaveMirror() && getConnectingChannel() != null)
            for (PxBusInterface bi : getConnectingChannel().getMirrorBusInterfaces())
                if (bi.isMasterMirror())
                    masters.add(bi);
        return collapse(masters, collapseSlavesToNonAlias);
    }

    @Override
    public PxBusInterface[] getBridgeMasters(Boolean copyMirroredSlave)
    {
        return getBridgeMasters(copyMirroredSlave, false);
    }

    @Override
    public PxBusInterface[] getBridgeMasters()
    {
        return getBridgeMasters(Boolean.FALSE);
    }

    private static PxBusInterface[] collapse(List<PxBusInterface> list, boolean toOriginal)
    {
        List<PxBusInterface> result = new ArrayList<PxBusInterface>();
        for (PxBusInterface bi : list)
        {
            // Several aliases can collapse to one original. Duplicates are dropped, keeping the
            // first position.
            PxBusInterface entry = toOriginal && bi instanceof PxBusInterfaceII
                    ? ((PxBusInterfaceII) bi).getOriginalBusInterface() : bi;
            if (!result.contains(entry))
                result.add(entry);
        }
        return result.toArray(new PxBusInterface[result.size()]);
    }

    // ------------------------------------------------------------------
    // address space and memory map

    /**
     * The address space a master's data names on its owner; for an exported
     * interface, the inner interface's.
     */
    @Override
    public PxComponentAddressSpace getAddressSpace()
    {
        if (innerInterface != null)
            return innerInterface.getAddressSpace();
        if (staticData == null || !(staticData.getBusInterfaceMode() instanceof PxBusInterfaceRoleMaster))
            return null;
        String ref = ((PxBusInterfaceRoleMaster) staticData.getBusInterfaceMode()).getAddressSpaceRef();
        // The cast requires the owner to be a PxComponentII whenever a master names an address
        // space.
        return ref == null ? null : ((PxComponentII) owner).getAddressSpace(ref);
    }

    /**
     * The memory map a slave's data names on its owner.
     */
    @Override
    public PxMemoryMapXml getMemoryMapData()
    {
        // Delegates only when the inner interface is a PxBusInterfaceII. Otherwise the shared
        // static data is read.
        if (innerInterface instanceof PxBusInterfaceII)
            return ((PxBusInterfaceII) innerInterface).getMemoryMapData();
        if (staticData == null || !(staticData.getBusInterfaceMode() instanceof PxBusInterfaceRoleSlave))
            return null;
        String ref = ((PxBusInterfaceRoleSlave) staticData.getBusInterfaceMode()).getMemoryMapRef();
        // The first memory map whose name equals the reference is used.
        PxMemoryMapXml[] maps = owner.getStaticData() == null ? null : owner.getStaticData().getMemoryMaps();
        if (ref == null || maps == null)
            return null;
        for (PxMemoryMapXml map : maps)
            if (ref.equals(map.getName()))
                return map;
        return null;
    }

    /**
     * Synchronized lazy creation. A failure is logged and null returned, and the next call tries
     * again.
     */
    @Override
    public synchronized MemoryMap getMemoryMap()
    {
        if (memoryMap == null)
        {
            try {
                initializeMemoryMap();
            } catch (PropertyStructureException e) {
                PxLog.exception(this, e);
            }
        }
        return memoryMap;
    }

    /**
     * A master's memory map is the map of its address space. A slave's map is
     * the given map (or a new one) holding the slave's memory map data.
     */
    @Override
    public MemoryMap createMemoryMap(MemoryMap memMapToAttach)
    throws PropertyStructureException
    {
        PxComponentAddressSpace space = getAddressSpace();
        // A master shares its address space's memory map node, so changes show in both.
        if (space instanceof PxComponentAddressSpaceII)
        {
            memoryMap = ((PxComponentAddressSpaceII) space).getMemoryMapNode();
            return memoryMap;
        }
        MemoryMap map = memMapToAttach != null ? memMapToAttach : new MemoryMap();
        // MemoryMapSlave is built for its effect on map; the object itself is not kept.
        if (getMemoryMapData() != null)
            new MemoryMapSlave(map, this);
        // Cached even when no slave data was attached, so an empty map counts as created.
        memoryMap = map;
        return map;
    }

    @Override
    public void initializeMemoryMap()
    throws PropertyStructureException
    {
        if (memoryMap == null)
            createMemoryMap(null);
        else
            updateMemoryMap();
    }

    /**
     * Builds the memory map again: a master's address space is reset, a
     * slave's map is emptied and filled again.
     */
    @Override
    public void updateMemoryMap()
    throws PropertyStructureException
    {
        PxComponentAddressSpace space = getAddressSpace();
        if (space instanceof PxComponentAddressSpaceII)
        {
            ((PxComponentAddressSpaceII) space).reset();
            // The space is reset first, and its map node is then taken again.
            createMemoryMap(null);
            return;
        }
        MemoryMap map = memoryMap;
        // The same map object is cleared and refilled, so holders of it see the new content.
        if (map != null)
            map.clear();
        createMemoryMap(map);
    }

    /**
     * Checks that the data blocks of this interface's memory map do not
     * overlap each other.
     *
     * @throws PxConfigurationException naming the first overlap
     */
    public void validateMemoryMap()
    throws PxConfigurationException
    {
        MemoryMap map = getMemoryMap();
        List<FlatBlock> blocks = PxAddressSpaceImpl.flatten(map, MemMapFilterFactory.getDataBlockFilter());
        // Compares every pair of data blocks once. The first overlap found ends the check.
        for (int i = 0; i < blocks.size(); i++)
            for (int j = i + 1; j < blocks.size(); j++)
                if (PxAddressSpaceImpl.overlaps(blocks.get(i).getGeometry(), blocks.get(j).getGeometry()))
                    throw PxConfigurationException.newException(getHierarchicalName());
    }

    /**
     * The range set with the base addresses; else the range of a master's
     * address space, or the end of the last block of a slave's memory map.
     */
    @Override
    public long getRange()
    {
        // A set range takes precedence; 0 or a negative value means unset.
        if (range > 0)
            return range;
        PxComponentAddressSpace space = getAddressSpace();
        if (space != null)
            return space.getRange();
        long end = 0;
        for (FlatBlock block : PxAddressSpaceImpl.flatten(getMemoryMap(), MemMapFilterFactory.getDataBlockFilter()))
        {
            BlockGeometry g = block.getGeometry();
            // For example, blocks at 0x0 with height 0x100 and at 0x200 with height 0x80 give
            // 0x280. An empty map gives 0.
            end = Math.max(end, g.getAddress() + g.getHeight());
        }
        return end;
    }

    /**
     * The base addresses set for this interface; else a master's base
     * address from its data; else none.
     */
    @Override
    public long[] getRemapAddresses()
    {
        // Returns the stored array itself, so a caller writing to it changes this interface.
        if (remapAddresses != null)
            return remapAddresses;
        if (staticData != null && staticData.getBusInterfaceMode() instanceof PxBusInterfaceRoleMaster)
        {
            PxConfigurabilityDescriptor base = ((PxBusInterfaceRoleMaster) staticData.getBusInterfaceMode()).getBaseAddress();
            if (base != null)
                return new long[] { PxConfigUtility.getLongValue(owner, base) };
        }
        return new long[0];
    }

    @Override
    public String[] getRemapStates()
    {
        if (remapStates != null)
            return remapStates;
        // When no states were set, gives one null state per address.
        return new String[getRemapAddresses().length];
    }

    @Override
    public void setBaseAddresses(long range, long[] remapAddress, String[] remapState)
    {
        this.range = range;
        this.remapAddresses = remapAddress;
        this.remapStates = remapState;
    }

    /**
     * Replaces the base address <code>currentBaseAddress</code> with
     * <code>value</code>; without such an address, <code>value</code> becomes
     * the only base address.
     */
    @Override
    public void setBaseAddress(long value, long currentBaseAddress)
    {
        // Cloned so the edits do not reach the array stored by an earlier setBaseAddresses.
        long[] addresses = getRemapAddresses().clone();
        boolean found = false;
        for (int i = 0; i < addresses.length; i++)
        {
            // Every entry equal to currentBaseAddress is replaced, not just the first.
            if (addresses[i] == currentBaseAddress)
            {
                addresses[i] = value;
                found = true;
            }
        }
        if (found)
            setBaseAddresses(getRange(), addresses, getRemapStates());
        else
            setBaseAddresses(getRange(), new long[] { value }, new String[1]);
    }

    /**
     * The offset of a master's address space: its first base address.
     */
    @Override
    public AddressSpaceOffset getAddressSpaceOffset()
    {
        long[] addresses = getRemapAddresses();
        // No base address gives offset 0.
        return new AddressSpaceOffset(addresses.length == 0 ? 0L : addresses[0]);
    }

    /**
     * The instance data of this interface: its element as a property.
     */
    @Override
    public PxProperty getProperties()
    {
        // A new wrapper on every call. The cast requires the data node to be a DOM Element.
        return element == null ? null : new PxProperty((Element) element.getDataNode());
    }

    /**
     * The address modifier set for this interface; else the one read from
     * the instance data's address modifier property (an empty one without it).
     */
    @Override
    public AddressModifier getAddressModifier()
    throws PropertyStructureException
    {
        // Read once and cached. A missing property gives an empty modifier, which is cached too.
        if (addressModifier == null)
        {
            PxProperty properties = getProperties();
            PxProperty modifier = properties == null ? null : properties.getPropertyByPath(addressModifierPath);
            addressModifier = modifier != null ? new AddressModifier(this, modifier) : new AddressModifier(this);
        }
        return addressModifier;
    }

    @Override
    public void setAddressModifier(AddressModifier addrModifier)
    {
        this.addressModifier = addrModifier;
    }

    @Override
    public PxPort[] getRemapPins()
    throws PropertyStructureException
    {
        return getAddressModifier().getRemapPins();
    }

    // ------------------------------------------------------------------
    // configuration

    private synchronized ConfigurationMap getConfigurationMap()
    {
        // Built once under the lock. Descriptors without an id go into the list only. A repeated
        // id keeps the last descriptor, at the first one's place in the map.
        if (configurationMap == null)
        {
            List<PxConfigurabilityDescriptor> descriptors = new ArrayList<PxConfigurabilityDescriptor>();
            Map<String, PxConfigurabilityDescriptor> ids = new LinkedHashMap<String, PxConfigurabilityDescriptor>();
            if (staticData instanceof PxBusInterfaceXmlImpl && ((PxBusInterfaceXmlImpl) staticData).getConfigurables() != null)
            {
                for (PxConfigurabilityDescriptor descriptor : ((PxBusInterfaceXmlImpl) staticData).getConfigurables())
                {
                    descriptors.add(descriptor);
                    if (descriptor.getId() != null)
                        ids.put(descriptor.getId(), descriptor);
                }
            }
            configurationMap = new ConfigurationMap(descriptors, ids,
                    owner.getStaticData() == null ? null : owner.getStaticData().getChoices(), this);
        }
        return configurationMap;
    }

    @Override
    public List<PxConfigurationElement> getConfigurationElements()
    {
        return getConfigurationMap().getConfigurationElements();
    }

    @Override
    public PxConfigurationElement getConfigurationElement(PxConfigurabilityDescriptor descriptor)
    {
        return getConfigurationMap().getConfigurationElement(descriptor);
    }

    @Override
    public PxConfigurationElement getConfigurationElement(String id)
    {
        return getConfigurationMap().getConfigurationElement(id);
    }

    @Override
    public Map<String, PxConfigurabilityDescriptor> getConfigIDMap()
    {
        return getConfigurationMap().getConfigIDMap();
    }

    @Override
    public PxConfigEditingContext getConfigEditor()
    {
        return owner.getConfigEditor();
    }

    // ------------------------------------------------------------------
    // guide

    /**
     * The channel this interface connects through guides it.
     */
    @Override
    public PxGuide[] getGuides()
    {
        PxChannel channel = getConnectingChannel();
        // Only a channel that is both a PxGuide and a PxGuideII counts as a guide.
        return channel instanceof PxGuide && channel instanceof PxGuideII
                ? new PxGuide[] { (PxGuide) channel } : new PxGuide[0];
    }

    @Override
    public PxProperty getDefinition()
    {
        try {
            return ChannelUtility.getDefinition(getBusDefinition());
        } catch (PxDesignException e) {
            PxLog.exception(this, e);
            return null;
        }
    }

    @Override
    public PxConfiguratorsData getGuideData()
    {
        try {
            return ChannelUtility.getGuideData(getBusDefinition());
        } catch (PxDesignException e) {
            PxLog.exception(this, e);
            return null;
        }
    }

    @Override
    public String getGuideType()
    {
        return ChannelUtility.getGuideType();
    }

    @Override
    public String getNameString()
    {
        return getUniqueIdentifier();
    }

    // ------------------------------------------------------------------

    @Override
    public void dump(PrintStream out, int indent)
    {
        String s1 = StringUtility.indent(indent);
        String s2 = StringUtility.indent(indent + 1);
        // Prints the role as its raw int value and the mirror flag.
        out.println(s1 + getHierarchicalName() + " " + getRole() + " " + isMirror());
        PxBusInterface connected = getConnectedBusInterface();
        if (connected != null)
            out.println(s2 + connected);
        for (PxPort port : getConnectedPhysicalPorts())
            out.println(s2 + port.getSignalName());
    }
}
