package com.raltetor.PlatformExpressImpl.util;

import org.w3c.dom.events.Event;

public interface PxPreference {
    String getValue();
    /**
     * Both conversions throw RuntimeException when getValue cannot be represented in the requested
     * type.
     */
    long getLong() throws RuntimeException;
    boolean getBoolean() throws RuntimeException;
    String setValue(String value);
    String getName();
    Object getDataNode();
    Object getEditableDataNode();
    void addChangeListener(PxPreferenceChangeListener l);
    void removeChangeListener(PxPreferenceChangeListener l);
    void handleEvent(Event event);
}
