package com.raltetor.PlatformExpressImpl.design;

import com.raltetor.PlatformExpress.common.xmldata.XmlQName;
import com.raltetor.PlatformExpress.design.PxDesignObject;
import java.util.Set;

/**
 * One change to a design object: the kind of change, the object, and what changed in it.
 */
public interface PxDesignEvent {
    int getChangeType();
    PxDesignObject getChangedObject();
    PxDesignObject getAddedChild();
    Set<String> getChangedElements();
    Set<XmlQName> getChangedStructureNames();
}
