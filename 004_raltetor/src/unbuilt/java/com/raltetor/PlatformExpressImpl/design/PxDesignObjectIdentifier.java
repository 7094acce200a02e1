package com.raltetor.PlatformExpressImpl.design;

import com.raltetor.PlatformExpressImpl.hdlstyles.*;
import com.raltetor.PlatformExpressImpl.tools.*;

public interface PxDesignObjectIdentifier {
    PxEditableDesignObject getDesignObject(PxDesignImpl design);
    String getPresentationName(PxDesignImpl design);
}
