package com.raltetor.PlatformExpressImpl.design;

import com.raltetor.PlatformExpress.design.PxBusInterface;
import com.raltetor.PlatformExpress.design.PxComponent;
import com.raltetor.PlatformExpress.design.PxDesignException;
import com.raltetor.PlatformExpressImpl.designData.UnmarshalledDesign;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPHierInterfaceXmlImpl;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPInterconnectionXmlImpl;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPInterfaceXmlImpl;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPMonitorInterconnectionXmlImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The interconnections of a design (or design instance): the point-to-point connections
 * between bus interfaces of its subcomponents, and the monitor connections.
 */
public class PxInterconnectionsImpl {

    private final PxCommonDesign design;

    private final List<PxInterconnectionImpl> connections = new ArrayList<PxInterconnectionImpl>();

    private final List<PxMonitorConnectionImpl> monitorConnections = new ArrayList<PxMonitorConnectionImpl>();

    PxInterconnectionsImpl(PxCommonDesign design) {
        this.design = design;
    }

    /**
     * Builds the connections that the design's interconnections section names.
     * @throws PxDesignException if a connection names an instance or bus interface the design lacks
     */
    void initialize(UnmarshalledDesign unmarshalled) throws PxDesignException {
        // Clearing first makes a repeated call replace the connections rather than add to them; a
        // null design leaves both lists empty.
        this.connections.clear();
        this.monitorConnections.clear();
        if (unmarshalled == null) {
            return;
        }
        for (GenSPInterconnectionXmlImpl interconnection : unmarshalled.getInterconnections()) {
            List<GenSPInterfaceXmlImpl> ends = interconnection.getActiveInterface();
            // A point-to-point connection needs exactly two active interfaces; any other count is
            // rejected with the connection's name.
            if (ends.size() != 2) {
                throw PxDesignException.newException(interconnection.getName());
            }
            // An unresolved end throws here, so this connection and all later ones are not built,
            // while connections added before it stay in the list.
            this.connections.add(new PxInterconnectionImpl(interconnection.getName(),
                    findBusInterface(ends.get(0)), findBusInterface(ends.get(1))));
        }
        for (GenSPMonitorInterconnectionXmlImpl monitorConnection : unmarshalled.getMonitorConnections()) {
            PxMonitorConnectionImpl connection = new PxMonitorConnectionImpl(monitorConnection.getName(),
                    findBusInterface(monitorConnection.getMonitoredActiveInterface()));
            // A monitor connection may have no monitors; it is still added.
            for (GenSPHierInterfaceXmlImpl monitor : monitorConnection.getMonitorInterface()) {
                connection.addMonitor(findBusInterface(monitor));
            }
            this.monitorConnections.add(connection);
        }
    }

    // The bus interface an interface reference names: an interface of a subcomponent instance.
    private PxBusInterface findBusInterface(GenSPInterfaceXmlImpl reference) throws PxDesignException {
        PxComponent component = this.design.getSubComponent(reference.getComponentRef());
        if (component != null) {
            PxBusInterface[] busInterfaces = component.getAllBusInterfaces();
            for (int i = 0; i < busInterfaces.length; i++) {
                // The name must match exactly and case-sensitively, and the first match wins.
                if (busInterfaces[i].getName().equals(reference.getBusRef())) {
                    return busInterfaces[i];
                }
            }
        }
        // Reached both when the instance is unknown and when it lacks the bus interface, with a
        // message such as "cpu0.ahb".
        throw PxDesignException.newException(reference.getComponentRef() + '.' + reference.getBusRef());
    }

    /**
     * @return the point-to-point connections
     */
    public List<PxInterconnectionImpl> getConnections() {
        // The view is read-only but reflects later changes, such as removeConnection or a new
        // initialize.
        return Collections.unmodifiableList(this.connections);
    }

    /**
     * @return the monitor connections
     */
    public List<PxMonitorConnectionImpl> getMonitorConnections() {
        return Collections.unmodifiableList(this.monitorConnections);
    }

    /**
     * @return the bus interface connected to the given one, or null if it is not connected
     */
    public PxBusInterface getConnection(PxBusInterface busInterface) {
        PxInterconnectionImpl connection = find(busInterface);
        return connection != null ? connection.getOtherConnection(busInterface) : null;
    }

    /**
     * @return the name of the connection the bus interface is an end of, or null
     */
    public String getInterconnectionName(PxBusInterface busInterface) {
        PxInterconnectionImpl connection = find(busInterface);
        return connection != null ? connection.getNameGroupImpl().getName() : null;
    }

    /**
     * Removes the connection the bus interface is an end of (if it is one).
     */
    public void removeConnection(PxBusInterface busInterface) {
        PxInterconnectionImpl connection = find(busInterface);
        if (connection != null) {
            // Only the first connection found is removed, even if the interface is an end of more
            // than one.
            this.connections.remove(connection);
        }
    }

    private PxInterconnectionImpl find(PxBusInterface busInterface) {
        for (PxInterconnectionImpl connection : this.connections) {
            // The first connection for which getOtherConnection answers non-null is taken.
            if (connection.getOtherConnection(busInterface) != null) {
                return connection;
            }
        }
        return null;
    }
}
