package com.raltetor.PlatformExpressImpl.design;

import com.raltetor.PlatformExpress.design.PxBusInterface;
import com.raltetor.PlatformExpress.design.PxComponent;
import com.raltetor.PlatformExpress.design.PxPort;
import com.raltetor.PlatformExpress.xml.PxElement;
import com.raltetor.px.design.AddressModifier;
import com.raltetor.px.design.Guided;
import com.raltetor.px.design.PropertyStructureException;
import com.raltetor.px.design.PxProperty;
import com.raltetor.px.memorymap.AddressSpaceOffset;
import com.raltetor.px.memorymap.MemoryMap;
import com.raltetor.px.xml.access.component.memmap.PxMemoryMapXml;

import java.io.PrintStream;
import java.util.Collection;

/**
 * Platform Express 2 API for a Bus Interface.
 * <p>
 * Defines several internal methods for managing interaction between channels,
 * components, bus interfaces, and memory maps.  The interface also exports
 * several protected attribute names.
 */
public interface PxBusInterfaceII extends PxBusInterface, Guided, PxGuideII{
    // Specific, not a PxBusInterface API
    // ---------------------------------------------------------------------
    // Attribute names

    /**
     * A protected attribute for storing the name of the mapped bus signal.
     */
    public static final String busSignalAttr = "busSignal";

    //============================================================
    // Bus Interface Type Extension

    /**
     * Name of the property holding the persistent instance data.
     */
    public static final String persistantInstanceDateProperty = "persistentInstanceData";

    /**
     * addressModifier property name, used for storing the address modifier
     * associated with this bus interface.
     */
    public static final String addressModifierProperty = "addressModifier";
    //----------------------------------------------------------------

    //============================================================
    // Internal interface methods

    public String addressModifierPath = persistantInstanceDateProperty + "/" +  addressModifierProperty;

    /**
     * Get the associated memory map for this bus interface.
     *
     * @return the memory map.
     */
    public MemoryMap getMemoryMap();

    /**
     * Return a memory map data instance that represents the memmap of this BusInterface.
     * @return MemoryMapXml for the BusInterface
     */
    public PxMemoryMapXml getMemoryMapData();

    /**
     * Updates the memory map data for this bus interface.
     *
     * @throws PropertyStructureException
     */
    public void updateMemoryMap()
    throws PropertyStructureException;

    /**
     * Provide the address space offset for this bus interface.
     */
    public AddressSpaceOffset getAddressSpaceOffset();


    // connected methods

    /**
     * Return Slave bus interfaces connected (directly or indirectly)
     * to this bus interface.
     * <p>The list is not disambiguated based on bus direction.
     *
     * @return the connected bridge slaves.
     */
    public PxBusInterface[] getBridgeSlaves(Boolean copyMirroredSlave, boolean collapseSlavesToNonAlias);


    /**
     * Dump the Bus Interface on the specified print stream with the specified
     * indentation level.
     *
     * @param out the print stream to use for printing
     * @param indent the indentation level
     */
    public void dump(PrintStream out, int indent);

    /**
     * Return the PxElement for this BusItf or NULL if none.
     * @return the element
     */
    public PxElement getPxElement();

    /**
     * Returns the original owning component for this internal connection
     */
    public PxComponent getOriginalOwner();

    /**
     * Get the bus Interfaces instance data
     */
    public PxProperty getProperties();

    /**
     * Return true if a connection should exist for this bus interface
     */
    public boolean isConnectionRequired();

    /**
     * Return the list of bridge Slave Bus Interfaces from this Bus Interface
     * <p>The list is not disambiguated based on bus direction.
     * @return Returns the array of slave bus interfaces that this
     * <code>PxBusInterface</code> has
     */
    public PxBusInterface[] getBridgeSlaves();

    public int getDataWidth();

    public int getIndex();

    /**
     * Return list of bridge Master Bus Interfaces from this Bus Interface.
     * <p>
     * The list is not disambiguated based on bus direction.
     *
     * @return Returns the array of master bus interfaces that this
     * <code>PxBusInterface</code> has
     */
    public PxBusInterface[] getBridgeMasters(Boolean mirroredSystemMaster, boolean collapseSlavesToNonAlias);

    /*
     Initialize or update the memory map.
    */
    public void initializeMemoryMap()
        throws PropertyStructureException;

    /**
     * Create the memory map for this bus interface.
     *
     * @param memMapToAttach memory map to associate with this interface
     *
     * @return the memory map associated with this interface
     *
     * @throws PropertyStructureException
     */
    public MemoryMap createMemoryMap(MemoryMap memMapToAttach)
        throws PropertyStructureException;


    /**
     * Returns the ports that are mapped to this bus interface's remap pins
     */
    public PxPort[] getRemapPins() throws PropertyStructureException;

    /**
     * Returns the address modifier associated with this bus interface.
     * @throws PropertyStructureException
     */
    public AddressModifier getAddressModifier() throws PropertyStructureException;

    /**
     * The number of bits in an LAU
     */
	public int getBitsInLAU();



    public boolean isBitSteering();

    /**
     * Set the address modifier for this bus interface.
     */
    public void setAddressModifier( AddressModifier addrModifier );

    /**
     * Provides access to bridged system bus masters.
     */
    public PxBusInterface[] getBridgeMasters( Boolean copyMirroredSlave);

    /**
     * Return the list of bridge Master Bus Interfaces from this Bus Interface
     */
    public PxBusInterface[] getBridgeMasters();



    //=====================================================================

    public PxChannel2 getChannel();

    /**
     * Return the originating bus interface breaking indexed or
     * group associations.
     */
    public PxBusInterface getOriginalBusInterface();




    /**
    * Returns the address ranges for the mapped address spaces.
    */
    public long[] getRemapAddresses() ;



    public void setBaseAddress(long value, long currentBaseAddress );
    public void setBaseAddresses( long baseAddress, long[] remapAddress, String[] remapState );
    public String[] getRemapStates() ;
    public long getRange();
    public Collection<PxPort> getAbstracorAwareConnectedPorts();


    /**
     *
     * Returns whether the bus interface has a direct-connect behavior.
     *
     **/
    public boolean isDirectConnection();

    /**
     * Returns the name that identifies this bus interface in the design.
     */
    public String getUniqueIdentifier();

}
