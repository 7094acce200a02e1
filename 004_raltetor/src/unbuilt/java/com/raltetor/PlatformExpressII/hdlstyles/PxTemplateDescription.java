package com.raltetor.PlatformExpressII.hdlstyles;

import com.raltetor.PlatformExpress.util.PxParameterList;
import com.raltetor.PlatformExpressImpl.hdlstyles.*;

public interface PxTemplateDescription {
    String getLocation();
    PxParameterList getParameters();
}
