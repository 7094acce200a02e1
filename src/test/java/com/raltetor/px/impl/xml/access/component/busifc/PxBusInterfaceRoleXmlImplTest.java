package com.raltetor.px.impl.xml.access.component.busifc;

import com.raltetor.px.impl.jaxb.spirit1_5.GenSPBusInterfaceTypeXmlImpl;
import com.raltetor.px.xml.access.component.busifc.PxBusInterfaceRoleMonitor;
import com.raltetor.px.xml.access.component.busifc.PxBusInterfaceRoleSystem;
import com.raltetor.px.xml.access.component.busifc.PxBusInterfaceRoleXml;
import com.raltetor.px.xml.access.component.busifc.PxBusInterfaceRoleXml.InterfaceRole;

import junit.framework.TestCase;

/**
 * The role (mode) of a bus interface as the access layer reads it from the interface element.
 */
public class PxBusInterfaceRoleXmlImplTest extends TestCase {

    /**
     * Builds a monitor role element; a null group leaves the group unset, as in an element without
     * one.
     */
    private static GenSPBusInterfaceTypeXmlImpl.GenSPMonitorXmlImpl monitor(String mode, String group) {
        GenSPBusInterfaceTypeXmlImpl.GenSPMonitorXmlImpl monitor = new GenSPBusInterfaceTypeXmlImpl.GenSPMonitorXmlImpl();
        monitor.setInterfaceMode(mode);
        monitor.setGroup(group);
        return monitor;
    }

    public void testMonitorOfASystemInterface() {
        GenSPBusInterfaceTypeXmlImpl busInterface = new GenSPBusInterfaceTypeXmlImpl();
        busInterface.setMonitor(monitor("system", "apb"));
        PxBusInterfaceRoleXml role = PxBusInterfaceRoleXmlImpl.getBusInterfaceMode(busInterface);
        assertEquals(InterfaceRole.monitor, role.getRole());
        // A monitor role keeps the mode of the interface it watches as a role value, and the group
        // from the monitor element.
        assertEquals(InterfaceRole.system, ((PxBusInterfaceRoleMonitor) role).getBusInterfaceMode());
        assertEquals("apb", ((PxBusInterfaceRoleMonitor) role).getGroup());
    }

    /**
     * With two role elements set, one role is returned, and here mirroredMaster is chosen over
     * monitor.
     */
    public void testFirstRoleInSchemaOrderWins() {
        GenSPBusInterfaceTypeXmlImpl busInterface = new GenSPBusInterfaceTypeXmlImpl();
        busInterface.setMonitor(monitor("slave", null));
        busInterface.setMirroredMaster(new GenSPBusInterfaceTypeXmlImpl.GenSPMirroredMasterXmlImpl());
        assertEquals(InterfaceRole.mirroredMaster,
                PxBusInterfaceRoleXmlImpl.getBusInterfaceMode(busInterface).getRole());
    }

    /**
     * An element with no role child still gives a role (system, with a null group), not null or an
     * exception.
     */
    public void testNoRoleElementGivesAnEmptySystemRole() {
        PxBusInterfaceRoleXml role = PxBusInterfaceRoleXmlImpl.getBusInterfaceMode(new GenSPBusInterfaceTypeXmlImpl());
        assertEquals(InterfaceRole.system, role.getRole());
        assertNull(((PxBusInterfaceRoleSystem) role).getGroup());
    }

    /**
     * A mode text that matches no InterfaceRole value throws IllegalArgumentException instead of
     * falling back to a default role.
     */
    public void testUnknownMonitorMode() {
        GenSPBusInterfaceTypeXmlImpl busInterface = new GenSPBusInterfaceTypeXmlImpl();
        busInterface.setMonitor(monitor("sideways", null));
        try {
            PxBusInterfaceRoleXmlImpl.getBusInterfaceMode(busInterface);
            fail("an interface mode that names no role");
        } catch (IllegalArgumentException expected) {
        }
    }
}
