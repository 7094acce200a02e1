package com.raltetor.PlatformExpressImpl.design;

public class PxUserDataChangeEventImpl implements PxUserDataChangeEvent {
    private PxUserData userData;
    private Object oldValue;
    private Object newValue;
    private int eventType;

    /**
     * Create a UserData Change Event.  Old value is passed in.
     */
    PxUserDataChangeEventImpl(PxUserData userData, Object oldValue, int eventType) {
        this.userData = userData;
        this.oldValue = oldValue;
        this.newValue = userData.getValue();
        this.eventType = eventType;
    }


    //=========================================
    // <<Interface>> PxUserDataChangeEvent
    //=========================================
    /**
      * @return the userDataChangeEvent userData
      */
    public PxUserData getUserData() {
        return userData;
    }

    /**
      * @return the userDataChangeEvent oldValue
      */
    public Object getOldValue() {
        return oldValue;
    }

    /**
      * @return the userDataChangeEvent newValue
      */
    public Object getNewValue() {
        return newValue;
    }

    /**
     * @return the userDataChangeEvent eventType
     */
    public int getEventType() {
        return eventType;
    }
    
    /** Constant value indicating the event is for UserData changing */
    public static final int CHANGED = 0;
    /** Constant value indicating the event is for UserData removed */
    public static final int DELETED = 1;

}
