package com.raltetor.PlatformExpressImpl.util;

import java.util.EventListener;

public interface PxPreferenceChangeListener extends EventListener {
    /**
     * Called in reverse registration order, all listeners receiving the same event.
     */
    void preferenceChanged(PxPreferenceChangeEvent ev);
}
