package com.raltetor.PlatformExpress.design;

import com.raltetor.PlatformExpress.configurable.PxConfigurable;

/**
 * A configurable component that owns file sets and has a location.
 */
public interface PxAbstractComponent extends PxConfigurable {
    PxFileSet getFileSet(String fsRef);
    String getLocation();
    String locatePath(String name);
}
