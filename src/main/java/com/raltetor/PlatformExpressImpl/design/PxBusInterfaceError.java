package com.raltetor.PlatformExpressImpl.design;

import com.raltetor.PlatformExpress.common.identifier.VLNVT;
import com.raltetor.PlatformExpress.design.PxBusInterface;
import com.raltetor.PlatformExpress.design.PxComponent;
import com.raltetor.PlatformExpress.design.PxComponentAddressSpace;
import com.raltetor.PlatformExpress.design.PxDesignException;
import com.raltetor.PlatformExpress.design.PxPort;
import com.raltetor.PlatformExpress.design.PxSignalMap;
import com.raltetor.px.design.PxProperty;

import java.util.ArrayList;
import java.util.Collection;

public class PxBusInterfaceError extends PxBusInterfaceImpl implements PxDesignError {

    /**
     * Error Autocreate
     *
     * @param busIfc  the non-erroneous bus interface
     * @param owner   the owner of the autocreated bus Interface
     */
    public PxBusInterfaceError(PxComponent owner, PxBusInterface busIfc){
        super( busIfc, owner, PxHierUtilities.getHierNameForName(owner, busIfc.getName()));
        this.busId = busIfc.getBusId();
        this.errorMessage = ((PxDesignError)busIfc).getErrorMessage();
        this.hierName = owner.getDisplayName() + '_' + busIfc.getName();
    }

    /**
     * Normal Constructor
     *
     * @param vlnv
     * @param hierName      The originally specified hierarchicalName
     * @param errorMessage  The error Message
     */
    public PxBusInterfaceError(PxComponent owner, VLNVT vlnv, String hierName, String errorMessage) throws PxDesignException {
        super(owner,hierName);
        this.hierName = hierName;
        this.errorMessage = errorMessage;
        this.busId = vlnv;
    }

    @Override
    public String getErrorMessage() {
        return this.errorMessage;
    }

    @Override
	public VLNVT getBusId() {
        return this.busId;
    }

    /**
     * Always return 0.
     */
    @Override
	public int getRole() {
        return 0;
    }

    @Override
	public boolean isMirror() {
        return false;
    }
    @Override
	public boolean isMonitor() {
        return false;
    }

    /**
     * Always return the emtpy string
     */
    @Override
	public String getSystemGroup() {
        return "";
    }

    /**
     * Always return an empty list
     */
    @Override
	public PxBusInterface[] getBridgeSlaves(){
        return (new PxBusInterface[0]);
    }

    /**
     * Always return an empty list
     */
    @Override
	public PxBusInterface[] getBridgeMasters(Boolean copyMirroredSlave){
        return (new PxBusInterface[0]);
    }

    /**
     * Always return null.
     */
    @Override
	public PxComponentAddressSpace getAddressSpace(){
        return null;
    }

    /**
     * Always return false.
     */
    @Override
	public boolean isConnectionRequired(){
        return false;
    }

    /**
     * Always return null.
     */
    @Override
	public PxProperty getDefinition(){
        return null;
    }

    /**
     * Always return an empty list.
     */
    @Override
	public Collection<PxPort> getMappedSignals(String absDefPhysicalPin){
        return new ArrayList<>();
    }

    /**
     * Always return an empty list.
     */
    @Override
	public PxSignalMap[] getSignalMaps(){
        return new PxSignalMap[0];
    }

    private final String errorMessage;
    private final VLNVT busId;
    private final String hierName;
}
