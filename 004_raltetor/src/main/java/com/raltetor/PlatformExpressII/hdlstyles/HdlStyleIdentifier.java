package com.raltetor.PlatformExpressII.hdlstyles;

import com.raltetor.PlatformExpressImpl.hdlstyles.*;

public interface HdlStyleIdentifier {
    String getTool();
    String getLanguage();
    String getStyleName();
}
