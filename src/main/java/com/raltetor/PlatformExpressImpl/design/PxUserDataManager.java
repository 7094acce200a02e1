package com.raltetor.PlatformExpressImpl.design;

import com.raltetor.px.common.Assert;

/**
 * A UserDataManager is a group of UserData fields that are identified
 * by namespace.  The fields can be added with the setUserData method
 * and retrieved with getUserData.
 */
public class PxUserDataManager {
    UserDataHolder userDataHolder;

    /**
     * create or retrieve UserData object
     */
    public PxUserData setUserData(String namespace, String name, Object value) {
        
        if (userDataHolder == null) {
            if (this instanceof PxProjectEventManager) {
                PxProjectEventManager mgr = (PxProjectEventManager)this;
                userDataHolder = new UserDataHolder(mgr);
            } else {
                userDataHolder = new UserDataHolder((PxDesignObjectImpl)this);
            }
        } else {
            Assert.pxAssert ( userDataHolder.getOwner() == this, assertMessages[4]);
        }
        return userDataHolder.setUserData(namespace, name, value);
    }

    /**
     * Get the user data if it exists.
     * @return null if the user data does not exist
     */
    public PxUserData getUserData(String namespace, String name) {
        if (userDataHolder == null)
            return null;
        Assert.pxAssert ( userDataHolder.getOwner() == this, assertMessages[2]);
        return userDataHolder.getUserData(namespace, name);
    }

    /**
     * Release the holder so it can be attached to another object
     */
    Object releaseHolder() {
        if (userDataHolder == null)
            return null;
        Assert.pxAssert ( userDataHolder.getOwner() == this, assertMessages[0]);
        UserDataHolder holder = userDataHolder;
        userDataHolder.setOwner(null);
        userDataHolder = null;
        return holder;
    }

    /**
     * attach a holder to us
     */
    void attachHolder(Object holder) {
        UserDataHolder uHolder = null;
        if (holder != null) {
            Assert.pxAssert (holder instanceof UserDataHolder, assertMessages[3]);
            uHolder = (UserDataHolder)holder;
            Assert.pxAssert ( uHolder.getOwner() == null, assertMessages[1]);
            uHolder.setOwner(this);
        }
        if (this.userDataHolder != null && this.userDataHolder.getOwner() == this) {
            this.userDataHolder.setOwner(null);
        }
        this.userDataHolder = uHolder;
    }
    
    public static void setCipherKeys(int[] cipherKeys) {
        PxUserDataManager.cipherKeys = cipherKeys;
    }

    public static int[] getCipherKeys() {
        return cipherKeys;
    }

    public static int[] getCipherKey() {
        return cipherKeys;
    }

    public static void setFlags(int[] flags) {
        PxUserDataManager.flags = flags;
    }

    public static int[] getFlags() {
        return flags;
    }

    public static void setCounters(int[] counters) {
        PxUserDataManager.counters = counters;
    }

    public static void setGuardData(int[] guardData) {
        PxUserDataManager.guardData = guardData;
    }

    /** @return the guard data set by setGuardData, or null */
    public static int[] getStateMarker() {
        return guardData;
    }

    /** @return the counters set by setCounters, or null */
    public static int[] getUserData() {
        return counters;
    }

    public static String[] getStrings() {
        return strings;
    }

    public static PxUserDataManager[] getUserDataManagers() {
        return userDataManagers;
    }
    
    private static char[] toKeyedChars ( String string ) {
        char[] chars = string.toCharArray();
        if ( chars.length < 2 ) {
            chars[0] ^= 74;
        }
        return chars;
    }

    private static String xorChars( int index, char[] carray ) {
        for ( int i = 0, n = carray.length, mod = 7, key = index;
                  i < n; i ++ ) {
            switch ( i % mod ) {
                case 0 :
                    key = index ^ 75;
                    break;
                case 1 :
                    key = index ^ 34;
                    break;
                case 2 :
                    key = index ^ 53;
                    break;
                case 3 :
                    key = index ^ 83;
                    break;
                case 4 :
                    key = index ^ 90;
                    break;
                case 5 :
                    key = index ^ 75;
                    break;
                case 6 :
                    key = index ^ 74;
                    break;
            }
            carray[i] = (char)(carray[i] ^ key);
        }
        return new String( carray ).intern();
    }

    // Decodes the parts of a packed string into messages, starting at count;
    // each part after the first is prefixed by its length. Returns the new count.
    private static int unpack( String[] messages, int count, String packed, int partLength, int key ) {
        for ( int pos = 0; ; pos ++ ) {
            messages[count++] = xorChars( key, toKeyedChars( packed.substring( pos, pos + partLength ) ) );
            if ( ( pos += partLength ) >= packed.length() ) {
                return count;
            }
            partLength = packed.charAt( pos );
        }
    }

    private static final String[] assertMessages;

    static {
        String[] messages = new String[5];
        setCipherKeys( null );
        int count = unpack( messages, 0, "", '+', 126 );
        unpack( messages, count, "", ';', 102 );
        assertMessages = messages;
    }
                 
    private static int[]    cipherKeys;         // or null
    private static int[]    flags;              // or null
    private static int[]    counters;           // or null
    private static int[]    guardData;          // or null
    private static String[] strings;            // or null
    private static PxUserDataManager[] userDataManagers; // or null
}
