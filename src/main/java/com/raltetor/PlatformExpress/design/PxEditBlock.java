package com.raltetor.PlatformExpress.design;


/**
 * Has one abstract method, so a lambda can be passed to PxDesign.edit.
 */
public interface PxEditBlock {
    /** The changes to make, run by PxDesign.edit as one edit of the design. */
    void edit() throws PxDesignException;
}
