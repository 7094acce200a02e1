package com.raltetor.PlatformExpressImpl.design;


/**
 * Finds an object within the given design and names it there.
 */
public interface PxDesignObjectIdentifier {
    PxEditableDesignObject getDesignObject(PxDesignImpl design);
    String getPresentationName(PxDesignImpl design);
}
