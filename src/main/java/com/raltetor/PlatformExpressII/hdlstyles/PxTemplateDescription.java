package com.raltetor.PlatformExpressII.hdlstyles;

import com.raltetor.PlatformExpress.util.PxParameterList;

/**
 * A template location plus its parameters, as passed to HdlStyle.resolveTemplate.
 */
public interface PxTemplateDescription {
    String getLocation();
    PxParameterList getParameters();
}
