package com.raltetor.PlatformExpress.design;

import com.raltetor.PlatformExpress.design.rtl.RTLDirection;
import com.raltetor.PlatformExpress.xml.PxDataNode;

/**
 * An interface used to access an RTL signal constraint element.
 */
public interface RTLSignalConstraint
    extends PxDataNode
{

    /**
     * Master bus interface role.
     */
    public static final int IFC_ROLE_MASTER = 0;

    /**
     * Slave bus interface role.
     */
    public static final int IFC_ROLE_SLAVE = 1;

    /**
     * System bus interface role.
     */
    public static final int IFC_ROLE_SYSTEM = 2;

    /**
     * Returns an int representing the role of the bus interface to which the
     * group is associated.
     *
     * @return role of the bus interface to which the group is associated
     */
    public int getBusInterfaceRole();


    /**
     * Returns the signal group defined for the bus interface.
     *
     * @return signal group defined for the bus interface
     */
    public String getGroup();


    /**
     * Returns the width of the signal.
     *
     * @return width of the signal to which the group is associated
     */
    public String getSignalWidth();


    /**
     * Returns an {@link RTLDirection} representing the direction of the signal
     * to which the group is associated.
     *
     * @return direction of the signal to which the group is associated
     */
    public RTLDirection getDirection();


    /**
     * Returns the presence of the signal to which the group is associated.
     *
     * @return presence of the signal
     */
    public String getPresence();

}
