package com.raltetor.PlatformExpressImpl.design;

import com.raltetor.px.design.ComponentDocument;
import com.raltetor.PlatformExpressImpl.hdlstyles.*;
import com.raltetor.PlatformExpressImpl.tools.*;

public interface PxEditableDesignObject {
    PxDesignImpl getDesignImpl();
    PxComponentII getParentImpl();
    ComponentDocument getOldImplDoc();
    PxDesignObjectIdentifier getDesignIdentifier();
}
