package com.raltetor.px.lm.manager;

/**
 * Is told when the list of libraries of a LibraryManager changes.
 */
public interface LmLibraryListChangeListener extends LmLibraryChangeListener {

    /**
     * Receives both kinds of change. Use getEventType to tell them apart.
     */
    void libraryListChanged(LmLibraryListChangeEvent event);
}
