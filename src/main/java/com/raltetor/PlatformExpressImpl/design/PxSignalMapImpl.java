/*
 * Builds signal maps that pair a component signal name with a bus signal name, plus optional
 * physical and logical vectors, taken from port-map XML. The constructor wraps each non-null
 * vector XML in a PxVectorImpl bound to the given configurable, so bounds are evaluated against
 * that configurable when they are read. The two static getSignalMaps factories each walk a
 * port-map array in order and return one map per entry, and an empty array yields an empty result.
 * Instances expose getters only, so their fields are not changed after construction.
 */
package com.raltetor.PlatformExpressImpl.design;

import com.raltetor.PlatformExpress.configurable.PxConfigurable;
import com.raltetor.PlatformExpress.design.PxBusInterface;
import com.raltetor.PlatformExpress.design.PxComponent;
import com.raltetor.PlatformExpress.design.PxSignalMap;
import com.raltetor.PlatformExpress.design.PxVector;
import com.raltetor.px.xml.access.component.busifc.PxPortMapXml;
import com.raltetor.px.xml.access.component.common.PxVectorXml;

import java.util.ArrayList;

public class PxSignalMapImpl implements PxSignalMap {


    /** 
     * Creates a new instance of PxSignalMapImpl 
     */
    public PxSignalMapImpl( String componentSignalName, String busSignalName, PxVectorXml physicalVector, PxVectorXml logicalVector, PxConfigurable configurable ) {
        super();
        
        this.componentSignalName = componentSignalName;
        this.busSignalName = busSignalName;
        
        // A missing vector XML leaves the vector null rather than creating an empty PxVectorImpl,
        // so callers of getPhysicalVector and getLogicalVector must handle null.
        if ( physicalVector != null ) {
            this.physicalVector = new PxVectorImpl ( configurable, physicalVector );
        } else {
            this.physicalVector = null;
        }
        
        if ( logicalVector != null ) {
            this.logicalVector = new PxVectorImpl ( configurable, logicalVector );
        } else {
            this.logicalVector = null;
        }
    }

    /**
     * Maps come from myBus's port maps, but physical names are resolved against myBus's owner
     * while logical vectors are evaluated against busIF's owner.
     */
    public static PxSignalMap[] getSignalMaps(PxBusInterface busIF, PxBusInterface myBus) {

        PxPortMapXml[] portMaps = myBus.getStaticData().getPortMaps();// Used to determine physical ports to connect
        
        // First, create a comp.sig to bus.sig map
        PxComponent myComp = myBus.getOwner();
        PxComponent myself = busIF.getOwner();
        
        ArrayList list = new ArrayList();// For vector port and list of PxSignalMaps
        for (int i = 0, n = portMaps.length; i < n; i++) {
            PxPortMapXml portMap = portMaps[i];
            
            // Determine the port that the mapping applies to
            String physName = portMap.getPhysicalPortName();
            String busSigName = portMap.getLogicalPortName();

            PxVectorImpl physVector = null;
            PxVectorXml pvecXml = portMap.getPhysicalVector();
            if (pvecXml != null) {
                // This physical vector is used only to derive the pin name, so it is bound to
                // myComp rather than to myself.
                physVector = new PxVectorImpl(myComp, pvecXml);
            }
            String compSigName = PxHierUtilities.getNewPinName(myComp, physName, physVector);
            
            // physical component name/port/vector == bus signal name/vector
            list.add(new PxSignalMapImpl(compSigName, busSigName, null, portMap.getLogicalVector(), myself));
        }
        
        PxSignalMapImpl[] sigMaps =(PxSignalMapImpl[])list.toArray(new PxSignalMapImpl[list.size()]);
        return sigMaps;
    }
 
    public static PxSignalMapImpl[] getSignalMaps(PxConfigurable configurable, PxPortMapXml[] portMaps) {
        ArrayList list = new ArrayList();// For vector port and list of PxSignalMaps
        
        for (int i = 0, n = portMaps.length; i < n; i++) {
            PxPortMapXml portMap = portMaps[i];
            
            // Determine the port that the mapping applies to
            String physName = portMap.getPhysicalPortName();
            String busSigName = portMap.getLogicalPortName();
            // Unlike the bus-interface overload, names are copied as they are and both vectors are
            // kept, each bound to the same configurable.
            list.add(new PxSignalMapImpl(physName, busSigName, portMap.getPhysicalVector(), portMap.getLogicalVector(), configurable));
        }
        
        PxSignalMapImpl[] sigMaps =(PxSignalMapImpl[])list.toArray(new PxSignalMapImpl[list.size()]);
        return sigMaps;
    }
 
    // ------------------ PxSignalMap interface ---------------
    public String getComponentSignalName() { return componentSignalName; }
    public String getBusSignalName() { return busSignalName; }
    public PxVector getPhysicalVector() { return physicalVector; }
    public PxVector getLogicalVector() { return logicalVector; }


    private String componentSignalName = null;
    private String busSignalName = null;
    private PxVector physicalVector = null;
    private PxVector logicalVector = null;
}
