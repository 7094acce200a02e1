package com.raltetor.px.lm.manager;

import java.util.EventObject;

/**
 * The list of libraries of a LibraryManager was set anew or extended.
 */
public class LmLibraryListChangeEvent extends EventObject {

    private static final long serialVersionUID = 1L;

    public enum EventType {
        LIBRARY_LIST_SET,
        LIBRARY_LIST_EXTENDED
    }

    /**
     * Tells whether the list was replaced or only appended to. Some listeners act only on
     * LIBRARY_LIST_SET.
     */
    private final EventType eventType;

    public LmLibraryListChangeEvent(LibraryManager source, EventType eventType) {
        super(source);
        this.eventType = eventType;
    }

    public EventType getEventType() {
        return eventType;
    }
}
