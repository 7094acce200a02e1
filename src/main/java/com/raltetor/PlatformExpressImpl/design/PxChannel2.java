package com.raltetor.PlatformExpressImpl.design;

import com.raltetor.PlatformExpress.design.PxAbstractionDefinition;
import com.raltetor.PlatformExpress.design.PxBusDefinition;
import com.raltetor.PlatformExpress.design.PxBusInterface;
import com.raltetor.PlatformExpress.design.PxChannel;
import com.raltetor.PlatformExpress.design.PxDesign;
import com.raltetor.PlatformExpress.design.PxDesignException;
import com.raltetor.PlatformExpress.design.PxLogicalPort;
import com.raltetor.PlatformExpress.design.PxPort;
import com.raltetor.PlatformExpressII.design.PxGuide;
import com.raltetor.px.design.CompositeAddressSpace;
import com.raltetor.px.design.PropertyStructureException;
import com.raltetor.px.hdl.ContainsRequiredDrivers;
import com.raltetor.px.memorymap.OverlapEnabler;

import java.io.File;
import java.util.Collection;

/**
 * Interface to the direct access api for a channel with Platform Express Version 2.
 */
public interface PxChannel2 extends PxChannel , ContainsRequiredDrivers , PxGuide {

    /**
     * Get the physical address space of this Channel.
     * @return The PhysicalAddressSpace associated with this channel
     */
    public PhysicalAddressSpace getPhysicalAddressSpace();

    /**
     * Get the Composite Address Space for this channel. The composite consists of all of the master address spaces.
     * @return The address space composed of all of the master address spaces.
     */
    public CompositeAddressSpace getCompositeSpace();

    /**
     * Get the connected master bus interfaces.
     * @return The master bus interfaces associated with the channel.
     */
    public PxBusInterface[] getConnectedMasters();

    /**
     * Determine whether the channel has upstream components with addressable address spaces.
     * @return true if the channel has an upstream addressable memory map.
     */
    public boolean isAddressable();

    /**
     * Update the memory map for the connected bus interface and its upstream connected masters.
     * @param busInterface Base master bus interface of the update of remap settings.
     * @throws PropertyStructureException
     */
    public void updateMemoryMap( PxBusInterface busInterface )
        throws PropertyStructureException;

    /**
     * Update the composite memory map associated with the specified bus interface.
     * @throws PropertyStructureException
     * @see #updateMemoryMap(PxBusInterface)
     */
    public void updateComposite( PxBusInterface masterIfc )
        throws PropertyStructureException;

    /**
     * Get the slave capacity of this channel.
     */
    public int getSlaveCapacity();

    /**
     * Get the master capacity of this channel.
     */
    public int getMasterCapacity();

    /**
     * Return the channel logical port of the specified name.
     */
    public PxLogicalPort getLogicalPin( String name );

    /**
     * Return the logical ports of the channel.
     */
    public PxLogicalPort[] getLogicalPins();

    /**
     * Return the design that holds the channel's component.
     */
    public PxDesign getDesign();

    /**
     * Helper method that maps the physical ports to this channel's logical ports.
     * (NOT public API)
     */
    public void mapPhysToLogPins();

    /**
     * Return the physical port(s) with the specified pin name associated
     * with the connected components.
     * @param pinName The pin name.
     * @return A collection of ports that are associated with the specified pin
     * name.
     */
    public Collection<PxPort> getMappedPhysicalPorts( String pinName );

    /**
     * Return the primary abstraction definition.
     * @throws PxDesignException
     * @return PxAbstractionDefinition
     * @see #getAbstractionDefinitions()
     */

	public PxAbstractionDefinition getAbstractionDefinition()
        throws PxDesignException;


    /**
     * Return the abstraction definitions
     * @return The collection of PxAbstractionDefinitions
     */

	public PxAbstractionDefinition[] getAbstractionDefinitions();

    /**
     * Return the primary bus definition.
     * @throws PxDesignException
     * @return PxBusDefinition
     * @see #getBusDefinitions()
     */

	public PxBusDefinition getBusDefinition()
        throws PxDesignException;

    /**
     * Return the bus definitions
     * @return The collection of PxBusDefinitions
     */
    public PxBusDefinition[] getBusDefinitions();

    /**
     * Return the collection of bus interfaces associated with the channel.
     * @return The PxBusInterface collection
     */
    @Override
	public PxBusInterface[] getConnectedBusInterfaces();

    /**
     *
     * @return The PxBusInterface collection
     */
    public PxBusInterface[] getConnectedBusMastersBusIfc();

    /**
     *
     * @return The PxBusInterface collection
     */
    public PxBusInterface[] getConnectedSlaveBusIfc();

    /**
     *
     * @return The PxBusInterface collection
     */
    public PxBusInterface[] getIndexedMastersIfc();

    /**
     *
     * @return The PxBusInterface collection
     */
    public PxBusInterface[] getOrderedMastersIfc();

    /**
     * Get the primary master PxBusInterface associated with this channel.
     */
    public PxBusInterface getPrimaryMasterBusIfc();

    /**
     *
     * @return The PxBusInterface collection
     */
    public PxBusInterface[] getIndexedSlavesIfc();

    /**
     *
     * @return The PxBusInterface collection
     */
    public PxBusInterface[] getOrderedSlavesIfc();

    /**
     *
     * @return The PxBusInterface collection
     */
    public PxBusInterface[] getConnectedSystemBusIfc();


    /**
     *
     * @return The instance name
     */

    @Override
	public String getInstanceName();

     /**
     * Return the displayable version of the channel name
     */
    public String getDisplayName();

    /**
     * Return the hierarchical path name of the channel
     */
    public String getHierarchicalName();


    /**
     * Returns a template from which a HDLAdapter
     * for use in system description may derive source code.
     * @return A handle for a file containing the channel HDL Adapter.
     */
    public File getDecoderTemplate()
        throws PxDesignException;

    /**
     * Return the location of the library directory
     */
    public String getLibraryLocation();
    /**
     * Return the object location
     */
    public String getObjectLocation();

    /**
     * Return an array of PxBusInterfaces that contains all of the
     * MASTER type bus interfaces of this channel that
     * have been specified with the master index
     * @param masterIndex
     * @return PxBusInterface[]
     */
    public PxBusInterface[] checkForMasterIndexDuplicates( int masterIndex );


    /**
     * Return an array of PxBusInterfaces that contains all of the
     * SLAVE type bus interfaces of this channel that
     * have been specified with the slave index
     * @param slaveIndex
     * @return PxBusInterface[]
     */
    public PxBusInterface[] checkForSlaveIndexDuplicates( int slaveIndex );

    /**
     * Add a bus interface to this channel
     * @param busInterface the bus interface to add
     */
    public void addBusInterface(PxBusInterface busInterface) throws PxDesignException ;

    /**
     * Remove a Bus Interface
     * @param busInterface
     */
    public void removeBusInterface(PxBusInterface busInterface) throws PxDesignException ;


    /**
     * Gets the object that enables overlapping of indexed
     * term names within this channel.
     */
    public OverlapEnabler getOverlapEnabler()  ;
}
