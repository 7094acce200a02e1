package com.raltetor.px.impl.common.identifier;

import com.raltetor.PlatformExpress.common.identifier.VLNVT;

/**
 * A vendor/library/name/version identifier with its object type, made by the XML access layer
 * from the attributes of a reference or the header of a document.
 */
public class VLNVTImpl extends VLNVT {

    public VLNVTImpl(String vendor, String library, String name, String version, String type) {
        super(vendor, library, name, version, type);
    }
}
