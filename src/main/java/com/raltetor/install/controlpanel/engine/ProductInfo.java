/*
 * Serializable holder for a product's name, release, install path and locale, each a plain field
 * with a getter and a setter.
 */
package com.raltetor.install.controlpanel.engine;

import java.io.Serializable;

public class ProductInfo implements Serializable {
    
    private String productName = null;
    private String release = null;
    private String installPath = null;
    private String locale = null;

    /**
     * Takes the install path first, unlike the field order. All four parameters are strings, so
     * swapped arguments would be stored in the wrong fields without any error.
     */
    public ProductInfo(String installPath, String productName, String release, String locale) {
        this.productName = productName;
        this.release = release;
        this.installPath = installPath;
        this.locale = locale;
    }


    public String getRelease() {
        return release;
    }

    public void setRelease(String release) {
        this.release = release;
    }

    public String getInstallPath() {
        return installPath;
    }

    public void setInstallPath(String installPath) {
        this.installPath = installPath;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    
    /**
     * Resets all four fields to null, matching an object built with null arguments.
     */
    public void clear() {
        productName = null;
        release = null;
        installPath = null;
        locale = null;
    }
}
