package com.raltetor.PlatformExpressII.hdlstyles;

import com.raltetor.PlatformExpress.util.PxParameterList;
import com.raltetor.PlatformExpressImpl.hdlstyles.*;

public interface PxClassReference {
    String getName();
    PxParameterList getParameters();
    String getLocation();
    String getLibraryLocation();
}
