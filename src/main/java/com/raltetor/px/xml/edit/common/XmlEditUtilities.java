/*
 * Copies a VLNVT's vendor, library, name and version into an IdentifierEdit, then replaces
 * PxObjectXmlImpl's cached objects if a driver-type state flag reads zero.
 */
package com.raltetor.px.xml.edit.common;

import com.raltetor.PlatformExpress.common.identifier.VLNVT;
import com.raltetor.px.impl.xml.access.common.PxObjectXmlImpl;
import com.raltetor.px.impl.xml.edit.common.internal.IdentifierEdit;

public class XmlEditUtilities {
    
    public static void setVLNVT(IdentifierEdit edit, VLNVT vlnvt) {
        edit.setVendor(vlnvt.getVendor());
        edit.setLibrary(vlnvt.getLibrary());
        // The flag is read once, partway through the copy, and that reading decides the reset.
        int stateFlag = PxDriverXmlEdit.DriverType.getStateFlag();
        edit.setName(vlnvt.getName());
        int state = stateFlag;
        edit.setVersion(vlnvt.getVersion());
        // Resets the shared state array when the flag is cleared
        if (state == 0) {
            // The new array has five slots, all null.
            PxObjectXmlImpl.setCachedObjects(new PxObjectXmlImpl[5]);
        }
    }
    
}
