package com.raltetor.PlatformExpress.design;


public interface PxLocatableDesignObject {
    String getDisplayName();
    /**
     * The parent has the same type, so a chain of parents can be walked upward.
     */
    PxLocatableDesignObject getParentInstance();
}
