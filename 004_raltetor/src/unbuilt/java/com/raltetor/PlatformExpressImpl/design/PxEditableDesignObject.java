package com.raltetor.PlatformExpressImpl.design;

import com.raltetor.PlatformExpressImpl.hdlstyles.*;
import com.raltetor.PlatformExpressImpl.tools.*;

public interface PxEditableDesignObject {
    PxDesignImpl getDesignImpl();
    PxComponentII getParentImpl();
    PxDesignObjectIdentifier getDesignIdentifier();
}
