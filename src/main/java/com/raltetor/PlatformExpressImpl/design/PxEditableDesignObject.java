package com.raltetor.PlatformExpressImpl.design;

import com.raltetor.px.design.ComponentDocument;

/**
 * Gives the owning design, the parent and the identifier for editing.
 */
public interface PxEditableDesignObject {
    PxDesignImpl getDesignImpl();
    PxComponentII getParentImpl();
    ComponentDocument getOldImplDoc();
    PxDesignObjectIdentifier getDesignIdentifier();
}
