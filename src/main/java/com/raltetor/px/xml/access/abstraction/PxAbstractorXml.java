package com.raltetor.px.xml.access.abstraction;

import com.raltetor.PlatformExpress.common.identifier.VLNVT;
import com.raltetor.px.xml.access.component.filesets.PxFileSetXml;
import com.raltetor.px.xml.access.component.model.PxModelXml;

/**
 * An abstractor with its identifier, model, file sets and abstraction interfaces.
 */
public interface PxAbstractorXml {
    public PxAbstractionInterfaceXml[] getAbstractorInterfaces();
    public PxFileSetXml[] getFileSets();
    public VLNVT getIdentifier();
    public PxModelXml getModel();
}
