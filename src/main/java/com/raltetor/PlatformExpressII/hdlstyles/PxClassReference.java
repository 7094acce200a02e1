package com.raltetor.PlatformExpressII.hdlstyles;

import com.raltetor.PlatformExpress.util.PxParameterList;

/**
 * Names a class, its parameters and two location strings.
 */
public interface PxClassReference {
    String getName();
    PxParameterList getParameters();
    String getLocation();
    String getLibraryLocation();
}
