package com.raltetor.svassist.common.jlc;

/**
 * Stand-in for the licence feature manager (svassist FeatureMgr; its licensing library is not
 * part of this program).  It stays in force and always refuses: no feature
 * is ever enabled or active.  It only keeps the status text it is given.
 */
public class FeatureMgr {

    private static String status = null;

    private FeatureMgr() {
    }

    /** @return the status text last set, or null */
    public static String getStatus() {
        return status;
    }

    public static void setStatus(String text) {
        status = text;
    }

    /** @return false: no licence is ever granted */
    public static boolean isEnabled() {
        return false;
    }

    /** @return false: no licence is ever granted */
    public static boolean isActive() {
        return false;
    }

    /** Ends the session: the status is cleared. */
    public static void shutdown() {
        status = null;
    }
}
