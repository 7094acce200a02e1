package com.raltetor.PlatformExpressImpl.design;

import com.raltetor.PlatformExpress.common.log.PxLog;
import com.raltetor.PlatformExpress.design.PxAbstractionDefinition;
import com.raltetor.PlatformExpress.design.PxBusDefinition;
import com.raltetor.PlatformExpress.design.PxBusInterface;
import com.raltetor.PlatformExpress.design.PxBusInterfaceTemplate;
import com.raltetor.PlatformExpress.design.PxChannel;
import com.raltetor.PlatformExpress.design.PxChannelAddressSpace;
import com.raltetor.PlatformExpress.design.PxComponent;
import com.raltetor.PlatformExpress.design.PxDesign;
import com.raltetor.PlatformExpress.design.PxDesignException;
import com.raltetor.PlatformExpress.design.PxLogicalPort;
import com.raltetor.PlatformExpress.design.PxPort;
import com.raltetor.PlatformExpress.project.PxProject;
import com.raltetor.PlatformExpress.xml.PxElement;
import com.raltetor.PlatformExpressImpl.configSupport.PxConfiguratorsData;
import com.raltetor.PlatformExpressImpl.designData.xml.PxComponentXml;
import com.raltetor.PlatformExpressImpl.xml.PxDataWrapperFactoryImpl;
import com.raltetor.px.common.utility.StringUtility;
import com.raltetor.px.design.CompositeAddressSpace;
import com.raltetor.px.design.PropertyStructureException;
import com.raltetor.px.design.PxProperty;
import com.raltetor.px.memorymap.OverlapEnabler;
import com.raltetor.px.xml.access.component.PxChannelXml;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A channel of a component, with Platform Express Version 2.
 * <p>
 * The channel joins the mirrored bus interfaces of its component that its
 * <code>channel</code> element names; the bus interfaces connected to these
 * mirrors are the masters, slaves and system interfaces of the channel. A
 * mirror's index ({@link PxBusInterfaceII#getIndex()}) is the index of the
 * interface connected to it. The logical pins of the channel come from its
 * abstraction definition ({@link ChannelUtility}).
 */
public class PxChannelImpl implements PxChannel2, PxGuideII, OverlapEnabler
{
    /** IP-XACT element that holds the vendor extensions of an element. */
    private static final String VENDOR_EXTENSIONS = "vendorExtensions";

    private final PxComponent component;
    private final PxChannelXml staticData;
    private final PxElement element;
    private List<PxBusInterface> mirrors;
    /**
     * The utility is handed this channel while the constructor is still running, before component,
     * staticData and element are set.
     */
    private final ChannelUtility utility = new ChannelUtility(this);
    private PxChannelAddressSpaceImpl physicalAddressSpace;
    private CompositeAddressSpace compositeSpace;
    /**
     * Set while updateComposite runs, so a bridge path that leads back to this channel ends
     * instead of recursing.
     */
    private boolean updating;

    /**
     * Creates the channel that a channel element of the component gives.
     *
     * @param component the component that holds the channel
     * @param element the channel element
     * @throws PxDesignException when the component's data has no channel of
     *         the element's name
     */
    public PxChannelImpl(PxComponent component, PxElement element)
    throws PxDesignException
    {
        // The name lookup runs before any field is set, so a missing channel fails before an
        // object exists.
        this(component, findChannelXml(component, element), element);
    }

    /**
     * @param component the component that holds the channel
     * @param staticData the channel data
     * @param element the channel element, or null
     */
    protected PxChannelImpl(PxComponent component, PxChannelXml staticData, PxElement element)
    {
        this.component = component;
        this.staticData = staticData;
        this.element = element;
    }

    private static PxChannelXml findChannelXml(PxComponent component, PxElement element)
    throws PxDesignException
    {
        String channelName = new PxComponentXml.ChannelReference(element).getName();
        // A component without static data or channels falls through to the exception; channels
        // with a null name never match.
        PxChannelXml[] channels = component.getStaticData() == null ? null : component.getStaticData().getChannels();
        for (int i = 0; channels != null && i < channels.length; i++)
            if (channels[i].getName() != null && channels[i].getName().equals(channelName))
                return channels[i];
        throw PxDesignException.newException(PxHierUtilities.getHierNameForName(component, channelName));
    }

    /**
     * Returns the element that carries the vendor extensions of the given
     * element: its <code>vendorExtensions</code> child, or the element itself
     * when it has none (extension attributes then sit on the element).
     */
    public static PxElement getExtensionElement(PxElement element)
    {
        // A null data node gives a null parent, and the element itself is returned.
        Element extensions = firstChild((Element) element.getDataNode(), VENDOR_EXTENSIONS);
        return extensions == null ? element : PxDataWrapperFactoryImpl.getElement(extensions);
    }

    @Override
    public PxComponent getComponent()
    {
        return component;
    }

    @Override
    public PxChannelXml getStaticData()
    {
        return staticData;
    }

    /**
     * @return the channel element, or null
     */
    public PxElement getElement()
    {
        return element;
    }

    @Override
    public String getName()
    {
        return staticData == null ? null : staticData.getName();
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
        // A blank or whitespace-only display name falls back to the channel name.
        return StringUtility.isValidNonWhiteString(displayName) ? displayName : getName();
    }

    /**
     * Returns the mirrored bus interfaces of the component that the channel
     * element references ({@link PxComponentXml.ChannelReference}); without a
     * channel element, every mirrored bus interface of the component.
     */
    protected List<PxBusInterface> readMirrorBusInterfaces()
    {
        List<PxBusInterface> mirrors = new ArrayList<PxBusInterface>();
        // With no channel element, every mirrored interface of the component is taken. With one,
        // the listed names are looked up: unknown names are skipped, repeats are kept once, and
        // isMirror is not checked.
        if (element == null)
        {
            for (PxBusInterface bi : component.getBusInterfaces())
                if (bi.isMirror())
                    mirrors.add(bi);
            return mirrors;
        }
        for (String name : new PxComponentXml.ChannelReference(element).getBusInterfaces())
        {
            PxBusInterface bi = component.getBusInterface(name);
            if (bi != null && !mirrors.contains(bi))
                mirrors.add(bi);
        }
        return mirrors;
    }

    // ------------------------------------------------------------------
    // bus interfaces

    private synchronized List<PxBusInterface> getMirrors()
    {
        // Read once, on first use. The returned list is the channel's own, so addBusInterface and
        // removeBusInterface change it in place.
        if (mirrors == null)
            mirrors = readMirrorBusInterfaces();
        return mirrors;
    }

    /**
     * Sets the mirrored bus interfaces the channel joins.
     */
    protected synchronized void setMirrors(List<PxBusInterface> mirrors)
    {
        this.mirrors = mirrors;
    }

    @Override
    public PxBusInterface[] getMirrorBusInterfaces()
    {
        List<PxBusInterface> list = getMirrors();
        return list.toArray(new PxBusInterface[list.size()]);
    }

    @Override
    public PxBusInterfaceTemplate[] getBusInterfaceTemplates()
    {
        List<PxBusInterfaceTemplate> templates = new ArrayList<PxBusInterfaceTemplate>();
        for (PxBusInterface mirror : getMirrors())
            if (mirror.isTemplate())
                templates.add((PxBusInterfaceTemplate) mirror);
        return templates.toArray(new PxBusInterfaceTemplate[templates.size()]);
    }

    /**
     * The bus interface at the other end of a mirror: the source of a
     * derived mirror, otherwise the interface connected to it.
     */
    private static PxBusInterface connectedTo(PxBusInterface mirror)
    {
        // A derived mirror has no connection of its own, so its source stands for the connected
        // interface.
        if (mirror instanceof PxBusInterfaceTemplateImpl.BusInterfaceDerivation)
            return ((PxBusInterfaceTemplateImpl.BusInterfaceDerivation) mirror).getSource();
        return mirror.getConnectedBusInterface();
    }

    /**
     * A negative role matches every role. Each interface appears once, at the place of the first
     * mirror that reaches it.
     */
    private PxBusInterface[] connected(int role)
    {
        List<PxBusInterface> list = new ArrayList<PxBusInterface>();
        for (PxBusInterface mirror : getMirrors())
        {
            PxBusInterface bi = connectedTo(mirror);
            if (bi != null && (role < 0 || bi.getRole() == role) && !list.contains(bi))
                list.add(bi);
        }
        return list.toArray(new PxBusInterface[list.size()]);
    }

    @Override
    public PxBusInterface[] getConnectedBusInterfaces()
    {
        return connected(-1);
    }

    @Override
    public PxBusInterface[] getConnectedMasters()
    {
        return connected(PxBusInterface.ROLE_MASTER);
    }

    @Override
    public PxBusInterface[] getConnectedBusMastersBusIfc()
    {
        return connected(PxBusInterface.ROLE_MASTER);
    }

    @Override
    public PxBusInterface[] getConnectedSlaveBusIfc()
    {
        return connected(PxBusInterface.ROLE_SLAVE);
    }

    @Override
    public PxBusInterface[] getConnectedSystemBusIfc()
    {
        return connected(PxBusInterface.ROLE_SYSTEM);
    }

    /**
     * The interfaces of the role at the place of their mirror's index; places
     * no interface has stay null.
     */
    private PxBusInterface[] indexed(int role)
    {
        List<PxBusInterface> list = new ArrayList<PxBusInterface>();
        for (PxBusInterface mirror : getMirrors())
        {
            PxBusInterface bi = connectedTo(mirror);
            if (bi == null || bi.getRole() != role)
                continue;
            // Every mirror is taken to be a PxBusInterfaceII. Negative indexes are left out, and
            // for a repeated index the first mirror wins.
            int index = ((PxBusInterfaceII) mirror).getIndex();
            if (index < 0)
                continue;
            // The list grows with nulls up to the index, so masters at 2 and 0 give [m0, null,
            // m2].
            while (list.size() <= index)
                list.add(null);
            if (list.get(index) == null)
                list.set(index, bi);
        }
        return list.toArray(new PxBusInterface[list.size()]);
    }

    /**
     * [m0, null, m2] becomes [m0, m2], keeping the order by index.
     */
    private static PxBusInterface[] withoutGaps(PxBusInterface[] indexed)
    {
        List<PxBusInterface> list = new ArrayList<PxBusInterface>();
        for (PxBusInterface bi : indexed)
            if (bi != null)
                list.add(bi);
        return list.toArray(new PxBusInterface[list.size()]);
    }

    @Override
    public PxBusInterface[] getIndexedMastersIfc()
    {
        return indexed(PxBusInterface.ROLE_MASTER);
    }

    @Override
    public PxBusInterface[] getOrderedMastersIfc()
    {
        return withoutGaps(indexed(PxBusInterface.ROLE_MASTER));
    }

    @Override
    public PxBusInterface[] getIndexedSlavesIfc()
    {
        return indexed(PxBusInterface.ROLE_SLAVE);
    }

    @Override
    public PxBusInterface[] getOrderedSlavesIfc()
    {
        return withoutGaps(indexed(PxBusInterface.ROLE_SLAVE));
    }

    @Override
    public PxBusInterface getPrimaryMasterBusIfc()
    {
        PxBusInterface[] ordered = getOrderedMastersIfc();
        // This is the master with the lowest index. It is null when no master has an index of zero
        // or more.
        return ordered.length == 0 ? null : ordered[0];
    }

    /**
     * Not deduplicated: a result longer than one means the index is used more than once.
     */
    private PxBusInterface[] withIndex(int role, int index)
    {
        List<PxBusInterface> list = new ArrayList<PxBusInterface>();
        for (PxBusInterface mirror : getMirrors())
        {
            PxBusInterface bi = connectedTo(mirror);
            if (bi != null && bi.getRole() == role && ((PxBusInterfaceII) mirror).getIndex() == index)
                list.add(bi);
        }
        return list.toArray(new PxBusInterface[list.size()]);
    }

    @Override
    public PxBusInterface[] checkForMasterIndexDuplicates(int masterIndex)
    {
        return withIndex(PxBusInterface.ROLE_MASTER, masterIndex);
    }

    @Override
    public PxBusInterface[] checkForSlaveIndexDuplicates(int slaveIndex)
    {
        return withIndex(PxBusInterface.ROLE_SLAVE, slaveIndex);
    }

    @Override
    public void addBusInterface(PxBusInterface busInterface)
    throws PxDesignException
    {
        List<PxBusInterface> list = getMirrors();
        // A repeat add leaves the list as it is, but still sets the connecting channel and remaps
        // the pins.
        if (!list.contains(busInterface))
            list.add(busInterface);
        if (busInterface instanceof PxBusInterfaceImpl)
            ((PxBusInterfaceImpl) busInterface).setConnectingChannel(this);
        // Pins are remapped after the list changes, so they follow the new set of mirrors.
        mapPhysToLogPins();
    }

    @Override
    public void removeBusInterface(PxBusInterface busInterface)
    throws PxDesignException
    {
        getMirrors().remove(busInterface);
        // The same remapping, for the smaller set of mirrors.
        mapPhysToLogPins();
    }

    // ------------------------------------------------------------------
    // definitions

    @Override
    public PxDesign getDesign()
    {
        return getComponent().getDesign();
    }

    private PxProject getProject()
    {
        return getComponent().getProject();
    }

    @Override
    public PxBusDefinition getBusDefinition()
    throws PxDesignException
    {
        // The first mirror with a bus id decides, and later mirrors are not compared. Null when no
        // mirror has one.
        for (PxBusInterface mirror : getMirrors())
            if (mirror.getBusId() != null)
                return PxBusDefinitionImpl.getBusDefinition(getProject(), mirror.getBusId());
        return null;
    }

    @Override
    public PxBusDefinition[] getBusDefinitions()
    {
        List<PxBusDefinition> list = new ArrayList<PxBusDefinition>();
        for (PxBusInterface mirror : getMirrors())
        {
            try {
                // A definition that fails to load is logged and skipped, so the array holds only
                // those that loaded, each once.
                PxBusDefinition def = PxBusDefinitionImpl.getBusDefinition(getProject(), mirror.getBusId());
                if (def != null && !list.contains(def))
                    list.add(def);
            } catch (PxDesignException e) {
                PxLog.exception(this, e);
            }
        }
        return list.toArray(new PxBusDefinition[list.size()]);
    }

    @Override
    public PxAbstractionDefinition getAbstractionDefinition()
    throws PxDesignException
    {
        // As for the bus definition, the first mirror with an abstraction id decides.
        for (PxBusInterface mirror : getMirrors())
            if (mirror.getAbstractionId() != null)
                return PxAbstractionDefinitionImpl.getAbstractionDefinition(getProject(), mirror.getAbstractionId());
        return null;
    }

    @Override
    public PxAbstractionDefinition[] getAbstractionDefinitions()
    {
        List<PxAbstractionDefinition> list = new ArrayList<PxAbstractionDefinition>();
        for (PxBusInterface mirror : getMirrors())
        {
            try {
                PxAbstractionDefinition def = PxAbstractionDefinitionImpl.getAbstractionDefinition(getProject(), mirror.getAbstractionId());
                if (def != null && !list.contains(def))
                    list.add(def);
            } catch (PxDesignException e) {
                PxLog.exception(this, e);
            }
        }
        return list.toArray(new PxAbstractionDefinition[list.size()]);
    }

    @Override
    public int getMasterCapacity()
    {
        // Zero when there is no bus definition or it cannot be loaded.
        try {
            PxBusDefinition def = getBusDefinition();
            return def == null ? 0 : def.getMasterCapacity();
        } catch (PxDesignException e) {
            PxLog.exception(this, e);
            return 0;
        }
    }

    @Override
    public int getSlaveCapacity()
    {
        try {
            PxBusDefinition def = getBusDefinition();
            return def == null ? 0 : def.getSlaveCapacity();
        } catch (PxDesignException e) {
            PxLog.exception(this, e);
            return 0;
        }
    }

    // ------------------------------------------------------------------
    // logical pins

    @Override
    public PxLogicalPort[] getLogicalPins()
    {
        // Each pin is taken to also be a PxLogicalPort.
        PxLogicalPortII[] pins = utility.getLogicalPins();
        PxLogicalPort[] ports = new PxLogicalPort[pins.length];
        for (int i = 0; i < pins.length; i++)
            ports[i] = (PxLogicalPort) pins[i];
        return ports;
    }

    @Override
    public PxLogicalPort getLogicalPin(String name)
    {
        return utility.getLogicalPin(name);
    }

    @Override
    public void mapPhysToLogPins()
    {
        utility.mapPhysToLogPins();
    }

    @Override
    public Collection<PxPort> getMappedPhysicalPorts(String pinName)
    {
        PxLogicalPort pin = getLogicalPin(pinName);
        // An unknown pin name gives an empty collection, never null.
        return pin == null ? new ArrayList<PxPort>() : pin.getPorts();
    }

    // ------------------------------------------------------------------
    // address spaces and memory maps

    /**
     * The physical space of the channel: the address range and data width
     * its abstraction definition allows; the addressable unit of its primary
     * master.
     */
    @Override
    public synchronized PhysicalAddressSpace getPhysicalAddressSpace()
    {
        // Built once. When building throws, the field stays null, null is returned, and the next
        // call tries again.
        if (physicalAddressSpace == null)
        {
            try {
                PxChannelAddressSpaceImpl space = new PxChannelAddressSpaceImpl(this);
                PxAbstractionDefinition def = getAbstractionDefinition();
                // Without an abstraction definition the size is left unset.
                if (def != null)
                {
                    AddressDataBits bits = new AddressDataBits(def);
                    space.setSize(bits.getConstrainedAddressRange(), bits.getConstrainedDataBitWidth());
                }
                PxBusInterface master = getPrimaryMasterBusIfc();
                // The addressable unit comes only from a primary master that is a
                // PxBusInterfaceII.
                if (master instanceof PxBusInterfaceII)
                    space.setLAU(((PxBusInterfaceII) master).getBitsInLAU());
                // Assigned only after size and unit are set, so no half-built space is kept.
                physicalAddressSpace = space;
            } catch (PropertyStructureException e) {
                PxLog.exception(this, e);
            } catch (PxDesignException e) {
                PxLog.exception(this, e);
            }
        }
        return physicalAddressSpace;
    }

    @Override
    public PxChannelAddressSpace getAddressSpace()
    {
        return (PxChannelAddressSpace) getPhysicalAddressSpace();
    }

    /**
     * The composite of the master spaces, built on first use.
     */
    @Override
    public synchronized CompositeAddressSpace getCompositeSpace()
    {
        if (compositeSpace == null)
        {
            try {
                // Assigned before the first rebuild, so a failed rebuild still leaves the
                // composite in place, and it is not built again here.
                compositeSpace = new CompositeAddressSpace(this);
                if (getAddressSpace() != null)
                    compositeSpace.rebuildComposite(getAddressSpace());
            } catch (PropertyStructureException e) {
                PxLog.exception(this, e);
            }
        }
        return compositeSpace;
    }

    @Override
    public boolean isAddressable()
    {
        // True as soon as one connected master has an address space; false with no masters.
        for (PxBusInterface master : getConnectedMasters())
            if (master.getAddressSpace() != null)
                return true;
        return false;
    }

    /**
     * Updates the memory map of the bus interface, then the composite map of
     * this channel and of the channels downstream of it.
     */
    @Override
    public void updateMemoryMap(PxBusInterface busInterface)
    throws PropertyStructureException
    {
        // Only a PxBusInterfaceII has its own map updated, but the composite is rebuilt for any
        // interface.
        if (busInterface instanceof PxBusInterfaceII)
            ((PxBusInterfaceII) busInterface).updateMemoryMap();
        updateComposite(busInterface);
    }

    /**
     * Rebuilds the composite map of this channel and then the composite maps
     * of the channels that the slaves of this channel bridge to.
     */
    @Override
    public void updateComposite(PxBusInterface masterIfc)
    throws PropertyStructureException
    {
        // Guards against cycles: when A's slave bridges to B and B's slave bridges back to A, the
        // second visit to A returns at once.
        if (updating)
            return;
        updating = true;
        try {
            CompositeAddressSpace composite = getCompositeSpace();
            if (composite != null && getAddressSpace() != null)
                composite.rebuildComposite(getAddressSpace());
            for (PxBusInterface slave : getConnectedSlaveBusIfc())
            {
                // Slaves are taken to be PxBusInterfaceII. Each bridge master is followed out to
                // its outermost interface, and that interface's channel is updated.
                for (PxBusInterface bridge : ((PxBusInterfaceII) slave).getBridgeMasters())
                {
                    PxBusInterface outer = bridge.getOutermostInterface();
                    // Channels of other kinds are not updated.
                    if (outer.getConnectingChannel() instanceof PxChannel2)
                        ((PxChannel2) outer.getConnectingChannel()).updateComposite(outer);
                }
            }
        } finally {
            // Cleared even on failure, so a later update is not silently skipped.
            updating = false;
        }
    }

    @Override
    public OverlapEnabler getOverlapEnabler()
    {
        return this;
    }

    // ------------------------------------------------------------------
    // names and places

    @Override
    public String getHierarchicalName()
    {
        return PxHierUtilities.getHierNameForName(getComponent(), getName());
    }

    @Override
    public String getLibraryLocation()
    {
        // The component is taken to be a PxComponentII.
        return ((PxComponentII) getComponent()).getLibraryLocation();
    }

    @Override
    public String getObjectLocation()
    {
        return getComponent().getObjectLocation();
    }

    /**
     * The decoder template is not given by the channel data: nothing in the
     * files names the file, so this always fails.
     */
    @Override
    public File getDecoderTemplate()
    throws PxDesignException
    {
        throw PxDesignException.newException(getHierarchicalName());
    }

    // ------------------------------------------------------------------
    // guide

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
        return ChannelUtility.getNameString(getComponent(), this);
    }

    @Override
    public String toString()
    {
        return getComponent() + "_" + getName();
    }

    static Element firstChild(Element parent, String localName)
    {
        // A null parent gives null rather than failing.
        if (parent == null)
            return null;
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
            if (isElement(n, localName))
                return (Element) n;
        return null;
    }

    static boolean isElement(Node n, String localName)
    {
        if (n.getNodeType() != Node.ELEMENT_NODE)
            return false;
        // Without a namespace-aware parse the local name is null, so any prefix is cut off the
        // node name: "x:vendorExtensions" becomes "vendorExtensions". With no colon, indexOf is -1
        // and the whole name is kept.
        String name = n.getLocalName() != null ? n.getLocalName() : n.getNodeName();
        return localName.equals(name.substring(name.indexOf(':') + 1));
    }
}
