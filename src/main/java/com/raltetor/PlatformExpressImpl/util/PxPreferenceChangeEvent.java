package com.raltetor.PlatformExpressImpl.util;


/**
 * One instance is shared by every listener notified of a change.
 */
public interface PxPreferenceChangeEvent {
    PxPreference getChangedPreference();
    String getValue();
}
