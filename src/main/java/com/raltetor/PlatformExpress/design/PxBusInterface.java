/*
 * Read-only contract for one bus interface of a design component. It exposes the interface's role,
 * its owner and design, the channel and peer it connects to, and its export nesting through inner
 * and outer interfaces. It also gives access to its bus and abstraction definitions and to the XML
 * data behind it.
 */
package com.raltetor.PlatformExpress.design;

import com.raltetor.PlatformExpress.common.identifier.VLNVT;
import com.raltetor.PlatformExpress.xml.PxDataNode;
import com.raltetor.px.xml.access.component.busifc.PxBusInterfaceXml;

import java.util.Collection;

public interface PxBusInterface
    extends PxDesignPart, PxDesignObject, PxDataNode, PxAbstractBusInterface
{

    /**
     * The role codes 0, 1 and 2 match the IFC_ROLE values in RTLSignalConstraint, while monitor
     * and mirror variants are queried through separate boolean methods rather than codes.
     */
    public static final int ROLE_MASTER = 0;

    public static final int ROLE_SLAVE = 1;

    public static final int ROLE_SYSTEM = 2;

    /**
     * There are two separate accessors for port collections: one for physical pins and one for
     * physical ports.
     */
    public abstract Collection<PxPort> getConnectedPhysicalPins();

    public abstract Collection<PxPort> getConnectedPhysicalPorts();

    public abstract boolean isConnected();

    public abstract PxComponentAddressSpace getAddressSpace();

    public abstract boolean isMaster();

    public abstract boolean isSlave();

    public abstract boolean isSystem();

    public abstract boolean isMonitor();

    public abstract boolean isMirror();

    public abstract int getRole();

    public abstract String getName();

    public abstract String getId();

    public abstract String getInstanceName();

    public abstract PxDesign getOwnerDesign();

    public abstract PxComponent getOwner();

    public abstract VLNVT getBusId();

    public abstract PxBusInterface[] getBridges();

    public abstract PxBusInterface[] getBridges(long l);

    /**
     * Declared to throw the checked PxDesignException, so callers must handle a failed disconnect;
     * the bus and abstraction definition lookups below declare the same exception.
     */
    public abstract void disconnect()
        throws PxDesignException;

    public abstract boolean isExported();

    public abstract PxBusInterface getOuterInterface();

    public abstract PxBusInterface getInnerInterface();

    public abstract PxBusInterface getInnermostInterface();

    public abstract PxBusInterface getOutermostInterface();

    public abstract PxBusDefinition getBusDefinition()
        throws PxDesignException;

    public abstract PxAbstractionDefinition getAbstractionDefinition()
        throws PxDesignException;

    public abstract PxChannel getConnectingChannel();

    public abstract PxBusInterface getConnectedBusInterface();

    public abstract PxBusInterface[] getConnectedMonitors();

    public abstract boolean isMasterMirror();

    public abstract boolean isSlaveMirror();

    public abstract boolean isSystemMirror();

    public abstract String getSystemGroup();

    public abstract PxBusInterfaceTemplate getTemplate();

    public abstract boolean isTemplate();

    public abstract Collection<PxPort> getMappedSignals(String s);

    public abstract PxBusInterfaceXml getStaticData();
}
