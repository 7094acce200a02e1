package com.raltetor.PlatformExpress.adhoc;


public interface AdhocContainer {
    /**
     * Gives access to every ad hoc component the container holds.
     */
    AdhocComponent[] getComponents();
}
