package com.raltetor.PlatformExpress.design;

import com.raltetor.PlatformExpress.common.identifier.VLNVT;

/**
 * A definition identified by a VLNVT, listing its logical ports.
 */
public interface PxAbstractionDefinition {
    VLNVT getId();
    PxLogicalPort[] getLogicalPorts();
}
