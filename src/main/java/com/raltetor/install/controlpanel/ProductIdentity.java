/*
 * Holds the name, version, platform, build id and label that identify a product. Equality is based
 * on the name, the platform and either the build id or the label. The version is stored but has no
 * effect on equals or hashCode.
 */
package com.raltetor.install.controlpanel;

import java.io.Serializable;

/**
 * This class identifies a product.
 */
public class ProductIdentity implements Serializable
{
    public ProductIdentity(String productName, String productVersion,
    String platform, String buildId, String label)
    {
        this.productName = productName;
        this.productVersion = productVersion;
        this.platform = platform;
        this.buildId = buildId;
        this.label = label;
    }

    @Override
    public boolean equals(Object obj)
    {
        if ( obj == this )
        return true;

        if ( !(obj instanceof ProductIdentity) )
        return false;

        ProductIdentity tid = (ProductIdentity)obj;

        // The names must match.
        if ( !productName.equals(tid.productName) )
        return(false);

        // The platform must match.
        if ( !platform.equals( tid.platform) )
        return(false);

        // If the build id's are both set then compare them.
        if ( buildId.length() > 0 && tid.buildId.length() > 0 )
        {
            // When both build ids are non-empty, they alone decide the result, compared
            // case-sensitively; labels are then ignored, so ids "a1" and "a2" differ even if the
            // labels match.
            return( buildId.equals(tid.buildId) );
        }

        // Otherwise compare the labels.
        if ( label.compareToIgnoreCase(tid.label) == 0 )
        {
            // Reached when either build id is empty; labels are compared ignoring case, so "Beta"
            // equals "beta".
            return(true);
        }

        return(false);
    }

    @Override
    public int hashCode()
    {
        // Uses only the platform and name, which equals always requires to match, so equal objects
        // get equal hashes; e.g. a platform hash of 3 and a name hash of 5 give 17*(119+3)+5 =
        // 2079.
        return( 17*(17*7 + platform.hashCode()) + productName.hashCode() );
    }

    public String getProductName() { return productName; }
    public void   setProductName(String productName) { this.productName = productName; }

    public String getProductVersion() { return productVersion; }
    public void   setProductVersion(String productVersion) { this.productVersion = productVersion; }

    public String getPlatform() { return platform; }
    public void   setPlatform(String platform) { this.platform = platform; }

    public String getBuildId() { return buildId; }
    public void   setBuildId(String buildId) { this.buildId = buildId; }

    public String getLabel() { return label; }
    public void   setLabel(String label) { this.label = label; }

    /**
     * All fields start null; equals and hashCode assume that the name, platform, build id and
     * label have been set.
     */
    private String productName = null;
    private String productVersion = null;
    private String platform = null;
    private String buildId = null;
    private String label = null;
}
