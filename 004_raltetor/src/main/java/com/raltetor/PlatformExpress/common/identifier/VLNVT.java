package com.raltetor.PlatformExpress.common.identifier;

/**
 * Identifier of a library object: vendor, library, name, version and the
 * object's type (the toString() of a SpiritObjectTypes or PxObjectTypes
 * constant).  Any part may be null.
 */
public class VLNVT {

    private final String vendor;
    private final String library;
    private final String name;
    private final String version;
    private final String type;

    public VLNVT(String vendor, String library, String name, String version, String type) {
        this.vendor = vendor;
        this.library = library;
        this.name = name;
        this.version = version;
        this.type = type;
    }

    public String getVendor() {
        return vendor;
    }

    public String getLibrary() {
        return library;
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public String getType() {
        return type;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof VLNVT)) return false;
        VLNVT that = (VLNVT) other;
        return same(vendor, that.vendor) && same(library, that.library) && same(name, that.name)
                && same(version, that.version) && same(type, that.type);
    }

    @Override
    public int hashCode() {
        int h = 0;
        for (String s : new String[] { vendor, library, name, version, type })
            h = 31 * h + (s == null ? 0 : s.hashCode());
        return h;
    }

    /** @return vendor:library:name:version */
    @Override
    public String toString() {
        return vendor + ":" + library + ":" + name + ":" + version;
    }

    private static boolean same(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
