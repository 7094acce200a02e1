package com.raltetor.PlatformExpressImpl.design;

import com.raltetor.PlatformExpress.common.xmldata.XmlQName;
import com.raltetor.PlatformExpress.design.PxDesignObject;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * An implementation of the {@link PxDesignEvent} interface.
 *
 */
public class PxDesignEventImpl implements PxDesignEvent {

    private int changeType;
    private PxDesignObject changedObject;
    private PxDesignObject addedChild;
    private Set<String> changedElements;
    private Set<XmlQName> changedStructureNames;
        
    /**
     * Constructor for the specified change type and affected object
     * @param changeType the type of change
     * @param changedObject the affected object
     */
    public PxDesignEventImpl(int changeType, PxDesignObject changedObject) {
        this(changeType, changedObject, null, null, null);
    }
    
    /**
     * Constructor for the specified change type, affected object, and added child
     * @param changeType the type of change
     * @param changedObject the affected object
     * @param addedChild the added child
     */
    public PxDesignEventImpl(int changeType, PxDesignObject changedObject, PxDesignObject addedChild) {
        this(changeType, changedObject, addedChild, null, null);
    }
    
    /**
     * Constructor for the specified change type, affected object, and configuration
     * @param changeType the type of change
     * @param changedObject the affected object
     * @param configSet the configuration set
     */
    public PxDesignEventImpl(int changeType, PxDesignObject changedObject, ConfigSet configSet) {
        this(changeType, changedObject, null, ConfigSet.getValueConfigs(configSet), ConfigSet.getStructConfigs(configSet));
    }
    
    /**
     * Constructor for the specified change type, affected object, added child, changed elements, and changed structure names
     * @param changeType the type of change
     * @param changedObject the affected object
     * @param addedChild the added child
     * @param changedElements the changed elements
     * @param changedStructureNames the changed structure names
     */
    public PxDesignEventImpl(int changeType, PxDesignObject changedObject, PxDesignObject addedChild, 
                             Set<String> changedElements, Set<XmlQName> changedStructureNames) {
        super();
        this.changeType = changeType;
        this.changedObject = changedObject;
        this.addedChild = addedChild;
        this.changedElements = changedElements;
        this.changedStructureNames = changedStructureNames;
    }

    @Override
    public int getChangeType() {
        return changeType;
    }

    @Override
    public PxDesignObject getChangedObject() {
        return changedObject;
    }
 
    @Override
    public PxDesignObject getAddedChild() {
        return addedChild;
    }

    @Override
    public Set<String> getChangedElements() {
        if (changedElements == null) {
            return Collections.emptySet();
        } else {
            return changedElements;
        }
    }

    @Override
    public Set<XmlQName> getChangedStructureNames() {
        if (changedStructureNames == null) {
            return Collections.emptySet();
        } else {
            return changedStructureNames;
        }
    }

    
    void addChangedElements(Set<String> changedElements) {
        int[] cipherKey = PxDesignObjectImpl.getCipherKey();
        
        if (changedElements == null) {
            return;
        }
        
        if (this.changedElements == null) {
            this.changedElements = changedElements;
            if (cipherKey == null) {
                return;
            }
        }
        
        this.changedElements = new HashSet<String>(this.changedElements);
        
        this.changedElements.addAll(changedElements);
    }
    
    void addChangedStructureNames(Set<XmlQName> changedStructureNames) {
        int[] cipherKey = PxDesignObjectImpl.getCipherKey();
        
        if (changedStructureNames == null) {
            return;
        }
        
        if (this.changedStructureNames == null) {
            this.changedStructureNames = changedStructureNames;
            if (cipherKey == null) {
                return;
            }
        }
        
        this.changedStructureNames = new HashSet<XmlQName>(this.changedStructureNames);
        
        this.changedStructureNames.addAll(changedStructureNames);
    }
    
}
