package com.raltetor.install.controlpanel;

import com.raltetor.install.controlpanel.engine.InstallFile;
import com.raltetor.install.controlpanel.engine.ScriptListItem;

import java.io.File;
import java.io.Serializable;

/**
 *
 * Define a entry in the install tree.
 *
 */
public class InstallEntry implements Comparable, Serializable {
    private ScriptListItem product = null;
    private InstallFile bundle = null;

    /**
     * Constructor.
     *
     * @param product the ScriptListItem for this product
     * @param bundle the InstallFile for this entry
     */
    public InstallEntry(ScriptListItem product, InstallFile bundle) {
        this.product = product;
        this.bundle = bundle;
    }

    /**
     * Get the ScriptListItem for this entry.
     *
     * @return ScriptListItem
     */
    public ScriptListItem getProduct() {
        return this.product;
    }

    /**
     * Get the InstallFile for this ITEM.
     *
     * @return InstallFile
     */
    public InstallFile getBundle() {
        return this.bundle;
    }

    /**
     * Two entries are equal when their bundles and their product info match.
     *
     * @param obj the Object to compare this item to.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {    // same reference
            return true;
        }
        if (obj instanceof InstallEntry) {
            InstallEntry entry = (InstallEntry) obj;
            return (bundle.equals(entry.getBundle())
                && product.getInfo().equals(entry.getProduct().getInfo()));
        }
        return false;
    }

    /**
     * Get the hash for the object.
     *
     * @return int hash value
     */
    @Override
    public int hashCode() {
        return (17 * (17 * 7 + bundle.hashCode()) + product.getInfo().hashCode());
    }

    /**
     * Implementation of Comparable so we can do sorts.
     *
     * @param o the object to compare this object to
     */
    @Override
    public int compareTo(Object o) {
        if (o == this) {
            return 0;
        }
        if (o instanceof InstallEntry) {
            InstallEntry entry = (InstallEntry) o;
            int ret = 0;
            File fileFrom = new File(bundle.getFilePath());
            File fileTo = new File(entry.bundle.getFilePath());
            ret = (fileFrom.getName()).compareTo(fileTo.getName());
            if (0 == ret) {
                ret = (bundle.getFilePath()).compareTo(entry.bundle.getFilePath());
                if (0 == ret) {
                    ret = (product.getInfoKey()).compareTo(entry.product.getInfoKey());
                    if (0 == ret) {
                        ret = (product.getInfoValue()).compareTo(entry.product.getInfoValue());
                        if (0 == ret) {
                            ret = (product.getOwnerText()).compareTo(entry.product.getOwnerText());
                        }
                    }
                }
            }
            return -ret;
        }
        return 1;
    }
}
