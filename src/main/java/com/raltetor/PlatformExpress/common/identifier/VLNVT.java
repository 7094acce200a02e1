package com.raltetor.PlatformExpress.common.identifier;

/**
 * Identifier of a library object: vendor, library, name, version and the
 * object's type (the toString() of a SpiritObjectTypes or PxObjectTypes
 * constant).  Any part may be null.  Made by VLNVTFactory.
 */
public interface VLNVT {

    String getVendor();

    String getLibrary();

    String getName();

    String getVersion();

    /**
     * Holds a constant's toString(), which for these enums is the constant name, e.g. "COMPONENT".
     */
    String getType();
}
