package com.raltetor.install.controlpanel;

import java.io.Serializable;

/**
 *
 * Define a PackageInfo object.
 *
 */
public class PackageInfo implements Serializable {
    private String name = null;
    private String title = null;
    private String  vco = null;
    private String dir = null;
    private String version = null;

    /**
     * Constructor.
     *
     * @param name the String for the short name for this product
     * @param title String of the Title for this product
     * @param vco the String version of the VCO code
     * @param dir the String subdir
     * @param version the String version number
     */
    public PackageInfo(String name,
                       String title,
                       String vco,
                       String dir,
                       String version) {
        this.name = name;
        this.title = title;
        this.vco = vco;
        this.dir = dir;
        this.version = version;
    }

    /**
     * Get the name for this object.
     *
     * @return String
     */
    public String getName() {
        return this.name;
    }

    /**
     * Set the Name for this object.
     *
     * @param str the String to set
     */
    public void setName(String str) {
        this.name = str;
    }

    /**
     * Get the title for this object.
     *
     * @return String
     */
    public String getTitle() {
        return this.title;
    }

    /**
     * Set the Title for this object.
     *
     * @param str the String to set
     */
    public void setTitle(String str) {
        this.title = str;
    }

    /**
     * Get the VCO for this object.
     *
     * @return String
     */
    public String getVco() {
        return this.vco;
    }

    /**
     * Set the VCO for this object.
     *
     * @param str the String to set
     */
    public void setVco(String str) {
        this.vco = str;
    }

    /**
     * Get the subdir for this object.
     *
     * @return String
     */
    public String getDir() {
        return this.dir;
    }

    /**
     * Set the subdir for this object.
     *
     * @param str the String to set
     */
    public void setDir(String str) {
        this.dir = str;
    }

    /**
     * Get the version for this object.
     *
     * @return String
     */
    public String getVersion() {
        return this.version;
    }

    /**
     * Set the Version for this object.
     *
     * @param str the String to set
     */
    public void setVersion(String str) {
        this.version = str;
    }

    /**
     * Compare two PackageInfo objects and return true if they are equal.
     * When both dirs are set they decide; otherwise the versions are
     * compared ignoring case.
     *
     * @param obj Object to compare
     * @return boolean
     */
    @Override
    public boolean equals(Object obj) {
    if (obj == this) {    // same reference
        return true;
    }
        if (!(obj instanceof PackageInfo)) {
            return false;
        }
        PackageInfo pkgTest = (PackageInfo) obj;

        // name and vco must match
        if (!name.equals(pkgTest.name)) {
            return false;
        }
        if (!vco.equals(pkgTest.vco)) {
            return false;
        }
        if ((dir.length() > 0) && (pkgTest.dir.length() > 0)) {
            return (dir.equals(pkgTest.dir));
        }
        if (0 == version.compareToIgnoreCase(pkgTest.version)) {
            return true;
        }
        return false;
    }

    /**
      * Generate a hash value for this object from its vco and name, which equals always compares.
      * 
      */
    @Override
    public int hashCode() {
        return (17 * (17 * 7 + vco.hashCode()) + name.hashCode());
    }

}
