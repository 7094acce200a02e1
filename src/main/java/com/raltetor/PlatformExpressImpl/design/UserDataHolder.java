package com.raltetor.PlatformExpressImpl.design;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds the UserData fields of one owner, identified by namespace and name.
 * A PxUserDataManager creates its holder on first use and can release it
 * and attach it to another manager.
 */
class UserDataHolder {
    private Object owner;
    private final Map<String, PxUserDataImpl> userData = new LinkedHashMap<String, PxUserDataImpl>();

    UserDataHolder(Object owner) {
        this.owner = owner;
    }

    /**
     * @return the object the user data belongs to
     */
    @SuppressWarnings("unchecked")
    <T> T getOwner() {
        return (T) owner;
    }

    void setOwner(Object owner) {
        this.owner = owner;
    }

    /**
     * create or retrieve UserData object and set its value
     */
    PxUserData setUserData(String namespace, String name, Object value) {
        String key = key(namespace, name);
        PxUserDataImpl data = userData.get(key);
        if (data == null) {
            data = new PxUserDataImpl(namespace, name, this, value);
            userData.put(key, data);
        } else {
            data.setValue(value);
        }
        return data;
    }

    /**
     * @return the user data, or null if it does not exist
     */
    PxUserData getUserData(String namespace, String name) {
        return userData.get(key(namespace, name));
    }

    void removeUserData(String namespace, String name) {
        userData.remove(key(namespace, name));
    }

    private static String key(String namespace, String name) {
        return namespace + '\u0000' + name;
    }
}
