package com.raltetor.px.impl.common.identifier;

import com.raltetor.PlatformExpress.common.identifier.VLNVT;

/**
 * A vendor/library/name/version identifier with its object type, made by
 * VLNVTFactory and by the XML access layer from the attributes of a
 * reference or the header of a document.
 */
public class VLNVTImpl implements VLNVT {

    private final String vendor;
    private final String library;
    private final String name;
    private final String version;
    private final String type;

    public VLNVTImpl(String vendor, String library, String name, String version, String type) {
        this.vendor = vendor;
        this.library = library;
        this.name = name;
        this.version = version;
        this.type = type;
    }

    @Override
    public String getVendor() {
        return vendor;
    }

    @Override
    public String getLibrary() {
        return library;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getVersion() {
        return version;
    }

    @Override
    public String getType() {
        return type;
    }

    /** @return true if the identifiers are equal in all parts but the version */
    public boolean equalsNoVersion(VLNVT other) {
        // Type counts here, so identifiers that differ only in type are not equal.
        return other != null && same(vendor, other.getVendor()) && same(library, other.getLibrary())
                && same(name, other.getName()) && same(type, other.getType());
    }

    /**
     * @return true if the identifiers agree in every part that both give
     * (a null part, on either side, is left open)
     */
    public boolean matches(VLNVT other) {
        // Null parts act as wildcards, so matching is not transitive. Example: a name-only
        // identifier matches two identifiers that differ in vendor, though they don't match each
        // other.
        return other != null && agree(vendor, other.getVendor()) && agree(library, other.getLibrary())
                && agree(name, other.getName()) && agree(version, other.getVersion()) && agree(type, other.getType());
    }

    private static boolean agree(String a, String b) {
        return a == null || b == null || a.equals(b);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof VLNVT)) return false;
        // Compares with any VLNVT through its getters. Symmetry holds only if the other class
        // compares the same way.
        return equalsNoVersion((VLNVT) other) && same(version, ((VLNVT) other).getVersion());
    }

    @Override
    public int hashCode() {
        // Uses all five parts, as equals does, so equal identifiers hash alike.
        int h = 0;
        for (String s : new String[] { vendor, library, name, version, type })
            h = 31 * h + (s == null ? 0 : s.hashCode());
        return h;
    }

    /** @return vendor:library:name:version */
    @Override
    public String toString() {
        // Type is left out, so identifiers that differ only in type print alike. Null parts print
        // as null.
        return vendor + ":" + library + ":" + name + ":" + version;
    }

    private static boolean same(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
