package com.raltetor.PlatformExpressImpl.design;

import com.raltetor.PlatformExpress.design.PxDesignObject;

import javax.swing.event.EventListenerList;

public class PxUserDataImpl implements PxUserData {
    private Object value;
    private String name;
    private String namespace;
    private UserDataHolder owner;
    private EventListenerList listeners;
    
    PxUserDataImpl(String namespace, String name, UserDataHolder owner, Object value) {
        this.namespace = namespace;
        this.name = name;
        this.owner = owner;
        this.value = value;
    }

    //=========================================
    // PxUserData
    //=========================================
    /**
      * @return the userData's value
      */
    public Object getValue() {
        return value;
    }

    /**
      * @return the userData's name
      */
    public String getName() {
        return name;
    }

    /**
      * @return the userData's namespace
      */
    public String getNamespace() {
        return namespace;
    }

    /**
      * @return the userData's owner
      */
    public PxDesignObject getOwner() {
        return owner.getOwner();
    }


    /**
     * Set the value for the userData object.
     */
    public void setValue(Object value) {
        Object oldvalue = this.value;
        this.value = value;
        // Send out events if the value is changed
        if ((oldvalue != null && !oldvalue.equals(value)) ||
            (oldvalue == null && value != null)) {
            fireChangeEvent(oldvalue, PxUserDataChangeEventImpl.CHANGED);
        }
    }
    
    /**
     * delete this userData object
     * remove it from the holder, notify and drop the listeners
     */
    public void delete() {
        owner.removeUserData(getNamespace(), getName()); 
        fireChangeEvent(this.value, PxUserDataChangeEventImpl.DELETED);
        listeners = null;
        owner = null;
        value = null;
    }

    // Fire change events if there are any listeners
    private void fireChangeEvent(Object oldValue, int type) {
        // fire change events to interested listeners
        if (listeners != null) {
            PxUserDataChangeEvent se = null;
            Object[] list = listeners.getListenerList();
            // list[(n*2)+1], listeners_n = PxUserDataChangeListener
            // Process the listeners last to first
            for (int i = list.length-2; i >= 0; i-=2) {
                if (se == null ) {
                    se = new PxUserDataChangeEventImpl(this, oldValue, type);
                }

                // Detach the undo manager while the listener runs
                PxDesignObjectImpl designObject = (PxDesignObjectImpl)getOwner();
                EditorGroup group = designObject.getDesignImpl().getEditorGroup();
                PxUndoManagerImpl mgr = group.swapUndoManager ( null);
                try {
                    ((PxUserDataChangeListener)list[i+1]).userDataChanged(se);
                } finally {
                    group.swapUndoManager (mgr);
                }
            }
        }
    }
    
    /**
     *
     * Add a change listener to listen for values changing.
     */
    public void addChangeListener(PxUserDataChangeListener listener)
    {
        if (owner == null) {
            return;
        }
        if (listeners == null) {
            listeners =  new EventListenerList();
        }
        listeners.add(PxUserDataChangeListener.class, listener);
    }

    /**
     * Remove a change listener for the object.
     */
    public void removeChangeListener(PxUserDataChangeListener listener)
    {
        if (listeners != null) {
            listeners.remove(PxUserDataChangeListener.class, listener);
        }
    }

}
